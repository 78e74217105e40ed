/*
 * Shows how well the signed-in user and another user match, with the other user chosen by the "id"
 * intent extra. On start, initParams reads that id and calls getdata. getdata posts a calc_pipei
 * request carrying both user ids and fills the screen from the reply. The reply holds a match text
 * under "pipei" and two sets of partner requirements. parseRequirement turns each set into a map
 * that reads missing keys as empty strings, and onSuccess translates the numeric codes into fixed
 * Chinese labels for one of two columns of TextViews. A failed request only shows a toast and logs
 * the message.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PipeiAty extends BaseActivity {
    /**
     * Views for the zeou2 column, fed from "my_tj". Each has a zeou1 twin below fed from "tar_tj".
     * Both columns follow the same code-to-label rules and differ only in the age and height
     * separators.
     */
    @ViewInject(R.id.tv_pipei_wenzi)
    TextView tv_pipei_wenzi;
    @ViewInject(R.id.tv_zeou2_getxiaohai)
    TextView tv_zeou2_getxiaohai;
    @ViewInject(R.id.tv_zeou2_hejiu)
    TextView tv_zeou2_hejiu;
    @ViewInject(R.id.tv_zeou2_hunyinzhuangtai)
    TextView tv_zeou2_hunyinzhuangtai;
    @ViewInject(R.id.tv_zeou2_quanmang)
    TextView tv_zeou2_quanmang;
    @ViewInject(R.id.tv_zeou2_sfxiaohai)
    TextView tv_zeou2_sfxiaohai;
    @ViewInject(R.id.tv_zeou2_shengao)
    TextView tv_zeou2_shengao;
    @ViewInject(R.id.tv_zeou2_shouru)
    TextView tv_zeou2_shouru;
    @ViewInject(R.id.tv_zeou2_suozaidi)
    TextView tv_zeou2_suozaidi;
    @ViewInject(R.id.tv_zeou2_tixing)
    TextView tv_zeou2_tixing;
    @ViewInject(R.id.tv_zeou2_xingshenghuo)
    TextView tv_zeou2_xingshenghuo;
    @ViewInject(R.id.tv_zeou2_xiyan)
    TextView tv_zeou2_xiyan;
    @ViewInject(R.id.tv_zeou2_xueli)
    TextView tv_zeou2_xueli;
    @ViewInject(R.id.tv_zeou2_yaoqiu)
    TextView tv_zeou2_yaoqiu;
    /**
     * Unlike its zeou1 neighbours, this view holds no data; initParams turns it into a back button
     * that closes the activity.
     */
    @ViewInject(R.id.tv_zeou1_back)
    TextView tv_zeou1_back;
    @ViewInject(R.id.tv_zeou1_getxiaohai)
    TextView tv_zeou1_getxiaohai;
    @ViewInject(R.id.tv_zeou1_hejiu)
    TextView tv_zeou1_hejiu;
    @ViewInject(R.id.tv_zeou1_hunyinzhuangtai)
    TextView tv_zeou1_hunyinzhuangtai;
    @ViewInject(R.id.tv_zeou1_quanmang)
    TextView tv_zeou1_quanmang;
    @ViewInject(R.id.tv_zeou1_sfxiaohai)
    TextView tv_zeou1_sfxiaohai;
    @ViewInject(R.id.tv_zeou1_shengao)
    TextView tv_zeou1_shengao;
    @ViewInject(R.id.tv_zeou1_shouru)
    TextView tv_zeou1_shouru;
    @ViewInject(R.id.tv_zeou1_suozaidi)
    TextView tv_zeou1_suozaidi;
    @ViewInject(R.id.tv_zeou1_tixing)
    TextView tv_zeou1_tixing;
    @ViewInject(R.id.tv_zeou1_xingshenghuo)
    TextView tv_zeou1_xingshenghuo;
    @ViewInject(R.id.tv_zeou1_xiyan)
    TextView tv_zeou1_xiyan;
    @ViewInject(R.id.tv_zeou1_xueli)
    TextView tv_zeou1_xueli;
    @ViewInject(R.id.tv_zeou1_yaoqiu)
    TextView tv_zeou1_yaoqiu;
    @ViewInject(R.id.tv_zeou2_age)
    TextView tv_zeou2_age;
    @ViewInject(R.id.tv_zeou1_age)
    TextView tv_zeou1_age;
    /**
     * Target user id from the intent extra "id", sent as targetid. It stays null if the extra is
     * absent, and org.json's put then drops the key instead of sending a null.
     */
    String id;

    @Override
    protected int getLayoutId() {
        // The hunlian_pipei layout supplies the views bound by the @ViewInject fields above.
        return R.layout.hunlian_pipei;
    }

    @Override
    protected void initParams() throws JSONException {
        // id must be set before getdata runs, because the request body copies it when the request
        // is built.
        id = getIntent().getStringExtra("id");
        getdata();
        tv_zeou1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Builds one JSON body, posts it as a form field, and handles the reply asynchronously; views
     * are touched only inside the runOnUiThread block of onSuccess.
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        // Signed-in user id from shared preferences, or an empty string when none is stored;
        // either way it is sent as now_userid unchanged.
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            object.put("targetid", id);
            object.put("now_userid", userid);
            object.put("action", "calc_pipei");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole payload travels as a single string in the body parameter "json", not as
        // separate form fields.
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.PIPEI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // map1 is final so the Runnable below can read it; unlike the two requirement maps
                // it has no empty-string default.
                final Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The match text is shown exactly as returned; a missing "pipei" key
                        // yields null here, not an empty string.
                        tv_pipei_wenzi.setText(map1.get("pipei"));
                        // "tar_tj" fills the zeou1 column and "my_tj" fills the zeou2 column. Each
                        // is a nested JSON string that is parsed a second time. A missing object
                        // or key reads as an empty string.
                        HashMap<String, String> map = parseRequirement(map1.get("tar_tj"));
                        HashMap<String, String> map2 = parseRequirement(map1.get("my_tj"));
                        // Example: age "1985" and age2 "1995" give "1985年到1995年"; with both keys
                        // missing the text is "年到年".
                        tv_zeou2_age.setText(map2.get("age") + "年到" + map2.get("age2") + "年");
                        // Height follows the same pattern: height "160" and height2 "175" give
                        // "160到175cm".
                        tv_zeou2_shengao.setText(map2.get("height") + "到" + map2.get("height2") + "cm");
                        // This raw code stays only until the xueli mapping further down overwrites
                        // it, and every value is overwritten because that mapping ends in an else.
                        tv_zeou2_xueli.setText(map2.get("xueli"));
                        // Every lookup calls equals on the map value. A missing key reads as an
                        // empty string and takes the same branch as an unknown code.
                        if (map2.get("sex").equals("1")) {
                            tv_zeou2_xingshenghuo.setText("接受");
                        } else if (map2.get("sex").equals("2")) {
                            tv_zeou2_xingshenghuo.setText("拒绝");
                        } else {
                            tv_zeou2_xingshenghuo.setText("不限");
                        }
                        // isjsqm has no else branch, so a code other than 1, 2 or 3, including a
                        // missing key, leaves whatever text the view already had.
                        if (map2.get("isjsqm").equals("1")) {
                            tv_zeou2_quanmang.setText("接受");
                        } else if (map2.get("isjsqm").equals("2")) {
                            tv_zeou2_quanmang.setText("不接受");
                        } else if (map2.get("isjsqm").equals("3")) {
                            tv_zeou2_quanmang.setText("因人而异");
                        }
                        // Free-text requirement, shown as sent.
                        tv_zeou2_yaoqiu.setText(map2.get("other"));
                        // Codes 1 to 4 are body types; anything else, including an empty value,
                        // shows 不限.
                        if (map2.get("tixing").equals("1")) {
                            tv_zeou2_tixing.setText("偏瘦");
                        } else if (map2.get("tixing").equals("2")) {
                            tv_zeou2_tixing.setText("一般");
                        } else if (map2.get("tixing").equals("3")) {
                            tv_zeou2_tixing.setText("偏胖");
                        } else if (map2.get("tixing").equals("4")) {
                            tv_zeou2_tixing.setText("运动型");
                        } else {
                            tv_zeou2_tixing.setText("不限");
                        }
                        // Income bands by code, e.g. "3" shows 10000-20000元; codes outside 1 to 4
                        // show 不限.
                        if (map2.get("shouru").equals("1")) {
                            tv_zeou2_shouru.setText("5000以下");
                        } else if (map2.get("shouru").equals("2")) {
                            tv_zeou2_shouru.setText("5000-10000元");
                        } else if (map2.get("shouru").equals("3")) {
                            tv_zeou2_shouru.setText("10000-20000元");
                        } else if (map2.get("shouru").equals("4")) {
                            tv_zeou2_shouru.setText("两万以上");
                        } else {
                            tv_zeou2_shouru.setText("不限");
                        }
                        // Place of work, shown as sent.
                        tv_zeou2_suozaidi.setText(map2.get("workplace"));
                        // Education codes 1 to 5 map to minimum levels, e.g. "3" shows 本科以上; any
                        // other value shows 不限.
                        if (map2.get("xueli").equals("1")) {
                            tv_zeou2_xueli.setText("高中以上");
                        } else if (map2.get("xueli").equals("2")) {
                            tv_zeou2_xueli.setText("大专以上");
                        } else if (map2.get("xueli").equals("3")) {
                            tv_zeou2_xueli.setText("本科以上");
                        } else if (map2.get("xueli").equals("4")) {
                            tv_zeou2_xueli.setText("硕士以上");
                        } else if (map2.get("xueli").equals("5")) {
                            tv_zeou2_xueli.setText("博士以上");
                        } else {
                            tv_zeou2_xueli.setText("不限");
                        }
                        // Only 1 and 0 are mapped for marr; other codes leave the view's previous
                        // text.
                        if (map2.get("marr").equals("1")) {
                            tv_zeou2_hunyinzhuangtai.setText("未婚");
                        } else if (map2.get("marr").equals("0")) {
                            tv_zeou2_hunyinzhuangtai.setText("不限");
                        }
                        // children, issmoke and isdrink share one scheme: 2 shows 不介意, 1 shows 介意,
                        // and anything else shows 不限.
                        if (map2.get("children").equals("2")) {
                            tv_zeou2_sfxiaohai.setText("不介意");
                        } else if (map2.get("children").equals("1")) {
                            tv_zeou2_sfxiaohai.setText("介意");
                        } else {
                            tv_zeou2_sfxiaohai.setText("不限");
                        }
                        // isbaby has no else branch either: codes other than 1, 2 and 3 leave the
                        // prior text in place.
                        if (map2.get("isbaby").equals("2")) {
                            tv_zeou2_getxiaohai.setText("不要");
                        } else if (map2.get("isbaby").equals("1")) {
                            tv_zeou2_getxiaohai.setText("要");
                        } else if (map2.get("isbaby").equals("3")) {
                            tv_zeou2_getxiaohai.setText("视情况而定");
                        }
                        if (map2.get("issmoke").equals("2")) {
                            tv_zeou2_xiyan.setText("不介意");
                        } else if (map2.get("issmoke").equals("1")) {
                            tv_zeou2_xiyan.setText("介意");
                        } else {
                            tv_zeou2_xiyan.setText("不限");
                        }
                        if (map2.get("isdrink").equals("2")) {
                            tv_zeou2_hejiu.setText("不介意");
                        } else if (map2.get("isdrink").equals("1")) {
                            tv_zeou2_hejiu.setText("介意");
                        } else {
                            tv_zeou2_hejiu.setText("不限");
                        }


                        // The zeou1 column repeats the same mapping from map, the parsed tar_tj,
                        // but joins ranges with a hyphen: age "1985" and age2 "1995" give
                        // "1985年-1995年".
                        tv_zeou1_age.setText(map.get("age") + "年-" + map.get("age2") + "年");
                        // Example: height "160" and height2 "175" give "160-175cm".
                        tv_zeou1_shengao.setText(map.get("height") + "-" + map.get("height2") + "cm");
                        // As in the zeou2 column, the xueli mapping below overwrites this raw
                        // code.
                        tv_zeou1_xueli.setText(map.get("xueli"));
                        if (map.get("sex").equals("1")) {
                            tv_zeou1_xingshenghuo.setText("接受");
                        } else if (map.get("sex").equals("2")) {
                            tv_zeou1_xingshenghuo.setText("拒绝");
                        } else {
                            tv_zeou1_xingshenghuo.setText("不限");
                        }
                        // As in zeou2, isjsqm, marr and isbaby have no else branch, so unmatched
                        // codes keep the view's previous text.
                        if (map.get("isjsqm").equals("1")) {
                            tv_zeou1_quanmang.setText("接受");
                        } else if (map.get("isjsqm").equals("2")) {
                            tv_zeou1_quanmang.setText("不接受");
                        } else if (map.get("isjsqm").equals("3")) {
                            tv_zeou1_quanmang.setText("因人而异");
                        }
                        tv_zeou1_yaoqiu.setText(map.get("other"));
                        if (map.get("tixing").equals("1")) {
                            tv_zeou1_tixing.setText("偏瘦");
                        } else if (map.get("tixing").equals("2")) {
                            tv_zeou1_tixing.setText("一般");
                        } else if (map.get("tixing").equals("3")) {
                            tv_zeou1_tixing.setText("偏胖");
                        } else if (map.get("tixing").equals("4")) {
                            tv_zeou1_tixing.setText("运动型");
                        } else {
                            tv_zeou1_tixing.setText("不限");
                        }
                        if (map.get("shouru").equals("1")) {
                            tv_zeou1_shouru.setText("5000以下");
                        } else if (map.get("shouru").equals("2")) {
                            tv_zeou1_shouru.setText("5000-10000元");
                        } else if (map.get("shouru").equals("3")) {
                            tv_zeou1_shouru.setText("10000-20000元");
                        } else if (map.get("shouru").equals("4")) {
                            tv_zeou1_shouru.setText("两万以上");
                        } else {
                            tv_zeou1_shouru.setText("不限");
                        }
                        tv_zeou1_suozaidi.setText(map.get("workplace"));
                        if (map.get("xueli").equals("1")) {
                            tv_zeou1_xueli.setText("高中以上");
                        } else if (map.get("xueli").equals("2")) {
                            tv_zeou1_xueli.setText("大专以上");
                        } else if (map.get("xueli").equals("3")) {
                            tv_zeou1_xueli.setText("本科以上");
                        } else if (map.get("xueli").equals("4")) {
                            tv_zeou1_xueli.setText("硕士以上");
                        } else if (map.get("xueli").equals("5")) {
                            tv_zeou1_xueli.setText("博士以上");
                        } else {
                            tv_zeou1_xueli.setText("不限");
                        }
                        if (map.get("marr").equals("1")) {
                            tv_zeou1_hunyinzhuangtai.setText("未婚");
                        } else if (map.get("marr").equals("0")) {
                            tv_zeou1_hunyinzhuangtai.setText("不限");
                        }
                        if (map.get("children").equals("2")) {
                            tv_zeou1_sfxiaohai.setText("不介意");
                        } else if (map.get("children").equals("1")) {
                            tv_zeou1_sfxiaohai.setText("介意");
                        } else {
                            tv_zeou1_sfxiaohai.setText("不限");
                        }
                        if (map.get("isbaby").equals("2")) {
                            tv_zeou1_getxiaohai.setText("不要");
                        } else if (map.get("isbaby").equals("1")) {
                            tv_zeou1_getxiaohai.setText("要");
                        } else if (map.get("isbaby").equals("3")) {
                            tv_zeou1_getxiaohai.setText("视情况而定");

                        }
                        if (map.get("issmoke").equals("2")) {
                            tv_zeou1_xiyan.setText("不介意");
                        } else if (map.get("issmoke").equals("1")) {
                            tv_zeou1_xiyan.setText("介意");
                        } else {
                            tv_zeou1_xiyan.setText("不限");
                        }
                        if (map.get("isdrink").equals("2")) {
                            tv_zeou1_hejiu.setText("不介意");
                        } else if (map.get("isdrink").equals("1")) {
                            tv_zeou1_hejiu.setText("介意");
                        } else {
                            tv_zeou1_hejiu.setText("不限");
                        }
                    }
                });

            }

            // On failure nothing on screen changes except a toast. s is passed to L.e, and
            // String.valueOf turns a null s into "null".
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(PipeiAty.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });

    }

    /**
     * Parses a JSON object string through JSONUtils into a HashMap whose get returns "" instead of
     * null, so the equals checks in onSuccess can run on keys the reply lacks. Only get is
     * overridden; containsKey and iteration still see just the parsed entries. Because the method
     * is static, the anonymous subclass holds no reference to the activity.
     */
    private static HashMap<String, String> parseRequirement(String json) {
        HashMap<String, String> result = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                String value = super.get(key);
                // Example: if the parsed map holds sex=1 and no marr, get("sex") returns "1" and
                // get("marr") returns "". A key stored with a null value also reads as "".
                return value == null ? "" : value;
            }
        };
        // putAll copies the parsed entries into the defaulting map; the default applies only
        // through get, which is how every read in onSuccess is made.
        result.putAll(JSONUtils.parseKeyAndValueToMap(json));
        return result;
    }

}
