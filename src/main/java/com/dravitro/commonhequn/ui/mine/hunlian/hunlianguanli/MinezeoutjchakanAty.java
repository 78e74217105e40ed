/*
 * Fetches one member's partner-preference record from the server and shows it as read-only text.
 * initParams reads the member id from the launching intent and calls getdata. getdata posts a JSON
 * request and flattens the reply into a string map. A runnable on the UI thread then turns each
 * coded value into a label and stores the matching number in a private int field; in most fields
 * "0" or an unknown code is shown as 不限. If the request fails, the failure message is shown as a
 * toast.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.content.Intent;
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

/**
 * 查看会员的择偶条件
 */
public class MinezeoutjchakanAty extends BaseActivity {

    /**
     * Id of the member whose preferences are shown. It comes from the "id" intent extra and is
     * sent as the request's userid.
     */
    String id;


    /**
     * Numeric codes of the displayed choices, set in the success runnable; where a branch shows
     * 不限, the code stored with it is 0.
     */
    private int gethe;
    private int getxi;
    private int gethaizi;
    private int shengao1;
    private int shengao2;
    private int nianling1;
    private int nianling2;
    private int tixing;
    private String jiguan;
    private int xueli;
    private int hunyin;
    private int haizi;
    private int shouru;
    /**
     * View fields annotated for injection by resource id; each one receives one formatted
     * criterion from the response.
     */
    @ViewInject(R.id.tv_zeou_quanmang)
    TextView tv_zeou_quanmang;
    @ViewInject(R.id.tv_zeou_yaoqiu)
    TextView tv_zeou_yaoqiu;
    @ViewInject(R.id.tv_zeou_getxiaohais)
    TextView tv_zeou_getxiaohai;
    @ViewInject(R.id.tv_zeou_sfxiaohais)
    TextView tv_zeou_sfxiaohai;
    @ViewInject(R.id.tv_zeou_ages)
    TextView tv_zeou_age;
    @ViewInject(R.id.tv_zeou_shengaos)
    TextView tv_zeou_shengao;
    @ViewInject(R.id.tv_zeou_xiyans)
    TextView tv_zeou_xiyan;
    @ViewInject(R.id.tv_zeou_xuelis)
    TextView tv_zeou_xueli;
    @ViewInject(R.id.tv_zeou_tixings)
    TextView tv_zeou_tixing;
    @ViewInject(R.id.tv_zeou_suozaidis)
    TextView tv_zeou_suozaidi;
    @ViewInject(R.id.tv_zeou_shourus)
    TextView tv_zeou_shouru;
    @ViewInject(R.id.tv_zeou_hejius)
    TextView tv_zeou_hejiu;
    @ViewInject(R.id.tv_zeou_hunyinzhuangtais)
    TextView tv_zeou_hunyinzhuangtai;
    @ViewInject(R.id.tv_zeou_backs)
    TextView tv_zeou_back;


    @Override
    protected int getLayoutId() {
        return R.layout.zeou_xinxi;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        getdata();
    }

    /**
     * Maps null and empty to "0", so absent bounds take the 不限 branches. For example, a missing
     * age2 yields "0", which parses to 0 and compares equal to "0".
     */
    private static String orZero(String s) {
        return s == null || s.isEmpty() ? "0" : s;
    }

    private void getdata() {
        // Posts {"userid": id, "action": "view"} to the preference endpoint. The reply is handled
        // asynchronously in the callback below, so the views keep their layout text until it
        // arrives.
        RequestParams params = new RequestParams();
        JSONObject json=new JSONObject();
        SharedPloginUtils.getValue(this,"userid", "");
        try {
            // If id is null, org.json's put removes the key rather than storing a null, so the
            // request goes out without a userid.
            json.put("userid",id);
            json.put("action","view");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole request travels as one JSON string in the form body parameter named json.
        params.addBodyParameter("json",json.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.WODZEOUDONGTAI, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // responseInfo.result holds the raw response body as text.
                String string = responseInfo.result;
                // The response is flattened into a key-to-string map. Most lookups below expect
                // their key to be present.
                final Map<String, String> map = JSONUtils.parseKeyAndValueToMap(string);
                // The view updates are posted with runOnUiThread so they run on the main thread,
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each bound is parsed as an integer before anything is displayed. A
                        // missing or empty age, age2, height or height2 counts as "0". A
                        // non-numeric value throws here, inside the UI runnable, and none of the
                        // fields below get filled in.
                        nianling1 = Integer.parseInt(orZero(map.get("age")));//年龄下限
                        nianling2 = Integer.parseInt(orZero(map.get("age2")));//年龄上限
                        shengao1 = Integer.parseInt(orZero(map.get("height")));//身高下限
                        shengao2 = Integer.parseInt(orZero(map.get("height2")));//身高上限
                        String ageone = orZero(map.get("age"));
                        String ageTwo = orZero(map.get("age2"));

                        // Four cases are checked in order: both bounds 0, lower 0, upper 0, then
                        // neither. For example, age "25" with age2 "0" gives "25年 - 不限", and a
                        // missing age with age2 "30" gives "不限 - 30年".
                        if (ageone.equals("0")&&ageTwo.equals("0")){
                            tv_zeou_age.setText("不限");

                        }else if (ageone.equals("0")){
                            tv_zeou_age.setText("不限"+" - "+ageTwo+"年");
                        }else if(ageTwo.equals("0")){
                            tv_zeou_age.setText(ageone+"年"+" - "+"不限");
                        }else {
                            tv_zeou_age.setText(ageone + "年" + " - " + ageTwo + "年");
                        }
                        String shengaoone = orZero(map.get("height"));
                        String shengaoTwo = orZero(map.get("height2"));

                        // Height follows the same four-way rule in cm: height "160" with height2
                        // "175" shows "160cm - 175cm", and both "0" shows 不限.
                        if (shengaoone.equals("0")&&shengaoTwo.equals("0")){
                            tv_zeou_shengao.setText("不限");

                        }else if (shengaoone.equals("0")){
                            tv_zeou_shengao.setText("不限"+" - "+shengaoTwo+"cm");
                        }else if(shengaoTwo.equals("0")){
                            tv_zeou_shengao.setText(shengaoone+"cm"+" - "+"不限");
                        }else {
                            tv_zeou_shengao.setText(shengaoone + "cm" + " - " + shengaoTwo + "cm");
                        }
                        tv_zeou_xueli.setText(map.get("xueli"));
                        // Body-type codes 1 to 4 each get a label and the same number in tixing;
                        // any other string, including "0", shows 不限 and stores 0.
                        if (map.get("tixing").equals("1")) {
                            tixing = 1;
                            tv_zeou_tixing.setText("偏瘦");
                        } else if (map.get("tixing").equals("2")) {
                            tixing = 2;
                            tv_zeou_tixing.setText("一般");
                        } else if (map.get("tixing").equals("3")) {
                            tixing = 3;
                            tv_zeou_tixing.setText("偏胖");
                        } else if (map.get("tixing").equals("4")) {
                            tixing = 4;
                            tv_zeou_tixing.setText("运动型");
                        } else {
                            tixing = 0;
                            tv_zeou_tixing.setText("不限");
                        }
                        // Income codes 1 to 4 map to four brackets; any other value shows 不限 and
                        // stores 0 in shouru.
                        if (map.get("shouru").equals("1")) {
                            tv_zeou_shouru.setText("5000以下");
                            shouru = 1;
                        } else if (map.get("shouru").equals("2")) {
                            tv_zeou_shouru.setText("5000-10000元");
                            shouru = 2;
                        } else if (map.get("shouru").equals("3")) {
                            tv_zeou_shouru.setText("10000-20000元");
                            shouru = 3;
                        } else if (map.get("shouru").equals("4")) {
                            tv_zeou_shouru.setText("两万以上");
                            shouru = 4;
                        } else {
                            tv_zeou_shouru.setText("不限");
                            shouru = 0;
                        }
                        // The place text is shown exactly as sent and is also kept in jiguan.
                        tv_zeou_suozaidi.setText(map.get("workplace"));
                        jiguan = map.get("workplace");

                        // Education codes start at 2, so "1" or any other value falls to 不限 with
                        // xueli 0. Whatever this chain picks replaces the raw value written to
                        // tv_zeou_xueli above.
                        if (map.get("xueli").equals("2")) {
                            xueli = 2;
                            tv_zeou_xueli.setText("高中");
                        } else if (map.get("xueli").equals("3")) {
                            xueli = 3;
                            tv_zeou_xueli.setText("中专");
                        } else if (map.get("xueli").equals("4")) {
                            xueli = 4;
                            tv_zeou_xueli.setText("大专");
                        } else if (map.get("xueli").equals("5")) {
                            xueli = 5;
                            tv_zeou_xueli.setText("本科");
                        } else if (map.get("xueli").equals("6")) {
                            xueli = 6;
                            tv_zeou_xueli.setText("硕士");
                        } else if (map.get("xueli").equals("7")) {
                            xueli = 7;
                            tv_zeou_xueli.setText("博士");
                        } else {
                            xueli = 0;
                            tv_zeou_xueli.setText("不限");
                        }
                        // Only "1" and "0" are handled; any other marr value leaves both the
                        // view's text and hunyin as they were.
                        if (map.get("marr").equals("1")) {
                            tv_zeou_hunyinzhuangtai.setText("未婚");
                            hunyin = 1;
                        } else if (map.get("marr").equals("0")) {
                            tv_zeou_hunyinzhuangtai.setText("不限");
                            hunyin = 0;
                        }
                        // isjsqm: 1接受  2不接受  其他因人而异
                        if (map.get("isjsqm").equals("1")) {
                            tv_zeou_quanmang.setText("接受");
                        } else if (map.get("isjsqm").equals("2")) {
                            tv_zeou_quanmang.setText("不接受");
                        } else {
                            tv_zeou_quanmang.setText("因人而异");
                        }
                        // A value of "0" for the free-text requirement means none, so the view is
                        // set empty instead of showing the digit.
                        if (map.get("other").equals("0")) {
                            tv_zeou_yaoqiu.setText("");
                        } else {
                            tv_zeou_yaoqiu.setText(map.get("other"));
                        }
                        // child, issmoke and isdrink share one coding: "2" shows 不介意, "1" shows
                        // 介意, and anything else shows 不限 with 0 stored.
                        if (map.get("child").equals("2")) {
                            haizi = 2;
                            tv_zeou_sfxiaohai.setText("不介意");
                        } else if (map.get("child").equals("1")) {
                            tv_zeou_sfxiaohai.setText("介意");
                            haizi = 1;
                        } else {
                            haizi = 0;
                            tv_zeou_sfxiaohai.setText("不限");
                        }
                        // isbaby has no fallback branch: a value other than "1", "2" or "3" leaves
                        // the view text and gethaizi unchanged.
                        if (map.get("isbaby").equals("2")) {
                            tv_zeou_getxiaohai.setText("不要");
                            gethaizi = 2;
                        } else if (map.get("isbaby").equals("1")) {
                            gethaizi = 1;
                            tv_zeou_getxiaohai.setText("要");
                        } else if (map.get("isbaby").equals("3")) {
                            gethaizi = 3;
                            tv_zeou_getxiaohai.setText("视情况而定");
                        }
                        if (map.get("issmoke").equals("2")) {
                            getxi = 2;
                            tv_zeou_xiyan.setText("不介意");
                        } else if (map.get("issmoke").equals("1")) {
                            tv_zeou_xiyan.setText("介意");
                            getxi = 1;
                        } else {
                            getxi = 0;
                            tv_zeou_xiyan.setText("不限");
                        }
                        if (map.get("isdrink").equals("2")) {
                            gethe = 2;
                            tv_zeou_hejiu.setText("不介意");
                        } else if (map.get("isdrink").equals("1")) {
                            tv_zeou_hejiu.setText("介意");
                            gethe = 1;
                        } else {
                            tv_zeou_hejiu.setText("不限");
                            gethe = 0;
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the xUtils failure message; String.valueOf turns a null message into the
                // text "null" rather than passing null on.
                ToastUtils.show(MinezeoutjchakanAty.this, String.valueOf(s));
            }
        });
    }

}
