/*
 * Lets the user change their nickname through two POST requests run in sequence. The commit button
 * trims the edit field and rejects an empty value with a toast. Otherwise it sends action "name"
 * to IPConfig.ADDF, and only when that reply has status "1" does updataqianming send the second
 * request to IPConfig.NICHENGQIANMING. When the second request succeeds, the name is saved under
 * "nicheng" in shared preferences, result code 2 is returned, and the screen closes. The nicheng
 * field carries the trimmed text from the click to both requests.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MinenichengAty extends BaseActivity {

    @ViewInject(R.id.ed_minesetting_nicheng)
    EditText ed_minesetting_nicheng;
    @ViewInject(R.id.btn_nicheng_commit)
    Button btn_nicheng_commit;
    @ViewInject(R.id.tv_minenicheng_back)
    ImageView tv_minenicheng_back;
    /**
     * This field is written on each commit click and read later by both request bodies and the
     * preference save. A second click before the replies arrive replaces the value they use.
     */
    private String nicheng;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_nicheng;
    }

    @Override
    protected void initParams() {

        tv_minenicheng_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_nicheng_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces becomes an empty string and is
                // rejected by the check below.
                nicheng =ed_minesetting_nicheng.getText().toString().trim();
                if (StringUtils.isEmpty(nicheng)){
                    ToastUtils.show(MinenichengAty.this,"请输入昵称");
                }else {
                    // The first request is built and sent from a new thread. If put throws a
                    // JSONException, it is caught at the end of run and no request is sent.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                RequestParams params = new RequestParams();
                                JSONObject jsonObject = new JSONObject();
                                String nowid = SharedPloginUtils.getValue(MinenichengAty.this, "userid", "");
                                jsonObject.put("action", "name");
                                jsonObject.put("nicheng", nicheng);
                                // The whole JSON object goes out as one form field named "json",
                                // the same shape updataqianming uses.
                                params.addBodyParameter("json", jsonObject.toString());
                                HttpUtils httpUtils = new HttpUtils();
                                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        final Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                        // Comparing with "1".equals(...) sends a missing status
                                        // (null) to the else branch, where the server's "mess"
                                        // text is shown.
                                        if ("1".equals(stringMap.get("status"))){

                                                 // A JSONException while building the second request
                                                 // is only printed, so the user sees no message in
                                                 // that case.
                                                 try {
                                                     updataqianming();
                                                 } catch (Exception e) {
                                                     e.printStackTrace();
                                                 }
                                        }else {
                                            ToastUtils.show(MinenichengAty.this,stringMap.get("mess"));
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException e, String s) {
                                        ToastUtils.show(MinenichengAty.this, "网络异常");
                                        // The user sees a fixed toast text, while the library's
                                        // raw message is logged under the "register" tag.
                                        L.e("register", String.valueOf(s));
                                    }
                                });

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                }
            }
        });
    }

    /**
     * This is the second step, reached only after the first request returns status "1". It sends
     * the stored login phone and user id (empty strings if none are saved), action "qianming", and
     * the name as "nc". Any JSONException from put is thrown before anything is sent.
     */
    private void updataqianming() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("login_user", SharedPloginUtils.getValue(this, "phone", ""));
        jsonObject.put("now_userid", SharedPloginUtils.getValue(this, "userid", ""));
        jsonObject.put("action", "qianming");
        jsonObject.put("nc", nicheng);
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.NICHENGQIANMING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                L.e(result);
                Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(result);
                // Only status "1" commits the change: the message is shown, the name is stored
                // locally, result code 2 is set, and the activity finishes. Any other status just
                // shows the message and leaves the screen open for another try.
                if ("1".equals(stringMap.get("status"))) {
                    ToastUtils.show(MinenichengAty.this,stringMap.get("mess"));
                    SharedPloginUtils.putValue(MinenichengAty.this,"nicheng",nicheng);
                    // setResult comes before finish so that the caller receives code 2 together
                    // with this activity's own starting intent.
                    setResult(2, getIntent());
                    finish();
                }else {
                    ToastUtils.show(MinenichengAty.this,stringMap.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MinenichengAty.this, String.valueOf(s));
            }
        });
    }
}
