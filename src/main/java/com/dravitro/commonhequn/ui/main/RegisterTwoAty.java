/*
 * Second registration step. It collects nickname, gender, group identity, marital status,
 * disability type and number, and social purpose, then posts them together with the phone,
 * password and code read from the launching Intent. Spinner and radio listeners turn each choice
 * into a stored field as soon as it changes, so the submit handler only has to read those fields
 * and the two text boxes. The group spinner also shows or hides the three disability-related rows.
 * On submit the nickname and gender are validated, then register runs on a new thread and sends
 * one JSON string as a POST form field; on status "1" the login screen opens and this one closes.
 */
package com.dravitro.commonhequn.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：注册
 */
public class RegisterTwoAty extends BaseActivity {
    @ViewInject(R.id.tv_main_regtwo_back)
    private ImageView tv_main_regtwo_back;// 返回
    @ViewInject(R.id.sp_regtwo_hunfou)
    private Spinner sp_regtwo_hunfou;// 婚姻状态
    @ViewInject(R.id.sp_regtwo_can)
    private Spinner sp_regtwo_can;// 残类型
    @ViewInject(R.id.sp_regtwo_mu)
    private Spinner sp_regtwo_mu;// 交往目的

    /**
     * Group identity spinner; its listener drives qunzuid and the visibility of the three
     * disability rows.
     */
    @ViewInject(R.id.sp_regtwo_qunzu)
    private Spinner sp_regtwo_qunzu;
    @ViewInject(R.id.rb_regtwo_nan)
    private RadioButton rb_regtwo_nan;// 男
    @ViewInject(R.id.rb_regtwo_nv)
    private RadioButton rb_regtwo_nv;// 女

    @ViewInject(R.id.ed_regtwo_nicheng)
    private EditText ed_regtwo_nicheng;// 昵称
    @ViewInject(R.id.ed_regtwo_canhao)
    private EditText ed_regtwo_canhao;// 残号

    @ViewInject(R.id.btn_regtwo_register)
    private Button btn_regtwo_register;// 完成注册
    @ViewInject(R.id.rg_regtwo_xinb)
    private RadioGroup rg_regtwo_xinb;// 性别


    @ViewInject(R.id.li_regtwohao)
    private LinearLayout li_regtwohao;// 残号布局
    @ViewInject(R.id.li_can)
    private LinearLayout li_can;// 残号布局
    @ViewInject(R.id.li_mu)
    private LinearLayout li_mu;// 目的布局
    private String qunzu;// 选择群组身份
    private String hun;// 选择婚姻状态
    private String phone;// 手机号
    private String password;// 密码
    private String sex; // 性别 1男2女
    private String nicheng;// 昵称
    /**
     * Sent as shenfen; starts at 1, so a user who never touches the group spinner is submitted as
     * non-disabled.
     */
    private int qunzuid = 1;// 1为健全，0为残
    /**
     * Sent as marr; stays 0 unless the spinner text matches one of the three known labels.
     */
    private int hunid;// 1单身/2已婚/3交往中
    private String can;// 残类型
    private String canid;// 残号
    private String mu;// 交往目的
    /**
     * Raw response body of the last registration request, set in onSuccess.
     */
    String result;
    private String code;
    /**
     * Purpose code 1–4 sent as mudi; 0 means no matching purpose label was chosen.
     */
    private int mudi = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.main_reg_two;
    }

    /**
     * Reads the extras under "phone", "passw" and "code". A missing extra leaves its field null,
     * and JSONObject.put with a null value removes the mapping, so register would then send the
     * request without that key.
     */
    private void getdata() {
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        password = intent.getStringExtra("passw");
        code = intent.getStringExtra("code");
    }

    @Override
    protected void initParams() {
        // getdata must run before any submit so phone, password and code are set; the three
        // disability rows start hidden to match the default qunzuid of 1.
        getdata();
        li_can.setVisibility(View.GONE);
        li_regtwohao.setVisibility(View.GONE);
        li_mu.setVisibility(View.GONE);
        tv_main_regtwo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        sp_regtwo_hunfou.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Maps the label text to hunid: "单身" gives 1, "已婚" gives 2, "交往中" gives 3. Any
                // other text leaves hunid at its previous value.
                hun = sp_regtwo_hunfou.getSelectedItem().toString();
                if (hun.equals("单身")) {
                    hunid = 1;
                } else if (hun.equals("已婚")) {
                    hunid = 2;
                } else if (hun.equals("交往中")) {
                    hunid = 3;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        rg_regtwo_xinb
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Only the two known button ids set sex, "1" for rb_regtwo_nan and "2" for
                        // rb_regtwo_nv; until one is checked sex stays null, which the submit
                        // handler rejects.
                        switch (checkedId) {
                            case R.id.rb_regtwo_nv:
                                sex = "2";
                                break;
                            case R.id.rb_regtwo_nan:
                                sex = "1";
                                break;

                            default:
                                break;
                        }
                    }
                });

        sp_regtwo_qunzu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                qunzu = sp_regtwo_qunzu.getSelectedItem().toString();
                // Choosing "残障人士" sets qunzuid to 0 and reveals the type, number and purpose rows;
                // any other label sets 1 and hides them. Hiding does not clear can, canid or mudi,
                // so values chosen earlier are still sent.
                if (qunzu.equals("残障人士")) {
                    qunzuid = 0;
                    li_can.setVisibility(View.VISIBLE);
                    li_regtwohao.setVisibility(View.VISIBLE);
                    li_mu.setVisibility(View.VISIBLE);
                } else {
                    qunzuid = 1;
                    li_can.setVisibility(View.GONE);
                    li_regtwohao.setVisibility(View.GONE);
                    li_mu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        sp_regtwo_can.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                // Stores the label text itself, not an index; can stays null until this spinner
                // reports a selection.
                can = sp_regtwo_can.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        sp_regtwo_mu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                       long arg3) {
                mu = sp_regtwo_mu.getSelectedItem().toString();
                // Maps the purpose label to mudi 1–4 by exact text comparison with the spinner
                // entries; text matching none of the four leaves mudi unchanged.
                if (mu.equals("交友")) {
                    mudi = 1;
                } else if (mu.equals("做公益")) {
                    mudi = 2;
                } else if (mu.equals("即交友又做公益")) {
                    mudi = 3;
                } else if (mu.equals("隨便逛逛")) {
                    mudi = 4;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        btn_regtwo_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both inputs are read and trimmed at click time; the disability number is read
                // even while its row is hidden.
                canid = ed_regtwo_canhao.getText().toString().trim();
                nicheng = ed_regtwo_nicheng.getText().toString().trim();
                // Checks run in order: empty nickname, missing gender, then disallowed characters.
                // Only the first failing check shows a toast.
                if (StringUtils.isEmpty(nicheng)) {
                    ToastUtils.show(RegisterTwoAty.this, "昵称不能为空");
                } else if (sex == null) {
                    ToastUtils.show(RegisterTwoAty.this, "请选择性别");
                } else {
                    // stringFilter deletes every disallowed character, so any difference from the
                    // input means the nickname contained one. For example "Tom_1" filters to
                    // "Tom1" and is rejected, while "小明88" passes unchanged.
                    String stringfi = stringFilter(nicheng);
                    if (!stringfi.equals(nicheng)) {
                        ToastUtils.show(RegisterTwoAty.this, "昵称不能存在字符信息");
                    } else {
                        // register runs on a new background thread; a JSONException while building
                        // the body is only printed, so the user sees no toast in that case.
                        new Thread() {
                            public void run() {
                                try {
                                    register();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            }
        });
    }

    /**
     * 注册
     */
    private void register() throws JSONException {
        // The whole form goes out as one JSON string in the form field "json"; password is sent
        // twice, as password and password2, and code2 is always empty.
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        object.put("telephone", phone);// 电话号码
        object.put("code", code);// 邀请码
        object.put("password", password);// 密码
        object.put("password2", password);// 重复密码
        // sex is non-null here because the click handler checked it, so gender is "1" or "2".
        // shenfen, marr and mudi are likewise turned from ints into strings, e.g. hunid 0 becomes
        // "0".
        object.put("gender", "" + sex);// 性别
        object.put("nicheng", nicheng);// 昵称
        object.put("code2", "");// 邀请码
        object.put("shenfen", "" + qunzuid);// 身份
        object.put("marr", "" + hunid);// 婚姻状态
        // can is null if the type spinner never reported a selection, which drops the cantype key;
        // canid comes from the text box and is an empty string when nothing was typed.
        object.put("cantype", can);// 残类型
        object.put("canjino", canid);// 残id
        object.put("mudi", "" + mudi);// 目地

        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.REGISTER,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The body is parsed into a flat string map: status "1" means success, and
                        // mess holds the message shown in either case.
                        result = responseInfo.result;
                        Map<String, String> map = JSONUtils
                                .parseKeyAndValueToMap(result);
                        if ("1".equals(map.get("status"))) {
                            ToastUtils
                                    .show(RegisterTwoAty.this, map.get("mess"));
                            // On success the login screen is started and this activity finished,
                            // so back does not return to the filled-in form.
                            Intent intent = new Intent(RegisterTwoAty.this,
                                    LoginAty.class);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils
                                    .show(RegisterTwoAty.this, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Transport failures show a generic network toast and log the error text;
                        // String.valueOf turns a null message into the text "null".
                        ToastUtils.show(RegisterTwoAty.this, "网络异常");
                        L.e("register", String.valueOf(arg1));
                    }

                });
    }

    /**
     *
     * @描述：去掉字母、数字和汉字以外的字符
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Matches any single character outside ASCII letters, digits and the CJK range
        // U+4E00–U+9FA5. The pattern is compiled again on every call.
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // Every match is deleted. Spaces are among the deleted characters, so "a b" becomes "ab",
        // and such a nickname fails the comparison in the submit handler.
        return m.replaceAll("").trim();
    }

}
