/*
 * Collects help-request text, a contact phone and a date-time split into year, month, day, hour
 * and minute fields, then posts them as one JSON form field. initParams fills in the year and
 * month from the device clock and the phone from the stored login value. It then sets the button
 * handler, which checks the fields in a fixed order, joins the date parts into one string and
 * sends the request itself. sendfabu builds a similar request that has no phone or time but adds a
 * fixed gk of 1.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.Calendar;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeQZFabuAty extends BaseActivity {
    @ViewInject(R.id.tv_shouyehuodongxsss_back)
    private TextView tv_shouyehuodongx_back;
    @ViewInject(R.id.et_qiuzhu_neirong)
    EditText et_qiuzhu_neirong;
    @ViewInject(R.id.ed_qiuzhu_dianhua)
    EditText ed_qiuzhu_dianhua;
    @ViewInject(R.id.ed_nian)
    EditText ed_nian;
    @ViewInject(R.id.ed_yue)
    EditText ed_yue;
    @ViewInject(R.id.ed_ri)
    EditText ed_ri;
    @ViewInject(R.id.ed_shi)
    EditText ed_shi;
    @ViewInject(R.id.ed_fen)
    EditText ed_fen;
    @ViewInject(R.id.btn_qiuzhu_xiayibu)
    Button btn_qiuzhu_xiayibu;
    String dianhua;
    String nian;
    String yue;
    String ri;
    String shi;
    String fen;
    String shijian;
    /**
     * Captured when the activity object is created, so the filled-in year and month reflect that
     * moment.
     */
    Calendar c = Calendar.getInstance();
    private String qiuzhu;

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_fabuqiuzu;
    }

    @Override
    protected void initParams() {
        // 返回
        tv_shouyehuodongx_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置当前系统年份月份
        ed_nian.setText(c.get(Calendar.YEAR) + "");
        // Calendar.MONTH counts from 0, so the +1 makes March show as 3.
        ed_yue.setText((c.get(Calendar.MONTH) + 1) + "");
        // Defaults to the stored login phone but stays editable; the typed value is what gets sent
        // as phone.
        ed_qiuzhu_dianhua.setText(SharedPloginUtils.getValue(
                ShouyeQZFabuAty.this, "phone", ""));
        // 点击下一步校验时间并提交求助
        btn_qiuzhu_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dianhua = ed_qiuzhu_dianhua.getText().toString().trim();
                nian = ed_nian.getText().toString().trim();
                yue = ed_yue.getText().toString().trim();
                ri = ed_ri.getText().toString().trim();
                shi = ed_shi.getText().toString().trim();
                fen = ed_fen.getText().toString().trim();
                // Empty checks run first, in the order year, month, day, hour, minute, and only
                // the first problem is reported on each click. The range checks that follow are
                // one-sided: the year must be at least 2018, and the month, day, hour and minute
                // must not exceed 12, 31, 24 and 60. So month 12 passes and month 13 fails.
                if ("".equals(nian)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写年");
                } else if ("".equals(yue)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写月");
                } else if ("".equals(ri)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写日");
                } else if ("".equals(shi)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写小时");
                } else if ("".equals(fen)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写分钟");
                } else if (2018 > Integer.parseInt(nian)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写正确年");
                } else if (12 < Integer.parseInt(yue)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写正确月");
                } else if (31 < Integer.parseInt(ri)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写正确日");
                } else if (24 < Integer.parseInt(shi)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写正确小时");
                } else if (60 < Integer.parseInt(fen)) {
                    ToastUtils.show(ShouyeQZFabuAty.this, "请填写正确分钟");
                } else {
                    // Parts are joined as typed, without zero padding: 2025, 3, 7, 9 and 5 give
                    // "2025-3-7 9:5".
                    shijian = nian + "-" + yue + "-" + ri + " " + shi + ":" + fen;
                    qiuzhu = et_qiuzhu_neirong.getText().toString().trim();
                    // shijian always contains a hyphen, so of these checks only the phone and the
                    // content can fail.
                    if (dianhua.equals("") || shijian.equals("")
                            || qiuzhu.equals("")) {
                        ToastUtils.show(ShouyeQZFabuAty.this, "请填写完整信息");
                    } else {
                        RequestParams params = new RequestParams();
                        JSONObject jsonObject = new JSONObject();
                        // login_user comes from storage while phone uses the typed field, so the
                        // two can differ.
                        String userphone = SharedPloginUtils.getValue(
                                ShouyeQZFabuAty.this, "phone", "");// 用户手机号
                        String uesrid = SharedPloginUtils.getValue(
                                ShouyeQZFabuAty.this, "userid", "");
                        try {
                            jsonObject.put("login_user", userphone);
                            jsonObject.put("now_userid", uesrid);
                            jsonObject.put("action", "add");
                            jsonObject.put("content", qiuzhu);
                            // The joined date-time is sent under the key youxiaoqi.
                            jsonObject.put("youxiaoqi", shijian);
                            jsonObject.put("phone", dianhua);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", jsonObject.toString());
                        // The request body is the serialized object in a single form field named
                        // json, posted to IPConfig.QIUZHU.
                        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU,
                                params, new RequestCallBack<String>() {

                                    @SuppressWarnings({"rawtypes", "unchecked"})
                                    @Override
                                    public void onSuccess(
                                            ResponseInfo<String> responseInfo) {

                                        Map<String, String> keyvalue = JSONUtils
                                                .parseKeyAndValueToMap((String) responseInfo.result);
                                        // Either branch shows the server's mess text and closes
                                        // the screen, so any successful HTTP response ends the
                                        // page.
                                        if (keyvalue.get("status").equals(1)) {
                                            ToastUtils.show(ShouyeQZFabuAty.this, keyvalue.get("mess"));
                                            finish();
                                        } else {
                                            ToastUtils.show(ShouyeQZFabuAty.this, keyvalue.get("mess"));
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(HttpException error,
                                                          String msg) {
                                        // On a transport failure the form stays filled, so another
                                        // tap sends it again.
                                        ToastUtils.show(ShouyeQZFabuAty.this, String.valueOf(msg));
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Sends the stored phone and user id, the content and a fixed gk of 1, with no youxiaoqi or
     * phone key; qiuzhu must already be set, since this method only reads it.
     */
    private void sendfabu() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userphone = SharedPloginUtils.getValue(
                ShouyeQZFabuAty.this, "phone", "");// 用户手机号
        String uesrid = SharedPloginUtils.getValue(
                ShouyeQZFabuAty.this, "userid", "");
        jsonObject.put("login_user", userphone);
        jsonObject.put("now_userid", uesrid);
        jsonObject.put("action", "add");
        jsonObject.put("content", qiuzhu);
        jsonObject.put("gk", "1");
        params.addBodyParameter("json", jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU,
                params, new RequestCallBack<String>() {

                    @SuppressWarnings({"rawtypes", "unchecked"})
                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responseInfo) {

                        Map<String, String> keyvalue = JSONUtils
                                .parseKeyAndValueToMap((String) responseInfo.result);
                        // Handled the same way as the request in initParams: the mess text is
                        // shown and the page closes in both branches.
                        if (keyvalue.get("status").equals(1)) {
                            ToastUtils.show(ShouyeQZFabuAty.this, keyvalue.get("mess"));
                            finish();
                        } else {
                            ToastUtils.show(ShouyeQZFabuAty.this, keyvalue.get("mess"));
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        ToastUtils.show(ShouyeQZFabuAty.this, String.valueOf(msg));
                    }
                });
    }
}
