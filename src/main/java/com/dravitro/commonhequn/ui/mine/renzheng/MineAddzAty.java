/*
 * Shows and submits the user's volunteer application. initParams fills the phone field from the
 * stored login phone, wires the submit checks and then calls getdata. getdata asks the server for
 * an earlier application and, by its review state, shows a status text, hides submit for an
 * approved or pending application and refills the fields with what was sent. tijiao posts phone,
 * speciality, time and reason with action add; on status "1" it stores the pending code under key
 * zhiyuan and closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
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

/**
 * 志愿者认证 (registration as a volunteer) for real-name verified users.
 */
public class MineAddzAty extends BaseActivity {
    @ViewInject(R.id.tv_addzhiyuan_back)
    TextView tv_addzhiyuan_back;
    @ViewInject(R.id.tv_addzhiyuan_zhuangtai)
    TextView tv_addzhiyuan_zhuangtai;
    @ViewInject(R.id.ed_addzhiyuan_phone)
    EditText ed_addzhiyuan_phone;
    @ViewInject(R.id.ed_addzhiyuan_techang)
    EditText ed_addzhiyuan_techang;
    @ViewInject(R.id.ed_addzhiyuan_shijian)
    EditText ed_addzhiyuan_shijian;
    @ViewInject(R.id.ed_addzhiyuan_liyou)
    EditText ed_addzhiyuan_liyou;
    @ViewInject(R.id.btn_addzhiyuan_tijiao)
    Button btn_addzhiyuan_tijiao;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_addz;
    }

    @Override
    protected void initParams() throws JSONException {
        tv_addzhiyuan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This is only a prefill; when getdata finds an existing application, its reply replaces
        // it.
        ed_addzhiyuan_phone.setText(SharedPloginUtils.getValue(this, "phone", ""));
        btn_addzhiyuan_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = ed_addzhiyuan_phone.getText().toString().trim();
                String techang = ed_addzhiyuan_techang.getText().toString().trim();
                // The phone is checked before the speciality, and only the first problem is shown;
                // time and reason are optional.
                if (!StringUtils.isPhone(phone)) {
                    ToastUtils.show(MineAddzAty.this, "手机号不正确");
                } else if (techang.equals("")) {
                    ToastUtils.show(MineAddzAty.this, "特长不能为空");
                } else {
                    try {
                        tijiao(phone, techang);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Started after the listeners are set; submit stays visible until the reply decides
        // otherwise.
        getdata();
    }

    /**
     * Loads my earlier application: its review state and the fields sent.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("action", "zyz_info");
        json.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.HUOQUZHIYUAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Review codes: 1 approved, 3 pending, 2 rejected with a reason. Any other or
                // missing value returns early and leaves the form as it is, prefilled phone
                // included.
                String shenhe = map.get("shenhe");
                if ("1".equals(shenhe)) {
                    tv_addzhiyuan_zhuangtai.setText("已认证");
                    // Approved and pending hide submit; a rejected application keeps it so the
                    // user can send again.
                    btn_addzhiyuan_tijiao.setVisibility(View.GONE);
                } else if ("3".equals(shenhe)) {
                    tv_addzhiyuan_zhuangtai.setText("等待审核");
                    btn_addzhiyuan_tijiao.setVisibility(View.GONE);
                } else if ("2".equals(shenhe)) {
                    // The server's reason text follows the rejection label.
                    tv_addzhiyuan_zhuangtai.setText("未通过：" + map.get("reason"));
                } else {
                    return;
                }
                // Reached only for the three known states, and it overwrites whatever the user has
                // typed.
                ed_addzhiyuan_phone.setText(map.get("phone"));
                ed_addzhiyuan_techang.setText(map.get("techang"));
                ed_addzhiyuan_shijian.setText(map.get("shijian"));
                ed_addzhiyuan_liyou.setText(map.get("liyou"));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed load only shows a toast; the form stays editable.
                ToastUtils.show(MineAddzAty.this, msg);
            }
        });
    }

    private void tijiao(String phone, String techang) throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("action", "add");
        json.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        json.put("phone", phone);
        json.put("techang", techang);
        // Time and reason are sent trimmed and may be empty.
        json.put("shijian", ed_addzhiyuan_shijian.getText().toString().trim());
        json.put("liyou", ed_addzhiyuan_liyou.getText().toString().trim());
        params.addBodyParameter("json", json.toString());
        // Submissions go to a different endpoint from the one getdata reads.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ZJIYUANZHE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // The server's mess text is shown for success and failure alike.
                ToastUtils.show(MineAddzAty.this, map.get("mess"));
                if ("1".equals(map.get("status"))) {
                    // Stores 3, the same code getdata reads as pending.
                    SharedPloginUtils.putValue(MineAddzAty.this, "zhiyuan", "3");
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(MineAddzAty.this, msg);
            }
        });
    }
}
