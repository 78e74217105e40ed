/*
 * Shows another user's profile page. It reads the target id, type and name from the launching
 * Intent, fetches that user's base info and the friend status from the server, and fills the
 * header views and buttons from the replies. Five radio buttons and a ViewPager of five fragments
 * are kept in step: clicking button i shows page i, and selecting page i checks button i. Three
 * buttons post requests for a friend request, a follow and a message, each carrying the stored
 * current user id and the target id. Every request goes through xUtils HttpUtils as a single form
 * field named "json", and replies are shown as toasts or written into views.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.konjian.GongyiFrt;
import com.dravitro.commonhequn.ui.jiaoyou.konjian.HuodongFrt;
import com.dravitro.commonhequn.ui.jiaoyou.konjian.WenzhangFrt;
import com.dravitro.commonhequn.ui.jiaoyou.konjian.XiangceFrt;
import com.dravitro.commonhequn.ui.jiaoyou.konjian.ZiliaoFrt;
import com.dravitro.commonhequn.ui.jiaoyou.konjian.hunlianFrt;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyouKonjian extends BaseActivity {
    @ViewInject(R.id.tv_konjian_back)
    TextView tv_konjian_back;
    @ViewInject(R.id.viewpager_konjian)
    ViewPager viewpager_konjian;
    @ViewInject(R.id.rG_konjian)
    RadioGroup rG_konjian;
    @ViewInject(R.id.rd_xiangce)
    RadioButton rd_xiangce;
    @ViewInject(R.id.rd_ziliao)
    RadioButton rd_ziliao;
    @ViewInject(R.id.rd_huodong)
    RadioButton rd_huodong;
    @ViewInject(R.id.rd_gongyiss)
    RadioButton rd_gonyiss;
    @ViewInject(R.id.rd_qinggan)
    RadioButton rd_qinggan;
    @ViewInject(R.id.btn_jiaguanzhu)
    Button btn_jiaguanzhu;
    @ViewInject(R.id.btn_liaotian)
    Button btn_liaotian;
    @ViewInject(R.id.tv_konjian_canjitype)
    TextView tv_konjian_canjitype;
    @ViewInject(R.id.tv_konjian_canjidu)
    TextView tv_konjian_canjidu;
    @ViewInject(R.id.tv_konjian_nicheng)
    TextView tv_konjian_nicheng;
    @ViewInject(R.id.tv_konjian_aixinzhi)
    TextView tv_konjian_aixinzhi;
    @ViewInject(R.id.tv_konjian_chengzxhangzhi)
    TextView tv_konjian_chengzxhangzhi;
    @ViewInject(R.id.tv_konjian_nianlin)
    ImageView tv_konjian_nianlin;
    @ViewInject(R.id.im_konjian_nannv)
    ImageView im_konjian_nannv;
    @ViewInject(R.id.rm_konjian_touxiang)
    RecyclerImageView rm_konjian_touxiang;
    @ViewInject(R.id.im_konjian_beijing)
    ImageView im_konjian_beijing;
    @ViewInject(R.id.ben_tainjiahaoyou)
    Button ben_tainjiahaoyou;
    @ViewInject(R.id.tv_title_konjian)
    TextView tv_title_konjian;

    /**
     * Raw list of the pager's fragments. Its insertion order gives the page indexes, which
     * txListener indexes 0 to 4 and onPageSelected rely on.
     */
    private ArrayList fragmentList;
    /**
     * Target user id from the Intent extra "id". It is sent as targetid in the button and
     * friend-status requests and as now_userid in getdata. It is also compared with the stored
     * user id to detect the user's own page.
     */
    String id;
    /**
     * Intent extra "type". "1" selects the ziliao label and ZiliaoFrt, and any other value selects
     * the hunlian label and hunlianFrt. The extra must be present, because equals is called on it
     * directly.
     */
    String type;
    String name;
    /**
     * Current user's id, read once from SharedPloginUtils with "" as the default. The asynchronous
     * getdatas callback reads it later.
     */
    private String userid;

    /**
     * Returns the target user id held in id, as set from the Intent in initParams.
     */
    public String getDatas() {
        return id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_konjian;
    }

    @Override
    protected void initParams() {
        // The extras are read first because the type, id and name checks below and InitViewPager
        // depend on them.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
        tv_konjian_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The marital-status image stays hidden until getdata's reply sets its picture and makes
        // it visible again.
        tv_konjian_nianlin.setVisibility(View.GONE);
        // For example, type "1" labels the fifth tab with the ziliao text and hides the follow
        // button. Type "2" uses the hunlian text and shows the follow button, though getdatas may
        // change this visibility when its reply arrives.
        if (type.equals("1")) {
            rd_qinggan.setText("资料");
            btn_jiaguanzhu.setVisibility(View.GONE);
        } else {
            rd_qinggan.setText("婚恋");
            btn_jiaguanzhu.setVisibility(View.VISIBLE);
        }
        tv_title_konjian.setText(name + "的空间");

        // On the user's own page, the add-friend and chat buttons are hidden. getdatas repeats
        // this check in its not-friend branch because that branch makes the add-friend button
        // visible again.
        userid = SharedPloginUtils.getValue(this, "userid", "");
        if (userid.equals(id)) {
            ben_tainjiahaoyou.setVisibility(View.GONE);
            btn_liaotian.setVisibility(View.GONE);
        }

        // Both methods throw only from JSONObject.put, before anything is sent. Because they share
        // one try block, an exception in getdata also skips getdatas. Both requests are
        // asynchronous, so their replies can arrive after the pager has been built.
        try {
            getdata();
            getdatas();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Friend request: posts the current user id, the stored phone, the target id and action
        // "sq" to IPConfig.ADDF. The userid and phone are read again at click time; the local
        // userid hides the field.
        ben_tainjiahaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject jsonObject = new JSONObject();
                String phone = SharedPloginUtils.getValue(JiaoyouKonjian.this, "phone", "");
                String userid = SharedPloginUtils.getValue(JiaoyouKonjian.this, "userid", "");
                try {
                    jsonObject.put("now_userid", userid);
                    jsonObject.put("login_user", phone);
                    jsonObject.put("targetid", id);
                    jsonObject.put("action", "sq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", jsonObject.toString());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                        // Both branches show the server's "mess", so success and refusal differ
                        // only in the text. A response without "status" takes the else branch.
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(JiaoyouKonjian.this, map.get("mess"));
                        } else {
                            ToastUtils.show(JiaoyouKonjian.this, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Network or HTTP failure: shows a generic toast and logs the message,
                        // which String.valueOf turns into "null" if it is missing.
                        ToastUtils.show(JiaoyouKonjian.this, "网络异常");
                        L.e("huodongaixin", String.valueOf(s));

                    }
                });
            }
        });

        // Follow button: posts to IPConfig.JIAGUANZHU with the same action "sq" but no login_user
        // field. The reply is handled the same way as the friend request.
        btn_jiaguanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                JSONObject jsonObject = new JSONObject();
                String userid = SharedPloginUtils.getValue(JiaoyouKonjian.this, "userid", "");
                try {
                    jsonObject.put("now_userid", userid);
                    jsonObject.put("targetid", id);
                    jsonObject.put("action", "sq");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json", jsonObject.toString());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.JIAGUANZHU, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(JiaoyouKonjian.this, map.get("mess"));
                        } else {
                            ToastUtils.show(JiaoyouKonjian.this, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(JiaoyouKonjian.this, "网络异常");
                        L.e("huodongaixin", String.valueOf(s));

                    }
                });
            }
        });

        // Chat button: opens a dialog with a text field and sends the entered text as a message to
        // the target user.
        btn_liaotian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built in code and declared final so the positive-button listener can read its
                // text when the button is pressed.
                final EditText et = new EditText(JiaoyouKonjian.this);
                et.setHint("对他（她）说的话");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(10, 5, 10, 5);
                et.setLayoutParams(lp);
                et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                new AlertDialog.Builder(JiaoyouKonjian.this).setTitle("聊天").setView(et)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String input = et.getText().toString().trim();
                                // The text is trimmed first, so whitespace-only input counts as
                                // empty and only triggers the warning toast. The dialog still
                                // closes, because AlertDialog buttons dismiss by default.
                                if (input.equals("")) {
                                    ToastUtils.show(JiaoyouKonjian.this, "内容不能为空");
                                } else {
                                    // Uses the same endpoint as the friend request, IPConfig.ADDF.
                                    // This request differs by action "mess" and by the extra
                                    // "contents" field carrying the trimmed text.
                                    RequestParams params = new RequestParams();
                                    JSONObject jsonObject = new JSONObject();
                                    String phone = SharedPloginUtils.getValue(JiaoyouKonjian.this, "phone", "");
                                    String userid = SharedPloginUtils.getValue(JiaoyouKonjian.this, "userid", "");
                                    try {
                                        jsonObject.put("now_userid", userid);
                                        jsonObject.put("login_user", phone);
                                        jsonObject.put("targetid", id);
                                        jsonObject.put("action", "mess");
                                        jsonObject.put("contents", input);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    params.addBodyParameter("json", jsonObject.toString());
                                    HttpUtils httpUtils = new HttpUtils();
                                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ADDF, params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            String result = responseInfo.result;
                                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                                            if ("1".equals(map.get("status"))) {
                                                ToastUtils.show(JiaoyouKonjian.this, map.get("mess"));
                                            } else {
                                                ToastUtils.show(JiaoyouKonjian.this, map.get("mess"));
                                            }
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            ToastUtils.show(JiaoyouKonjian.this, "网络异常");
                                            L.e("huodongaixin", String.valueOf(s));
                                        }
                                    });
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
        // These indexes must match the fragmentList order in InitViewPager and the page checks in
        // onPageSelected.
        rd_xiangce.setOnClickListener(new txListener(0));
        rd_ziliao.setOnClickListener(new txListener(1));
        rd_huodong.setOnClickListener(new txListener(2));
        rd_gonyiss.setOnClickListener(new txListener(3));
        rd_qinggan.setOnClickListener(new txListener(4));

        InitViewPager();
    }

    /**
     * Creates six fragments but adds only five: four fixed pages, then one chosen by type. It
     * hands the list to MyFragmentPagerAdapter and attaches the listener that syncs the radio
     * buttons.
     */
    public void InitViewPager() {
        fragmentList = new ArrayList<>();
        XiangceFrt xiangceFrt = new XiangceFrt();
        WenzhangFrt wenzhangFrt = new WenzhangFrt();
        HuodongFrt huodongFrt = new HuodongFrt();
        GongyiFrt gongyiFrt = new GongyiFrt();
        ZiliaoFrt ziliaoFrt = new ZiliaoFrt();
        hunlianFrt hunlianFrt = new hunlianFrt();
        fragmentList.add(xiangceFrt);
        fragmentList.add(wenzhangFrt);
        fragmentList.add(huodongFrt);
        fragmentList.add(gongyiFrt);
        // Page 4 is ZiliaoFrt when type is "1" and hunlianFrt otherwise. The unused fragment is
        // created but never added.
        if (type.equals("1")) {
            fragmentList.add(ziliaoFrt);
        } else {
            fragmentList.add(hunlianFrt);
        }
        viewpager_konjian.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager_konjian.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 获取个人基本资料
     */
    private void getdata() throws JSONException {
        // Profile request: sends the target id as now_userid with an empty action to
        // IPConfig.KONJIAN. The reply's "baseinfo" value is itself a JSON string and is parsed
        // into a second map.
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("now_userid", id);
        jsonObject.put("action", "");
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                String other = JSONUtils.parseKeyAndValueToMap(result).get("baseinfo");
                final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(other);
                // All view writes run inside runOnUiThread. Missing keys give null values to
                // setText and fall to the else branches below.
                JiaoyouKonjian.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_konjian_canjitype.setText(list.get("canjitype"));
                        tv_konjian_canjidu.setText(list.get("canjidu"));
                        tv_konjian_nicheng.setText(list.get("nicheng"));
                        tv_konjian_aixinzhi.setText(list.get("aixin"));
                        tv_konjian_chengzxhangzhi.setText(list.get("chengzhang"));
                        // "2" shows the yihun image. Any other value, including a missing one,
                        // shows danshen.
                        if ("2".equals(list.get("ismarried"))) {
                            tv_konjian_nianlin.setImageResource(R.mipmap.yihun);
                        } else {
                            tv_konjian_nianlin.setImageResource(R.mipmap.danshen);
                        }
                        tv_konjian_nianlin.setVisibility(View.VISIBLE);
                        // "1" shows the nan image, and anything else shows nv.
                        if ("1".equals(list.get("gender"))) {
                            im_konjian_nannv.setImageResource(R.mipmap.nan);
                        } else {
                            im_konjian_nannv.setImageResource(R.mipmap.nv);
                        }
                        // The avatar URL is IPConfig.IPTU followed by the photo path. It is
                        // resized to 250x250 and center-cropped. RGB_565 stores 2 bytes per pixel,
                        // so the bitmap is 250*250*2 = 125,000 bytes. NO_CACHE and NO_STORE skip
                        // reading and writing Picasso's memory cache, so each visit downloads the
                        // image again.
                        Picasso.with(JiaoyouKonjian.this)
                                .load(IPConfig.IPTU + list.get("photo"))
                                .placeholder(R.mipmap.pic)
                                .error(R.mipmap.pic)
                                .resize(250, 250)
                                .centerCrop()
                                .config(Bitmap.Config.RGB_565)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(rm_konjian_touxiang);
                        // The background uses the same URL rule and decoding but no resize, so it
                        // is decoded at its full size.
                        Picasso.with(JiaoyouKonjian.this)
                                .load(IPConfig.IPTU + list.get("bg_photo"))
                                .placeholder(R.mipmap.beijing)
                                .error(R.mipmap.beijing)
                                .config(Bitmap.Config.RGB_565)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(im_konjian_beijing);
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(JiaoyouKonjian.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }

    /**
     * 验证当前用户是否是好友关系
     */
    private void getdatas() throws JSONException {
        // Friend-status request: posts the stored user id, the target id and action "ishaoyou" to
        // IPConfig.YANZHWNGZHUANGTAI. The reply's "is_hy" value decides which buttons stay
        // visible.
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        jsonObject.put("targetid", id);
        jsonObject.put("action", "ishaoyou");
        params.addBodyParameter("json", jsonObject.toString());
        final HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(result);
                JiaoyouKonjian.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked cases: is_hy "1" with stored hunlian "2" or "5" hides add-friend
                        // and shows follow. is_hy "1" with any other hunlian hides both. Any other
                        // is_hy shows add-friend and hides follow, and on the user's own page it
                        // then hides add-friend and chat. These results override the follow
                        // visibility set from type in initParams.
                        if (list.get("is_hy").equals("1")) {
                            String hunlian = SharedPloginUtils.getValue(JiaoyouKonjian.this, "hunlian", "");
                            if (hunlian.equals("2") || hunlian.equals("5")) {
                                ben_tainjiahaoyou.setVisibility(View.GONE);
                                btn_jiaguanzhu.setVisibility(View.VISIBLE);
                            } else {
                                ben_tainjiahaoyou.setVisibility(View.GONE);
                                btn_jiaguanzhu.setVisibility(View.GONE);
                            }
                        } else {
                            ben_tainjiahaoyou.setVisibility(View.VISIBLE);
                            btn_jiaguanzhu.setVisibility(View.GONE);
                            if (userid.equals(id)) {
                                ben_tainjiahaoyou.setVisibility(View.GONE);
                                btn_liaotian.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(JiaoyouKonjian.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }

    //viewpage滑动监听事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int selectpage) {

            // Maps pages 0 to 4 to the five radio buttons. Any other index changes nothing.
            // setChecked does not call the buttons' OnClickListener, so this does not loop back
            // into txListener.
            if (selectpage == 0) {
                rd_xiangce.setChecked(true);
            } else if (selectpage == 1) {
                rd_ziliao.setChecked(true);
            } else if (selectpage == 2) {
                rd_huodong.setChecked(true);
            } else if (selectpage == 3) {
                rd_gonyiss.setChecked(true);
            } else if (selectpage == 4) {
                rd_qinggan.setChecked(true);
            }
        }
    }

    //radiobutton选择事件
    public class txListener implements View.OnClickListener {
        /**
         * Page index passed to setCurrentItem. The constructor sets it once per radio button.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Switching the page fires onPageSelected, which checks this same radio button again.
            viewpager_konjian.setCurrentItem(index);
        }
    }
}
