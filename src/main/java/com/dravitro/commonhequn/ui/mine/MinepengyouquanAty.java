/*
 * Shows a feed of posts in a RecyclerView and keeps like counts and comment counts up to date
 * locally. initParams sends one POST request, then creates a Qunyoudongtai2Adapter over the shared
 * tupian list. When the response arrives, the parsed "dt" array is appended to that list and the
 * adapter is refreshed; if "hy" is "0" a hint line is also shown. The adapter reports likes and
 * item clicks back through FinishBack. An item click opens the detail screen for a result, and the
 * comment count it returns is written back to the clicked item.
 */
package com.dravitro.commonhequn.ui.mine;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing FinishBack is what lets adapter.setFinishBack(this) send like taps and item clicks
 * to showback and showItemClick.
 */
public class MinepengyouquanAty extends BaseActivity implements Qunyoudongtai2Adapter.FinishBack {

    @ViewInject(R.id.tv_minepengyouquan_back)
    ImageView tv_minepengyouquan_back;
    @ViewInject(R.id.liv_mine_youdongtai)
    private RecyclerView liv_mine_youdongtai;
    @ViewInject(R.id.tv_pengyouquantishi)
    TextView tv_pengyouquantishi;
    Qunyoudongtai2Adapter adapter;
    /**
     * This single list is shared with the adapter. The response appends to it and the callbacks
     * change its items in place, so it must stay the same list object for the adapter to see those
     * changes.
     */
    private List<Tupian> tupian = new ArrayList<Tupian>();
    /*********记录当前点击的位置
     * *******
     */
    int positionUser;
    /***********详情页返回的评论数 * *******/
    private int listSize;

    @Override
    protected void initParams() {

        tv_minepengyouquan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*********获取数据*********/
        try {
            // The request completes asynchronously, after initParams has finished, so the adapter
            // created below already exists when the callback calls notifyDataSetChanged.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new Qunyoudongtai2Adapter(MinepengyouquanAty.this, tupian);
        liv_mine_youdongtai.setAdapter(adapter);
        liv_mine_youdongtai.setLayoutManager(new LinearLayoutManager(MinepengyouquanAty.this));
        /* 点赞和条目点击的回调*/
        adapter.setFinishBack(this);
        // The hint starts hidden and is shown only when the response has hy equal to "0".
        tv_pengyouquantishi.setVisibility(View.GONE);

    }

    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        // The body is a single "json" form field holding the stored userid and the fixed action
        // "dongtai".
        jsonObject.put("now_userid", userid);
       /** dongtai 动态**/
        jsonObject.put("action", "dongtai");
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.HAOYOUDONGTAI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                 int statusCode = responseInfo.statusCode;
                final String asJsondt = responseInfo.result;
                // The top level is read as a flat map only to check "hy". The post array is parsed
                // again below from the raw text.
                Map<String,String> json = JSONUtils.parseKeyAndValueToMap(asJsondt);
                String re="0";
                // The branches differ only in showing the hint; both parse "dt" the same way and
                // append the results.
                if(json.get("hy").equals(re)){
                    tv_pengyouquantishi.setVisibility(View.VISIBLE);
                    tv_pengyouquantishi.setText("您无好友或好友无动态,以下为实名动态");
                    String dtt = null;
                    try {
                        JSONObject jsonObject = new JSONObject(asJsondt);
                        // "dt" holds the post array as a JSON string, and Gson then maps it to a
                        // list of Tupian objects.
                        dtt = jsonObject.getString("dt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    List<Tupian> tplist1 = gson.fromJson(dtt, new TypeToken<List<Tupian>>() {
                    }.getType());
                    // addAll appends rather than replaces, so each call of getdata adds its posts
                    // after any already in the list.
                    tupian.addAll(tplist1);
                    adapter.notifyDataSetChanged();
                }else{
                    String dtt = null;
                    try {
                        JSONObject jsonObject = new JSONObject(asJsondt);
                        dtt = jsonObject.getString("dt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Gson gson = new Gson();
                    List<Tupian> tplist1 = gson.fromJson(dtt, new TypeToken<List<Tupian>>() {
                    }.getType());
                    tupian.addAll(tplist1);
                    adapter.notifyDataSetChanged();
                }




            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MinepengyouquanAty.this, String.valueOf(s));

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("msj", "onActivityResult");
        // Only the result code is checked. When it is 1, the "list" extra from the detail screen
        // becomes the comment count of the item at positionUser, for example 3 comments returned
        // gives setPlcnt(3) on that item.
        if (resultCode == 1) {
            listSize = data.getIntExtra("list", 0);
            tupian.get(positionUser).setPlcnt(listSize);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks the item liked and adds one to its count, which is stored as a string: "12" is parsed,
     * incremented and stored back as "13". Only local state changes; nothing is sent to the server
     * here.
     */
    @Override
    public void showback(int positionr) {
        tupian.get(positionr).setIszan(1);
        int zan=Integer.parseInt(tupian.get(positionr).getZan());
        zan++;
        tupian.get(positionr).setZan(""+zan);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItemClick(int position) {
        // The detail screen gets the post id and its author's userid. Request code 110 is not
        // checked when the result comes back.
        Intent intent = new Intent(MinepengyouquanAty.this, ShouyedongtaiXQAty.class);
        Tupian tupian1 = tupian.get(position);
        intent.putExtra("id", tupian1.getId());
        intent.putExtra("herUserid", tupian1.getUserid());
        startActivityForResult(intent, 110);
        // positionUser records which item was opened, so that onActivityResult knows which post's
        // comment count to update on return.
        positionUser = position;
    }

    /**
     * This is the layout that holds the back image, the RecyclerView and the hint text injected
     * above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.mine_pengyouquan;
    }
}
