/*
 * As soon as it is set up, the screen posts a request with action "view_zdy", the "id" intent
 * extra as gyid and the stored userid to IPConfig.FAGONYI. A successful reply is parsed into a
 * list of maps. A failure shows its message in a toast. The only control on the screen is a back
 * image that closes it.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.view.View;
import android.widget.ImageView;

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
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnniuAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_anniulie;
    }
    @ViewInject(R.id.im_anniu_back)
    ImageView im_anniu_back;

    String ids;
    @Override
    protected void initParams() {
        // If the intent has no "id" extra, ids is null and JSONObject.put with a null value
        // removes the key, so the request goes out without gyid.
        ids=getIntent().getStringExtra("id");
        im_anniu_back.setOnClickListener(
        new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    });
    // The request is sent once per initParams call, after the back listener is set, so the screen
    // can be closed while the request is pending.
    getdata();
}

    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String[] phone = {SharedPloginUtils.getValue(this, "phone", "")};
        String stringExtra = SharedPloginUtils.getValue(this, "userid", "");
        try {
            jsonObject.put("action", "view_zdy");
            jsonObject.put("gyid", ids);
            // The payload has just these three keys, serialized below into one form field named
            // "json".
            jsonObject.put("userid", stringExtra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String result = responseInfo.result;
                List<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // String.valueOf shows a null message as the text "null".
                ToastUtils.show(AnniuAty.this, String.valueOf(msg));
            }
        });
    }
}
