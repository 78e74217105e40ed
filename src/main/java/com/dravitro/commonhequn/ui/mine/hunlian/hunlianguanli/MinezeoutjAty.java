/*
 * Edits the user's partner criteria: two age bounds, two height bounds, place, free text and nine
 * choice rows. The choice rows are table-driven: KEYS, LABELS and CODES are parallel arrays
 * indexed by row, views holds the matching TextViews in the same order, and xianshi keeps each
 * row's text and its code in values in step. initParams first shows every row's default, then
 * getdata loads the saved criteria over them. Save checks the bounds, and baocun posts every field
 * with action add to the same endpoint the load uses, closing the screen on status "1".
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写/修改自己的择偶条件 (the editable twin of MinezeoutjchakanAty, same codes).
 */
public class MinezeoutjAty extends BaseActivity {
    @ViewInject(R.id.tv_zeou_back)
    TextView tv_zeou_back;
    @ViewInject(R.id.tv_zeou_baocun)
    TextView tv_zeou_baocun;
    @ViewInject(R.id.ed_zeou_age1)
    EditText ed_zeou_age1;
    @ViewInject(R.id.ed_zeou_age2)
    EditText ed_zeou_age2;
    @ViewInject(R.id.ed_zeou_shengao1)
    EditText ed_zeou_shengao1;
    @ViewInject(R.id.ed_zeou_shengao2)
    EditText ed_zeou_shengao2;
    @ViewInject(R.id.ed_zeou_suozaidi)
    EditText ed_zeou_suozaidi;
    @ViewInject(R.id.ed_zeou_yaoqiu)
    EditText ed_zeou_yaoqiu;
    @ViewInject(R.id.tv_zeou_xueli)
    TextView tv_zeou_xueli;
    @ViewInject(R.id.tv_zeou_tixing)
    TextView tv_zeou_tixing;
    @ViewInject(R.id.tv_zeou_shouru)
    TextView tv_zeou_shouru;
    @ViewInject(R.id.tv_zeou_hunyinzhuangtai)
    TextView tv_zeou_hunyinzhuangtai;
    @ViewInject(R.id.tv_zeou_quanmang)
    TextView tv_zeou_quanmang;
    @ViewInject(R.id.tv_zeou_sfxiaohai)
    TextView tv_zeou_sfxiaohai;
    @ViewInject(R.id.tv_zeou_getxiaohai)
    TextView tv_zeou_getxiaohai;
    @ViewInject(R.id.tv_zeou_xiyan)
    TextView tv_zeou_xiyan;
    @ViewInject(R.id.tv_zeou_hejiu)
    TextView tv_zeou_hejiu;

    /** Request keys of the choice rows, their labels and the codes sent; index 0 is the default. */
    static final String[] KEYS = {"xueli", "tixing", "shouru", "marr", "isjsqm", "child", "isbaby", "issmoke", "isdrink"};
    /**
     * Each row of LABELS and CODES must have the same length, because the index tapped in the
     * dialog is used in both. A code's position, not its value, picks its label; for example, row
     * xueli sends 2 for 高中 and never sends 1.
     */
    static final String[][] LABELS = {
            {"不限", "高中", "中专", "大专", "本科", "硕士", "博士"},
            {"不限", "偏瘦", "一般", "偏胖", "运动型"},
            {"不限", "5000以下", "5000-10000元", "10000-20000元", "两万以上"},
            {"不限", "未婚"},
            {"因人而异", "接受", "不接受"},
            {"不限", "介意", "不介意"},
            {"视情况而定", "要", "不要"},
            {"不限", "介意", "不介意"},
            {"不限", "介意", "不介意"}};
    /**
     * Codes are not always zero-based: for isjsqm and isbaby the default at index 0 is code 3.
     */
    static final String[][] CODES = {
            {"0", "2", "3", "4", "5", "6", "7"},
            {"0", "1", "2", "3", "4"},
            {"0", "1", "2", "3", "4"},
            {"0", "1"},
            {"3", "1", "2"},
            {"0", "1", "2"},
            {"3", "1", "2"},
            {"0", "1", "2"},
            {"0", "1", "2"}};
    /**
     * Same order as KEYS; it is built in initParams after injection, so xianshi cannot run before
     * then.
     */
    TextView[] views;
    /**
     * Current code per key and the source baocun sends; the default pass in initParams fills every
     * key.
     */
    Map<String, String> values = new HashMap<String, String>();

    @Override
    protected int getLayoutId() {
        return R.layout.zeou_bianji;
    }

    @Override
    protected void initParams() throws JSONException {
        views = new TextView[]{tv_zeou_xueli, tv_zeou_tixing, tv_zeou_shouru, tv_zeou_hunyinzhuangtai,
                tv_zeou_quanmang, tv_zeou_sfxiaohai, tv_zeou_getxiaohai, tv_zeou_xiyan, tv_zeou_hejiu};
        for (int i = 0; i < KEYS.length; i++) {
            // Copied to a final local so each listener keeps its own row.
            final int row = i;
            // Defaults are set first, so values holds every key even if the load fails.
            xianshi(row, CODES[row][0]);
            views[row].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(MinezeoutjAty.this).setItems(LABELS[row], new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which is the index of the tapped item and is used directly as the
                            // index into CODES.
                            xianshi(row, CODES[row][which]);
                        }
                    }).show();
                }
            });
        }
        tv_zeou_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_zeou_baocun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty bounds become "0", and an upper bound of "0" means no limit and skips the
                // comparison. Example: ages 30 and 25 are rejected, while 30 and an empty upper
                // bound pass.
                String age = shuzi(ed_zeou_age1), age2 = shuzi(ed_zeou_age2);
                String height = shuzi(ed_zeou_shengao1), height2 = shuzi(ed_zeou_shengao2);
                if (!age2.equals("0") && Integer.parseInt(age) > Integer.parseInt(age2)) {
                    ToastUtils.show(MinezeoutjAty.this, "最小年龄应小于最大年龄");
                } else if (!height2.equals("0") && Integer.parseInt(height) > Integer.parseInt(height2)) {
                    ToastUtils.show(MinezeoutjAty.this, "最低身高应小于最高身高");
                } else {
                    try {
                        baocun(age, age2, height, height2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Called last so that the loaded values overwrite the defaults set above.
        getdata();
    }

    /** Shows the label of a row's code; an unknown code shows the row's default. */
    private void xianshi(int row, String code) {
        // Starting at the default means a null or unknown code from the server shows index 0.
        int which = 0;
        for (int j = 0; j < CODES[row].length; j++) {
            if (CODES[row][j].equals(code)) {
                which = j;
            }
        }
        views[row].setText(LABELS[row][which]);
        // Stores the matched code rather than the one passed in, so values only ever holds codes
        // listed in CODES.
        values.put(KEYS[row], CODES[row][which]);
    }

    /** A bound field as sent: "0" (no limit) when empty. */
    private String shuzi(EditText et) {
        String s = et.getText().toString().trim();
        return s.equals("") ? "0" : s;
    }

    private void bianjie(EditText et, String value) {
        // Inverse of shuzi: a missing value or "0" shows as an empty field. It is also used for
        // the free-text other field, so a text of exactly "0" shows empty.
        et.setText(value == null || value.equals("0") ? "" : value);
    }

    /** Loads my current criteria (same request as MinezeoutjchakanAty, with my own id). */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        json.put("action", "view");
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WODZEOUDONGTAI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                bianjie(ed_zeou_age1, map.get("age"));
                bianjie(ed_zeou_age2, map.get("age2"));
                bianjie(ed_zeou_shengao1, map.get("height"));
                bianjie(ed_zeou_shengao2, map.get("height2"));
                // workplace is set directly, so it skips the "0" handling.
                ed_zeou_suozaidi.setText(map.get("workplace"));
                bianjie(ed_zeou_yaoqiu, map.get("other"));
                for (int i = 0; i < KEYS.length; i++) {
                    // A key missing from the response yields null, which xianshi shows as the row
                    // default.
                    xianshi(i, map.get(KEYS[i]));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed load only shows a toast; the defaults stay and can still be saved.
                ToastUtils.show(MinezeoutjAty.this, msg);
            }
        });
    }

    /**
     * The bounds arrive already checked by the save listener, and the choice codes come from
     * values.
     */
    private void baocun(String age, String age2, String height, String height2) throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        json.put("action", "add");
        json.put("age", age);
        json.put("age2", age2);
        json.put("height", height);
        json.put("height2", height2);
        json.put("workplace", ed_zeou_suozaidi.getText().toString().trim());
        json.put("other", ed_zeou_yaoqiu.getText().toString().trim());
        for (String key : KEYS) {
            json.put(key, values.get(key));
        }
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WODZEOUDONGTAI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // The server's mess text is shown for both outcomes; only status "1" closes the
                // screen.
                ToastUtils.show(MinezeoutjAty.this, map.get("mess"));
                if ("1".equals(map.get("status"))) {
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(MinezeoutjAty.this, msg);
            }
        });
    }
}
