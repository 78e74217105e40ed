/*
 * Reads and updates the show_cj flag for the stored user. On startup it posts action "get_show_cj"
 * to the XINXIWNAZHENG endpoint and checks the yes or no radio button from the reply. The group's
 * change listener turns each check into zhanshi "1" or "0". The save link posts action
 * "set_show_cj" with that value and closes the screen when the status is "1". Both requests carry
 * the user id from SharedPloginUtils, wrapped in a single form field named json.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心   之
 *         隐私界面
 *
 */
public class MineyinsiAty extends BaseActivity {

    @ViewInject(R.id.tv_yinsi_back)
    TextView tv_yinsi_back;

    /**
     * The two choices of the gr_ys group: cb_ys_s stands for shown ("1") and cb_ys_f for not shown
     * ("0").
     */
    @ViewInject(R.id.cb_ys_s)
    RadioButton cb_ys_s;
    @ViewInject(R.id.cb_ys_f)
    RadioButton cb_ys_f;
    @ViewInject(R.id.gr_ys)
    RadioGroup gr_ys;
    /**
     * Value sent as show_cj on save. It is set only by the group's change listener, which is
     * registered before the fetch reply arrives, so checking a button from the fetched state also
     * sets it.
     */
    String zhanshi;

    @ViewInject(R.id.tv_yinsi_save)
    TextView tv_yinsi_save;
    @Override
    protected void initParams() throws JSONException {
        tv_yinsi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
        //先查询是否展示
        RequestParams params = new RequestParams();
        // The query body holds only the user id and action "get_show_cj". The show_cj key in the
        // reply picks the initial selection.
        JSONObject jobj=new JSONObject();
        jobj.put("userid", SharedPloginUtils.getValue(MineyinsiAty.this,"userid",""));
        jobj.put("action","get_show_cj");
        params.addBodyParameter("json",jobj.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXIWNAZHENG,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
               int code = responseInfo.statusCode;
               String result = responseInfo.result;
                final Map<String,String> map = JSONUtils.parseKeyAndValueToMap(result);

                // The radio update is wrapped in runOnUiThread so it runs on the main thread
                // whichever thread delivers onSuccess.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a show_cj of exactly "1" selects the yes button. "0", any other
                        // value or a missing key selects no.
                        if ("1".equals(map.get("show_cj"))){
                            cb_ys_s.setChecked(true);
                        }else {
                            cb_ys_f.setChecked(true);
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MineyinsiAty.this,String.valueOf(s));
            }
        });

        //提交保存信息
        tv_yinsi_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject jobj=new JSONObject();
                String id = SharedPloginUtils.getValue(MineyinsiAty.this, "userid", "");
                // A JSONException here is only printed. The request is still sent with whatever
                // keys were added before the failure.
                try {
                    jobj.put("userid", id);
                    jobj.put("action","set_show_cj");
                    jobj.put("show_cj",zhanshi);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",jobj.toString());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXIWNAZHENG,params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                        // Status "1" shows the server message and closes the screen. Any other
                        // status shows the message and leaves the screen open for another try.
                        if ("1".equals(map.get("status"))){

                            ToastUtils.show(MineyinsiAty.this, map.get("mess"));
                            finish();
                        }else {
                            ToastUtils.show(MineyinsiAty.this, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // The user sees a fixed network-error toast, while the xUtils message is
                        // only logged under the tag "register".
                        ToastUtils.show(MineyinsiAty.this,"网络异常");

                        L.e("register",String.valueOf(s));
                    }
                });

            }
        });

        //答案收集
        gr_ys.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than cb_ys_s maps to "0". In this two-button group that
                // means cb_ys_f.
                if (checkedId==R.id.cb_ys_s){
                   //展示
                    zhanshi = "1";
                }else {
                    //不展示
                    zhanshi ="0";
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_yinsi;
    }
}
