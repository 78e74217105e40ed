/*
 * Reads a "list" and an "id" extra from the intent. senddata posts the stored phone and userid,
 * the id, action "ping", type "hd" and pin as contents to QIUZHUPIN. On success it shows the
 * server's mess, then closes the screen. On failure it only shows the error text, and the screen
 * stays open.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;

import com.dravitro.commonhequn.R;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyepingAty extends BaseActivity {

    /**
     * Sent as the contents field of senddata's request.
     */
    String pin;
String id;
    @Override
    protected int getLayoutId() {
        return R.layout.shouye_pingl;
    }

    @Override
    protected void initParams() {
      Intent intent = getIntent();
        ArrayList list = (ArrayList) intent.getSerializableExtra("list");
        id = intent.getStringExtra("id");
    }

    private void senddata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        String userid = SharedPloginUtils.getValue(this, "userid", "");

            object.put("login_user", phone);
            object.put("now_userid", userid);
            object.put("id", id);
            object.put("action","ping");
            object.put("type","hd");
            object.put("contents",pin);

        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHUPIN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
String json = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(json);
ToastUtils.show(ShouyepingAty.this,map.get("mess"));
                // The screen closes after any successful response, whatever the server's status,
                // once its mess has been shown.
                finish();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ShouyepingAty.this, String.valueOf(s));
            }
        });
    }

}
