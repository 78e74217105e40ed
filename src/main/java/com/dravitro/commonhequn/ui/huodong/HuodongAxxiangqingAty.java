/*
 * Shows the detail page of one entry whose id comes from the launching Intent. getdata posts that
 * id with the stored login values to IPConfig.AIXINBYID and fills the header image, title, two
 * text blocks and the comment list from the reply. Four radio buttons, handled by txListener,
 * switch which of four content views is visible. btn_gi_shenqing only checks two stored flags and
 * shows a toast. btn_gi_juan builds a popup form each time, dims the window behind it and posts
 * the entered amount and intent to IPConfig.WODJUANKUAN; the popup and its input fields live in
 * fields set by initPopuptWindow and read by its confirm handler.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.PinlunAdapter2;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuodongAxxiangqingAty extends BaseActivity {
    @ViewInject(R.id.gv_aahdxq_tupian)
    GradViewJGF gv_aahdxq_tupian;
    @ViewInject(R.id.im_aixinjieli_tou)
    ImageView im_aixinjieli_tou;
    @ViewInject(R.id.tv_aixinjieli_title)
    TextView tv_aixinjieli_title;
    @ViewInject(R.id.liv_aahdxq_pinglun)
    JGFListview liv_aahdxq_pinglun;
    @ViewInject(R.id.btn_gi_shenqing)
    Button btn_gi_shenqing;
    @ViewInject(R.id.btn_gi_juan)
    Button btn_gi_juan;
    @ViewInject(R.id.tv_aixinback)
    ImageView tv_aixinback;
    @ViewInject(R.id.rd_shuoming)
    RadioButton rd_shuoming;
    @ViewInject(R.id.rd_jingcai)
    RadioButton rd_jingcai;
    @ViewInject(R.id.rd_jinzhan)
    RadioButton rd_jinzhan;
    @ViewInject(R.id.rd_caiwu)
    RadioButton rd_caiwu;
    @ViewInject(R.id.tv_aahdxq_xq)
    TextView tv_aahdxq_xq;
    @ViewInject(R.id.tv_aahdxq_zifei)
    TextView tv_aahdxq_zifei;
    @ViewInject(R.id.rG_aixinxaing)
    RadioGroup rG_aixinxaing;
    private int offset;
    /**
     * Selected tab, 1 to 4 in the order rd_shuoming, rd_jingcai, rd_jinzhan, rd_caiwu, set by
     * txListener.
     */
    private int currIndex;
    private int bmpW;
    /**
     * Entry id taken from the "id" Intent extra and sent with both the detail request and the
     * donation request.
     */
    String id;
    /**
     * Comment rows parsed from the "pinglun" value of the detail reply.
     */
    ArrayList<Map<String, String>> lists;
    private ArrayList<Fragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_axxaingqing;
    }

    @Override
    protected void initParams() {
        // Read before getdata runs because the request body includes it; a missing extra leaves it
        // null.
        id = getIntent().getStringExtra("id");
        // Keeps the comment list from taking focus when the page is laid out.
        liv_aahdxq_pinglun.setFocusable(false);
        try {
            // Starts the asynchronous detail request; the views are filled later, in its callback.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_aixinback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Each radio button gets its own listener instance, and all of them share the switch on
        // the clicked view's id.
        rd_shuoming.setOnClickListener(new txListener());
        rd_jingcai.setOnClickListener(new txListener());
        rd_jinzhan.setOnClickListener(new txListener());
        rd_caiwu.setOnClickListener(new txListener());
        // Matches the rd_shuoming case in txListener, so the first screen shows the description
        // and comments; keep both in step if the tabs change.
        rd_shuoming.setChecked(true);
        tv_aahdxq_xq.setVisibility(View.VISIBLE);
        liv_aahdxq_pinglun.setVisibility(View.VISIBLE);
        gv_aahdxq_tupian.setVisibility(View.GONE);
        tv_aahdxq_zifei.setVisibility(View.GONE);
        btn_gi_shenqing.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Both flags default to "0" when absent. The success toast appears only when
                // "shiming" and then "zhiyuan" are both "1", and no request is sent in any case.
                String shiming = SharedPloginUtils.getValue(HuodongAxxiangqingAty.this, "shiming", "0");
                if (shiming.equals("1")) {
                    String zhiyuan = SharedPloginUtils.getValue(HuodongAxxiangqingAty.this, "zhiyuan", "0");
                    if (zhiyuan.equals("1")) {
                        ToastUtils.show(HuodongAxxiangqingAty.this, "报名成功");
                    } else {
                        ToastUtils.show(HuodongAxxiangqingAty.this, "请去我的页面进行志愿者认证");
                    }
                } else {
                    ToastUtils.show(HuodongAxxiangqingAty.this, "请去我的页面进行实名认证");
                }

            }
        });
        btn_gi_juan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Builds a fresh popup and form, replacing any previous one in popupWindow, then
                // shows it centred in the window that holds the button.
                HuodongAxxiangqingAty.this.getPopupWindow();
                HuodongAxxiangqingAty.this.popupWindow.showAtLocation(arg0,
                        Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Inflates the donation form, stores its fields, prefills the date and intent, dims the
     * activity window to half opacity and wires the confirm, dismiss and touch handlers. The
     * dimming is undone only in the dismiss listener.
     */
    public void initPopuptWindow() {

        View contentView = getLayoutInflater().inflate(
                R.layout.dilog_juankuan, null, false);
        et_juankuan_mingzi = (EditText) contentView
                .findViewById(R.id.et_juankuan_mingzi);
        et_juankuan_shijian = (EditText) contentView
                .findViewById(R.id.et_juankuan_shijian);
        et_juankuan_jine = (EditText) contentView
                .findViewById(R.id.et_juankuan_jine);
        et_juankuan_yixiang = (EditText) contentView
                .findViewById(R.id.et_juankuan_yixiang);
        et_juankuan_beizhu = (EditText) contentView
                .findViewById(R.id.et_juankuan_beizhu);
        btn_juankuan_queding = (Button) contentView
                .findViewById(R.id.btn_juankuan_queding);
        // The pattern ends in three spaces, so the prefilled date carries them too; this text is
        // for display only, because the confirm handler formats the current time again.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   ");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str1 = formatter.format(curDate);
        et_juankuan_shijian.setText(str1);
        et_juankuan_yixiang.setText("默认本次活动");
        // The last argument makes the popup focusable so its EditTexts can receive keyboard input.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // 0xffffff has a zero alpha byte, so this background is fully transparent; on older
        // platform versions a PopupWindow needs a background to close on outside touches or Back.
        ColorDrawable cd = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.update();
        btn_juankuan_queding.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   ");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间

                // Fields are trimmed, so input made only of spaces counts as empty in the checks
                // below.
                String juankuan_mingzi = et_juankuan_mingzi.getText().toString().trim();
                String juankuan_shijian = formatter.format(curDate);
                String juankuan_jine = et_juankuan_jine.getText().toString().trim();
                String juankuan_yixiang = et_juankuan_yixiang.getText().toString().trim();
                String juankuan_beizhu = et_juankuan_beizhu.getText().toString().trim();
                // The checks run in the order name, amount, intent; the first empty one shows its
                // toast and nothing is sent. The name is required here but is not part of the
                // request.
                if (juankuan_mingzi.equals("") || juankuan_mingzi == null) {
                    ToastUtils.show(HuodongAxxiangqingAty.this, "请填写名字");

                } else if (juankuan_jine.equals("") || juankuan_jine == null) {
                    ToastUtils.show(HuodongAxxiangqingAty.this, "请填写金额");

                } else if (juankuan_yixiang.equals("") || juankuan_yixiang == null) {
                    ToastUtils.show(HuodongAxxiangqingAty.this, "请填写意向");

                } else {
                    RequestParams params = new RequestParams();
                    JSONObject object = new JSONObject();
                    String phone = SharedPloginUtils.getValue(HuodongAxxiangqingAty.this, "phone", "");
                    String userid = SharedPloginUtils.getValue(HuodongAxxiangqingAty.this, "userid", "");
                    try {
                        // Only these six keys go into the body: the date and remark values are
                        // read above but not sent, and the amount is sent as the typed text.
                        object.put("now_userid", userid);
                        object.put("login_user", phone);
                        object.put("action", "add");
                        object.put("id", id);
                        object.put("content", juankuan_yixiang);
                        object.put("money", juankuan_jine);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // As with the detail request, the whole JSON object travels as the single form
                    // field "json".
                    params.addBodyParameter("json", object.toString());
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.WODJUANKUAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                            int statusCode = stringResponseInfo.statusCode;
                            String result = stringResponseInfo.result;
                            Map<String, String> userInfo = JSONUtils.parseKeyAndValueToMap(result);
                            String status = userInfo.get("status");
                            // A status of "1" counts as accepted, and any other value shows the
                            // server's "mess" text; the popup stays open in both cases.
                            if (status.equals("1")) {
                                ToastUtils.show(HuodongAxxiangqingAty.this,"请联系老大进行登记");
                            } else {
                                ToastUtils.show(HuodongAxxiangqingAty.this, userInfo.get("mess"));
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.show(HuodongAxxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });

        // Restores full opacity however the popup was closed, undoing the dimming set above.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = HuodongAxxiangqingAty.this.getWindow().getAttributes();
                lp.alpha = 1f;
                HuodongAxxiangqingAty.this.getWindow().setAttributes(lp);

            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch that reaches the content view itself, rather than being consumed by an
                // input or the button, closes the popup. The field is then cleared, and the next
                // btn_gi_juan tap builds a new popup.
                if ((popupWindow != null) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;

                }

                // Returning false leaves the event unconsumed, so normal touch handling still
                // runs.
                return false;
            }

        });

    }

    /**
     * Shared by the four radio buttons: each case records its tab number and shows the one view
     * tied to that tab, or none for rd_caiwu.
     */
    public class txListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            switch (arg0.getId()) {
                case R.id.rd_shuoming:
                    currIndex = 1;
                    // The description text and the comment list are shown together, while the
                    // image grid and the second text block are hidden.
                    tv_aahdxq_xq.setVisibility(View.VISIBLE);
                    liv_aahdxq_pinglun.setVisibility(View.VISIBLE);
                    gv_aahdxq_tupian.setVisibility(View.GONE);
                    tv_aahdxq_zifei.setVisibility(View.GONE);
                    break;
                case R.id.rd_jingcai:
                    currIndex = 2;
                    tv_aahdxq_xq.setVisibility(View.GONE);
                    liv_aahdxq_pinglun.setVisibility(View.GONE);
                    gv_aahdxq_tupian.setVisibility(View.VISIBLE);
                    tv_aahdxq_zifei.setVisibility(View.GONE);
                    break;
                case R.id.rd_jinzhan:
                    currIndex = 3;
                    tv_aahdxq_xq.setVisibility(View.GONE);
                    liv_aahdxq_pinglun.setVisibility(View.GONE);
                    gv_aahdxq_tupian.setVisibility(View.GONE);
                    // tv_aahdxq_zifei holds the reply's "healthinfo" text set in getdata.
                    tv_aahdxq_zifei.setVisibility(View.VISIBLE);
                    break;
                case R.id.rd_caiwu:
                    currIndex = 4;
                    tv_aahdxq_xq.setVisibility(View.GONE);
                    liv_aahdxq_pinglun.setVisibility(View.GONE);
                    gv_aahdxq_tupian.setVisibility(View.GONE);
                    // This tab hides all four views, leaving the content area empty.
                    tv_aahdxq_zifei.setVisibility(View.GONE);
                    break;
            }

        }
    }

    /**
     * Current popup, replaced on every initPopuptWindow call and set to null when a touch on its
     * content closes it.
     */
    PopupWindow popupWindow;

    //捐款弹框
    EditText et_juankuan_mingzi;
    /**
     * Form fields bound in initPopuptWindow; they always point at the latest popup's views.
     */
    EditText et_juankuan_shijian;
    EditText et_juankuan_jine;
    EditText et_juankuan_yixiang;
    EditText et_juankuan_beizhu;
    Button btn_juankuan_queding;

    private void getPopupWindow() {
        initPopuptWindow();

    }

    /**
     * Posts the login values and the entry id to IPConfig.AIXINBYID. The reply is parsed twice,
     * because its "view" value is itself a JSON string holding the detail values.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String phone = SharedPloginUtils.getValue(HuodongAxxiangqingAty.this, "phone", "");
        String userid = SharedPloginUtils.getValue(HuodongAxxiangqingAty.this, "userid", "");
        object.put("login_user", phone);
        object.put("now_userid", userid);
        object.put("id", id);
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.AIXINBYID, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                int statusCode = stringResponseInfo.statusCode;
                String result = stringResponseInfo.result;
                Map<String, String> userInfo = JSONUtils.parseKeyAndValueToMap(result);
                String user = userInfo.get("view");
                // Inner map whose "photo", "subject", "message", "healthinfo" and "pinglun"
                // entries fill the views below.
                Map<String, String> userInfo2 = JSONUtils.parseKeyAndValueToMap(user);
                String jinzhan = userInfo2.get("jinzhan");

                JSONUtils.parseKeyAndValueToMapList(jinzhan);
                // Copied to a final local so the anonymous Runnable can capture it.
                final Map<String, String> map = userInfo2;
                // View updates are posted to the main thread through runOnUiThread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The photo value is a path appended to IPConfig.IPTU; R.mipmap.pic shows
                        // while the image loads and if loading fails.
                        Picasso.with(HuodongAxxiangqingAty.this).load(IPConfig.IPTU + map.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_aixinjieli_tou);
                        tv_aixinjieli_title.setText(map.get("subject"));
                        tv_aahdxq_xq.setText(map.get("message"));
                        tv_aahdxq_zifei.setText(map.get("healthinfo"));
                        // "pinglun" is another JSON string, parsed here into the comment rows.
                        lists = JSONUtils.parseKeyAndValueToMapList(map.get("pinglun"));

                        // When parsing yields null, run returns early and the comment list keeps
                        // whatever adapter it already had.
                        if ("".equals(lists) || lists == null) {

                            return;
                        } else {
                            // A new adapter is set on each successful reply, so the list shows
                            // only this reply's rows.
                            PinlunAdapter2 adapter = new PinlunAdapter2(HuodongAxxiangqingAty.this, lists);
                            liv_aahdxq_pinglun.setAdapter(adapter);
                        }
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows a fixed network-error toast and logs the library's message under the
                // "huodongaixin" tag.
                ToastUtils.show(HuodongAxxiangqingAty.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }

}
