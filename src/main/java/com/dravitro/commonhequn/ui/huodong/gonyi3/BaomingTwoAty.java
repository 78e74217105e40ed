/*
 * Runs one step of a sign-up flow for the record whose id arrives in the "id" intent extra.
 * initParams stores that id, starts the zhaomu_zyz request that fills the intro text and the
 * xiayibu flag, then wires the back and next buttons. The next button posts agree_zyz with the id
 * and the stored userid. On a status of "1" it either opens BaomingThreeAty with the same id or
 * just closes, depending on xiayibu. Both requests send one "json" body field to IPConfig.FAGONYI,
 * and failures or non-"1" statuses are shown as toasts.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaomingTwoAty extends BaseActivity {
    @ViewInject(R.id.tv_baomingtwo_back)
    TextView tv_baomingtwo_back;
    @ViewInject(R.id.tv_baomingtwo_xiayibu)
    TextView tv_baomingtwo_xiayibu;
    @ViewInject(R.id.rp_baoming_two)
    RadioGroup rp_baoming_two;
    @ViewInject(R.id.rb_shi_two)
    RadioButton rb_shi_two;
    @ViewInject(R.id.rb_fou_two)
    RadioButton rb_fou_two;
    @ViewInject(R.id.tv_jianshu_two)
    TextView tv_jianshu_two;
    /**
     * Record id from the launching intent; it is sent in both requests and passed on to
     * BaomingThreeAty, and it is null if the extra is absent.
     */
    String id;
    /**
     * Holds the "ismujuan" value from the zhaomu_zyz response and stays null until that response
     * is handled, so a next click that succeeds earlier only finishes, because "1".equals(null) is
     * false.
     */
    String xiayibu;
    @Override
    protected int getLayoutId() {
        return R.layout.baoming_two;
    }

    @Override
    protected void initParams() throws JSONException {
        id = getIntent().getStringExtra("id");
        // Called after id is set, since the request body reads it.
        getdata();
        tv_baomingtwo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_baomingtwo_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击下一步把资源传给服务器

                RequestParams params = new RequestParams();
                JSONObject data = new JSONObject();
                // Falls back to an empty string when no userid has been stored, and that empty
                // value is still sent.
                String userid = SharedPloginUtils.getValue(BaomingTwoAty.this, "userid", "");
                try {
                    data.put("action", "agree_zyz");
                    data.put("id", id);
                    data.put("userid", userid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", data.toString());
                HttpUtils pUtils = new HttpUtils();
                pUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // Only the exact string "1" counts as success; any other status, or a
                        // missing one, shows the "mess" text instead.
                        if ("1".equals(stringStringMap.get("status"))) {
                            ToastUtils.show(BaomingTwoAty.this, stringStringMap.get("mess"));
                            // A "1" here continues to the third step; finish() runs in both
                            // branches, so this screen leaves the back stack either way.
                            if ("1".equals(xiayibu)) {
                                Intent intent = new Intent(BaomingTwoAty.this, BaomingThreeAty.class);
                                intent.putExtra("id",id);
                                startActivity(intent);
                                finish();
                            } else {
                                finish();
                            }

                        } else {
                            ToastUtils.show(BaomingTwoAty.this, stringStringMap.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null to the toast.
                        ToastUtils.show(BaomingTwoAty.this, String.valueOf(s));
                    }
                });

            }
        });

    }

    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject data = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            data.put("action", "zhaomu_zyz");
            data.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", data.toString());
        HttpUtils pUtils = new HttpUtils();
        pUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                final Map lists = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                    // The intro text and xiayibu are both set inside this posted Runnable, so the
                    // next button sees the new flag only once it has run.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_jianshu_two.setText((CharSequence) lists.get("zyz_intro"));
                            xiayibu=(String) lists.get("ismujuan");
                        }
                    });
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(BaomingTwoAty.this, String.valueOf(s));
            }
        });
    }
}
