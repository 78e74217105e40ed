/*
 * Screen that lists the "duiyou" entries for one activity, whose id arrives as the "id" intent
 * extra. initParams stores the id and makes the back image finish the screen. It then calls
 * getdata on a new thread. getdata posts the stored phone, user id and the id as "hdid". On a
 * reply with status "1", it turns the "duiyou" array into one key-value map per row for
 * MineWodAdapter. Any other status shows the server's "mess" text as a toast.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MineWodAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuodongduiyouAty extends BaseActivity{
    /**
     * 列表
     */
    @ViewInject(R.id.liv_shouye_duishou)
    ListView liv_shouye_duishou;
    /**
     * 点击返回
     */
    @ViewInject(R.id.tv_aahuodongduiyou_back)
    ImageView tv_aahuodongduiyou_back;
        /**
         * Null when the intent carries no "id" extra. org.json's put then removes the "hdid" key
         * instead of sending a value.
         */
        String id;
    @Override
    protected int getLayoutId() {
        return R.layout.shouye_duiyou;
    }

    @Override
    protected void initParams() {
     id = getIntent().getStringExtra("id");
     tv_aahuodongduiyou_back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             finish();
         }
     });
        // A JSONException while building the body is only printed, so no request is sent and the
        // list stays empty.
        new Thread(){
            @Override
            public void run() {
                try {
                    getdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        // Both values fall back to an empty string when nothing has been stored under these keys.
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        String user = SharedPloginUtils.getValue(this, "userid", "");
        jo.put("login_user",phone);
        jo.put("now_userid",user);
        jo.put("hdid",id);
        params.addBodyParameter("json",jo.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DUIYOU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // Only the exact string "1" counts as success. A missing status gives null and
                // takes the error branch.
                if("1".equals(map.get("status"))){
                    HuodongduiyouAty.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                    // Each element of the "duiyou" array becomes one map of its fields, and each
                    // map is one row of the list.
                    ArrayList<Map<String, String>> mapArrayList = JSONUtils.parseKeyAndValueToMapList(map.get("duiyou"));

                    liv_shouye_duishou.setAdapter(new MineWodAdapter(HuodongduiyouAty.this,mapArrayList));


                }else{
                    // The server's own "mess" text is shown. If that key is absent, the toast gets
                    // null.
                    ToastUtils.show(HuodongduiyouAty.this,map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(HuodongduiyouAty.this,String.valueOf(msg));

            }
        });

    }
}
