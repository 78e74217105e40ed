/*
 * Loads a list of form fields from the server, shows them in a ListView and posts back what the
 * user typed into them. initParams reads the "id" and "xmid" extras, then getdata sends action
 * view_baozd to IPConfig.FAGONYI, hands the parsed rows to XaingmuanniutiAdapter and appends each
 * row's "pinyin" value to tijiao. The send button walks the list's views with traversalView, pairs
 * the text it collects with tijiao by index and posts it as action zdy_baoming. A reply with
 * status "1" closes the screen. Until getdata's reply arrives tijiao is empty, so a send before
 * then carries no field values.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.XaingmuanniutiAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Anniuactivity extends BaseActivity {
    @ViewInject(R.id.im_xiangmuanniu_back)
    ImageView im_xiangmuanniu_back;
    @ViewInject(R.id.liv_xiangmuanniu_biao)
    ListView liv_xiangmuanniu_biao;
    @ViewInject(R.id.tv_xiangmuanniu_send)
    TextView tv_xiangmuanniu_send;
    /**
     * id holds the "id" extra and is sent as anid; xmid holds the "xmid" extra and is sent as
     * gyid. Either is null when its extra is absent, and org.json leaves a key with a null value
     * out of the body.
     */
    String id,xmid;
    /**
     * traversalView fills these from EditTexts tagged "1" and "2"; only tag1Values is read when
     * the request is built.
     */
    List<String>tag1Values=new ArrayList<>();
    List<String>tag2Values=new ArrayList<>();
    /**
     * Request keys in row order, one per row of getdata's reply; getdata appends without clearing,
     * and initParams calls it once.
     */
    List<String>tijiao=new ArrayList<>();
    @Override
    protected void initParams() {
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        xmid=intent.getStringExtra("xmid");
        L.e("1",xmid);
        im_xiangmuanniu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getdata returns at once and its reply comes back later, so the send listener below can
        // run before tijiao is filled.
        getdata();
        //提交报名
        tv_xiangmuanniu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the current EditText values into tag1Values and tag2Values; the lists
                // are cleared first, so each tap collects every non-empty field once.
                tag1Values.clear();
                tag2Values.clear();
                traversalView(liv_xiangmuanniu_biao);

                RequestParams params = new RequestParams();
                JSONObject parm = new JSONObject();
                String phone = SharedPloginUtils.getValue(Anniuactivity.this, "phone", "");
                // This local id is the stored user id and shadows the field, which is why the
                // field is reached as Anniuactivity.this.id for anid.
                String id = SharedPloginUtils.getValue(Anniuactivity.this, "userid", "");
                try {
                    parm.put("action", "zdy_baoming");
                    parm.put("gyid", xmid);
                    parm.put("anid", Anniuactivity.this.id);
                    parm.put("userid", id);

                    // Each key in tijiao gets the value of the field in the same row.
                    for (int j=0;j<tijiao.size() && j<tag1Values.size();j++){
                        parm.put(tijiao.get(j), tag1Values.get(j));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", parm.toString());

                HttpUtils http = new HttpUtils();
                http.send(HttpRequest.HttpMethod.POST,
                        IPConfig.FAGONYI,
                        params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> info) {
                                int code = info.statusCode;
                                String result = info.result;
                                L.e("1",result);
                                Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(result);
                                // Any other status, including a missing one, keeps the screen open
                                // and only shows "mess".
                                if ("1".equals(maps.get("status"))) {
                                    ToastUtils.show(Anniuactivity.this, maps.get("mess"));
                                    finish();
                                } else {
                                    ToastUtils.show(Anniuactivity.this, maps.get("mess"));
                                }

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(Anniuactivity.this, String.valueOf(s));
                            }
                        });
            }
        });
    }
    /**
     * Visits every descendant of the group depth first in child order and collects text from the
     * EditTexts it finds. For a ListView the children are the row views it currently holds, so
     * values come in on-screen row order.
     */
    public   void   traversalView(ViewGroup foot_view_item_allScore){
        int count=foot_view_item_allScore.getChildCount();
        Log.d("111", "traversalView: count " + count);
        for(int index=0; index<count; index ++){
            View v=foot_view_item_allScore.getChildAt(index);
            if(v instanceof ViewGroup){
                traversalView((ViewGroup) v);
            }else if(v instanceof EditText) {
                Log.d("111", "traversalView: val" + ((EditText) v).getText().toString());
                // Every EditText reached needs a String tag: a null tag makes the string switch
                // throw NullPointerException. Tags other than "1" and "2" are ignored.
                switch ((String) v.getTag()) {

                    case "1"://物资
                        // Empty fields are kept too, so the list's indexes match the row positions.
                        tag1Values.add(((EditText) v).getText().toString() + "");
                        break;
                    case "2"://技能
                        // Unlike tag "1", empty text is dropped here, so tag2Values indexes do not
                        // line up with rows.
                        if (!((EditText) v).getText().toString().equals("")) {
                            tag2Values.add(((EditText) v).getText().toString() + "");
                        }
                        break;
                    default:
                        break;

                }
            }

        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_anniubao;
    }

    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone = SharedPloginUtils.getValue(Anniuactivity.this, "phone", "");
        String id = SharedPloginUtils.getValue(this, "userid",
                "");
        try {
            jsonObject.put("action", "view_baozd");
            jsonObject.put("gyid",            xmid);
            // this.id is the intent's "id" extra, not the user id read above.
            jsonObject.put("anid", this.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.FAGONYI,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        String result = responseInfo.result;
                        L.e("1",result);
                        // Each map is one row of the reply. Its "pinyin" entry becomes the request
                        // key for that row's value at send time, and a row without "pinyin" adds
                        // null to tijiao.
                        List<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(result);
                        XaingmuanniutiAdapter adapter=new XaingmuanniutiAdapter(Anniuactivity.this, maps);
                        liv_xiangmuanniu_biao.setAdapter(adapter);
                            for (int i=0;i<maps.size();i++){
                                tijiao.add(maps.get(i).get("pinyin"));
                            }
                        L.e("111111",tijiao.toString());
                    }

                    @Override
                    public void onFailure(com.lidroid.xutils.exception.HttpException e, String s) {
                        ToastUtils.show(Anniuactivity.this, s.toString());
                    }
                });
    }
}
