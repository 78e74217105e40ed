/*
 * Shows a paged list of member posts with pull-to-refresh at both ends. tupian is the one list the
 * adapter reads. Pulling down resets page to 1 and empties tupian before loading. Pulling up moves
 * page forward, and the new results are added after the existing rows. Each tap on a row checks
 * the login, then opens the detail screen with that row's id.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.QunyoudongtaiAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyequnyoudongtaiAty extends BaseActivity {


    @ViewInject(R.id.tv_shouyequnyou_back)
    ImageView tv_shouyequnyou_back;

    @ViewInject(R.id.liv_qunyou_dongtai)
    PullToRefreshListView liv_qunyou_dongtai;
    /**
     * The adapter keeps this same list instance, so clearing or adding to it plus
     * notifyDataSetChanged is how the list is updated.
     */
    private List<Tupian> tupian = new ArrayList<>();
    QunyoudongtaiAdapter adapter;
    /**
     * Page number sent by loadDatas, starting at 1. Pull-down sets it back to 1, and each pull-up
     * adds one before loading.
     */
    int page=1;
    int count;
    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qunyou;
    }

    @Override
    protected void initParams() {

        //  设置模式
        liv_qunyou_dongtai.setMode(PullToRefreshBase.Mode.BOTH);
        //  刷新时允许滚动
        liv_qunyou_dongtai.setScrollingWhileRefreshingEnabled(true);
        // The adapter is attached before the first load, so the list starts empty and fills when
        // the response arrives.
        adapter = new QunyoudongtaiAdapter(this,tupian);
        liv_qunyou_dongtai.setAdapter(adapter);
        try {
            loadDatas();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //  设置监听
        liv_qunyou_dongtai.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    page = 1;
                    // The old rows are cleared and the view is notified before the request, so
                    // they disappear at once instead of being mixed with page 1 results.
                    tupian.clear();
                    adapter.notifyDataSetChanged();
                    loadDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The increment happens before loading, so the first pull-up after the initial
                // load asks for page 2.
                page++;
                try {
                    loadDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        tv_shouyequnyou_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liv_qunyou_dongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A stored userid equal to the "010" default means no user is logged in, so the
                // detail screen is not opened.
                if(SharedPloginUtils.getValue(ShouyequnyoudongtaiAty.this,"userid","010").equals("010")){
                    ToastUtils.show(ShouyequnyoudongtaiAty.this,"请进行登录进行查看");
                }else {
                    Intent intent = new Intent(ShouyequnyoudongtaiAty.this,ShouyedongtaiXQAty.class);
                    // position counts the pull-to-refresh header row, so position 1 maps to
                    // adapter item 0.
                    intent.putExtra("id",((Tupian) adapter.getItem(position-1)).getId());
                    startActivity(intent);
                }
            }
        });
    }



    /**
     * Posts the stored userid and the current page as one "json" body field to QUNYOU. The
     * response is read as a JSON array of Tupian and added to the end of tupian, so the caller
     * must clear the list first when a fresh page 1 is wanted. Either way, the refresh indicator
     * is stopped first.
     */
    public void loadDatas() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String userid =SharedPloginUtils.getValue(this,"userid","");

            //对各种参数的封装

            object.put("userid",userid);
            object.put("page",page);
            params.addBodyParameter("json", object.toString());


        //将数据post提交
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QUNYOU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Stopping the refresh here, and also in onFailure, ends the spinner whatever the
                // result.
                liv_qunyou_dongtai.onRefreshComplete();
                String json = responseInfo.result;
                Gson gson = new Gson();
                List<Tupian> tupian1 = gson.fromJson(json, new TypeToken<List<Tupian>>() {
                }.getType());
                tupian.addAll(tupian1);
                // The view is notified only when the list has rows. After a pull-down clear, the
                // view was already notified while the list was empty.
                if (tupian.size()!=0){
                    adapter.notifyDataSetChanged();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                liv_qunyou_dongtai.onRefreshComplete();
                ToastUtils.show(ShouyequnyoudongtaiAty.this,String.valueOf(s));
            }
        });
    }

}
