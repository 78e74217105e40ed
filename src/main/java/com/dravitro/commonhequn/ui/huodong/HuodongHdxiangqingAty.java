/*
 * Shows the detail screen for one activity, whose id comes from the launching Intent, and lets the
 * user follow it, comment, sign up, report it, share it and open its images or the leader's space.
 * onCreate binds the views in initview, and initparameter then starts a thread that queues the
 * detail request (getdata) and the sign-up check (panduantu). Their xUtils callbacks fill the
 * views and set the shared fields youxiao, shiming, flag, list and panduanbao, which later click
 * handlers read. Three tab labels switch between the detail block, the comment list and the image
 * grid. Signing up passes checks on stored preferences before a popup form posts the entry, and a
 * new comment is appended to the same list the detail response filled.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.PinlunAdapter2;
import com.dravitro.commonhequn.adapter.ShouyeTu2Adapter;
import com.dravitro.commonhequn.entity.BackEditText;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.sharesdk.onekeyshare.OnekeyShare;
import com.dravitro.commonhequn.ui.dongtai.huodongfenx.HuodongTPfenxAty;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.jiaoyou.hunlian.HunliankonjianAty;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.renzheng.MineAddzAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingandcanjiAty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.ui.shouye.JubaoAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RoundImageView;
import com.dravitro.commonhequn.view.ViewPagerActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动组织者详情
 */
public class HuodongHdxiangqingAty extends FragmentActivity implements View.OnClickListener {
    private int bmpW;//动画图片宽度

    private int currIndex;//当前页卡编号

    private int offset;

    private ArrayList<Fragment> fragmentList;
    String TAG = "HuodongHdxiangqingAty";
    /**
     * Id of the shown activity, read from the Intent extra "id". Every request here sends it, as
     * "id" or "hdid", except the space check in getdatas, which sends targetid instead.
     */
    String id;
    /**
     * Server value sm from the detail response. It stays null until getdata succeeds, which is one
     * reason the sign-up button starts disabled.
     */
    String shiming;
    String zhiyuanzhe;
    /**
     * Server value yxbm from the detail response. The sign-up click handler acts only when it is
     * "1", and getdata uses the same value to decide whether the button is enabled.
     */
    String youxiao;
    ImageView tv_huodongxq_jubao;
    TextView tv_huodong_renshu;
    TextView tv_hdxq_xq;
    TextView tv_hdxq_jiezhi;
    TextView tv_xiang_duiyou;
    TextView tv_hdxq_zifei;
    TextView tv_xiang_huodongshijian;
    TextView tv_aaxaingqing_didian;
    TextView tv_xiang_leixing;
    TextView tv_aaxaingqing_shijian;
    TextView tv_aaxaingqing_mingzi;
    TextView tv_huodong_liucheng;
    TextView tv_huodong_xuzhi;
    TextView tv_huodong_qita;
    TextView tv_huodong_sm;
    ImageView im_hdxq_chuantu;
    ImageView im_aahuodong_tupian;
    ImageView tv_aahuodongx_back;
    ImageView im_aahuod_fenx;
    JGFListview gr_huodong_neirong;
    JGFListview gr_huodong_liucheng;
    JGFListview gr_huodong_xuzhi;
    JGFListview gr_huodong_qita;
    JGFListview gr_huodong_sm;
    JGFListview liv_hdxq_pinglun;
    TextView im_hdxq_pinglun;
    RoundImageView rm_aaxiangqing_touxaing;
    TextView tv_huodongxq_guanzhuhuod;
    GradViewJGF gv_hdxq_tupian;
    /**
     * Follow toggle state. True means the activity is not followed and the next tap sends action
     * "gz"; false means the next tap sends "qxgz". It is set from isgz after loading and flipped
     * after each follow response.
     */
    boolean flag;
    /**
     * Share image address, built as IPConfig.IPTU plus smallimg. Like title and xiangqing, it
     * stays null until the detail load succeeds, so sharing before then passes null values to the
     * share sheet.
     */
    String fenxaingurl;
    LinearLayout lin_huodongxiangiqng;
    Button btn_huodong_baoming;
    /**
     * Comment rows parsed from the detail's pl field. getdata replaces it, shen appends to it, and
     * the second tab builds a new adapter from it on each visit.
     */
    ArrayList<Map<String, String>> list;

    /**
     * Comment input. Its keyboard-hide listener swaps the input row back for the bottom bar.
     */
    BackEditText ed_qiuzhu_pin_huodongaa;
    TextView tv_qiuzhu_fasong_huodongaa;
    /**
     * The bottom bar and the comment input row below it are swapped as a pair. Every swap in this
     * class makes one visible and the other gone: the comment button, keyboard hide, a root tap,
     * tab 2 and a successful comment.
     */
    LinearLayout linearLayout_huodongaa;
    RelativeLayout relativeLayout_huodongaa;
    TextView tv_guid1;
    TextView tv_guid2;
    TextView tv_guid3;
    TextView tv_guid4;
    /**
     * Holds the forward dialog created in showCustomizeDialog.
     */
    AlertDialog dialog;

    TextView ed_huodong_sex;
    EditText ed_huodong_phone;
    EditText ed_huodong_xingming;
    Button btn_huodong_bao;
    /**
     * Gender code sent as gen in the sign-up request: 1 for 男 and 2 otherwise. It is first taken
     * from the stored xingbie preference and then from the picker.
     */
    int xingbie;
    String title;
    TextView tv_shouyex_title;
    TextView tv_aa_liucheng;
    TextView tv_aa_xuzhi;
    TextView tv_aa_qita;
    TextView tv_aa_mianze;
    /**
     * Value of is_bm from panduantu. It stays "0" until that answer arrives, so until then the
     * upload image turns away users outside group "1" with a toast.
     */
    String panduanbao = "0";
    String xiangqing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window to keep the focused comment field visible above the keyboard,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.huodong_aaxiangqing);
        //初始化控件
        initview();
        // initparameter must run after initview, because it attaches listeners to the views that
        // initview looks up.
        initparameter();
    }

    private void initview() {
        // The scrolling root passes its clicks to this activity's onClick, which hides the
        // keyboard and swaps the comment row back for the bottom bar.
        findViewById(R.id.act_solution_4_svaa).setOnClickListener(this);
        linearLayout_huodongaa= (LinearLayout) findViewById(R.id.linearLayout_huodongaa);
        relativeLayout_huodongaa = (RelativeLayout) findViewById(R.id.relativeLayout_huodongaa);
        ed_qiuzhu_pin_huodongaa = (BackEditText) findViewById(R.id.ed_qiuzhu_pin_huodongaa);
        tv_qiuzhu_fasong_huodongaa = (TextView) findViewById(R.id.tv_qiuzhu_fasong_huodongaa);
        lin_huodongxiangiqng = (LinearLayout)findViewById(R.id.lin_huodongxiangiqng);
        gr_huodong_neirong = (JGFListview) findViewById(R.id.gr_huodong_neirong);
        tv_huodong_liucheng = (TextView) findViewById(R.id.tv_huodong_liucheng);
        gr_huodong_liucheng = (JGFListview) findViewById(R.id.gr_huodong_liucheng);
        tv_huodong_xuzhi = (TextView) findViewById(R.id.tv_huodong_xuzhi);
        gr_huodong_xuzhi = (JGFListview) findViewById(R.id.gr_huodong_xuzhi);
        tv_huodong_qita = (TextView) findViewById(R.id.tv_huodong_qita);
        gr_huodong_qita = (JGFListview) findViewById(R.id.gr_huodong_qita);
        tv_huodong_sm = (TextView) findViewById(R.id.tv_huodong_sm);
        tv_aa_liucheng = (TextView)findViewById(R.id.tv_aa_liucheng);
        tv_aa_xuzhi = (TextView)findViewById(R.id.tv_aa_xuzhi);
        tv_aa_qita = (TextView)findViewById(R.id.tv_aa_qita);
        tv_aa_mianze = (TextView)findViewById(R.id.tv_aa_mianze);
        im_hdxq_pinglun = (TextView) findViewById(R.id.im_hdxq_pinglun);
        tv_hdxq_jiezhi = (TextView) findViewById(R.id.tv_hdxq_jiezhi);
        tv_huodongxq_jubao= (ImageView) findViewById(R.id.tv_huodongxq_jubao);
        tv_hdxq_xq = (TextView) findViewById(R.id.tv_hdxq_xq);
        liv_hdxq_pinglun = (JGFListview) findViewById(R.id.liv_hdxq_pinglun);
        gv_hdxq_tupian = (GradViewJGF) findViewById(R.id.gv_hdxq_tupian);
        tv_hdxq_zifei = (TextView) findViewById(R.id.tv_hdxq_zifeis);
        tv_huodongxq_guanzhuhuod = (TextView) findViewById(R.id.tv_huodongxq_guanzhuhuod);
        tv_aahuodongx_back= (ImageView) findViewById(R.id.tv_aahuodongx_back);
        im_aahuod_fenx= (ImageView) findViewById(R.id.im_aahuod_fenx);
        im_aahuodong_tupian = (ImageView) findViewById(R.id.im_aahuodong_tupian);
        tv_shouyex_title = (TextView) findViewById(R.id.tv_shouyex_title);
        rm_aaxiangqing_touxaing = (RoundImageView) findViewById(R.id.rm_aaxiangqing_touxaing);
        tv_aaxaingqing_mingzi = (TextView) findViewById(R.id.tv_aaxaingqing_mingzi);
        tv_aaxaingqing_shijian = (TextView) findViewById(R.id.tv_aaxaingqing_shijian);
        tv_xiang_huodongshijian = (TextView) findViewById(R.id.tv_xiang_huodongshijian);
        tv_xiang_leixing = (TextView) findViewById(R.id.tv_xiang_leixing);
        tv_aaxaingqing_didian = (TextView) findViewById(R.id.tv_aaxaingqing_didian);
        tv_huodong_renshu = (TextView) findViewById(R.id.tv_huodong_renshu);
        tv_xiang_duiyou = (TextView) findViewById(R.id.tv_xiang_duiyou);
        tv_guid1= (TextView)findViewById(R.id.tv_guid1);
        tv_guid2 = (TextView)findViewById(R.id.tv_guid2);
        tv_guid3 = (TextView)findViewById(R.id.tv_guid3);
        btn_huodong_baoming = (Button) findViewById(R.id.btn_huodong_baoming);
        im_hdxq_chuantu = (ImageView) findViewById(R.id.im_hdxq_chuantu);


        // All three tab labels use txListener, which picks the tab by view id, so separate
        // instances behave the same.
        tv_guid1.setOnClickListener(new txListener());
        tv_guid2.setOnClickListener(new txListener());
        tv_guid3.setOnClickListener(new txListener());
        liv_hdxq_pinglun.setFocusable(false);
        // The screen starts on the first tab: the detail text is visible, and the comment list,
        // image grid, upload image and comment button are hidden.
        tv_hdxq_xq.setVisibility(View.VISIBLE);
        liv_hdxq_pinglun.setVisibility(View.GONE);
        gv_hdxq_tupian.setVisibility(View.GONE);
        im_hdxq_chuantu.setVisibility(View.GONE);
        im_hdxq_pinglun.setVisibility(View.GONE);
        // When BackEditText reports the keyboard hidden, the input row is hidden and the bottom
        // bar comes back, undoing what the comment button did.
        ed_qiuzhu_pin_huodongaa.setOnKeyBoardHideListener(new BackEditText.OnKeyBoardHideListener(){
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                Log.d(TAG, "onKeyHide: 键盘消失了");
                relativeLayout_huodongaa.setVisibility(View.GONE);
                linearLayout_huodongaa.setVisibility(View.VISIBLE);
            }
        });

        tv_qiuzhu_fasong_huodongaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断输入的内容长度,如果大于零的话,再发送
                if (ed_qiuzhu_pin_huodongaa.getText().toString().trim().length()<=0){
                    ToastUtils.show(HuodongHdxiangqingAty.this,"评论内容不能为空");
                }else {
                    //网络请求
                    shen(ed_qiuzhu_pin_huodongaa.getText().toString().trim());
                }
            }
        });

        im_hdxq_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens comment entry: the bottom bar gives way to the input row, and the keyboard
                // is raised on the comment field.
                linearLayout_huodongaa.setVisibility(View.GONE);
                relativeLayout_huodongaa.setVisibility(View.VISIBLE);
                StringUtils.showSoftInputFromWindow(HuodongHdxiangqingAty.this, ed_qiuzhu_pin_huodongaa);
            }
        });

        // The button starts grey and disabled. getdata enables it only when yxbm is not "0", so
        // the click handler never runs before youxiao and shiming hold server values.
        btn_huodong_baoming.setBackgroundColor(Color.parseColor("#585858"));
        btn_huodong_baoming.setEnabled(false);
        btn_huodong_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two stored preferences drive the checks: shenfen comes from "shiming" and
                // shenfen1 from "zhiyuan", and both default to "0" when absent.
                String shenfen = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this,"shiming","0");
                String shenfen1 = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this,"zhiyuan","0");
                // Nothing happens unless youxiao is "1". This matters because yxbm values other
                // than "0" enable the button, but a value such as "2" still makes this click do
                // nothing.
                if (youxiao.equals("1")) {
                    // When the activity's shiming is "1", only the stored shiming value counts.
                    // Example: stored "1" opens the form, and stored "0" or "2" shows the 实名认证
                    // dialog instead.
                    if (shiming.equals("1")) {
                        if ((shenfen.equals("2")) || shenfen.equals("0")) {
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HuodongHdxiangqingAty.this);
                            builder.setIcon(R.mipmap.logo);
                            builder.setTitle("实名认证");
                            builder.setMessage("请实名认证后查看");
                            builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The verification screen depends on the stored groupid. "2",
                                    // which is also the default, opens NewShimingAty; any other
                                    // value opens NewShimingandcanjiAty.
                                    String groupid = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "groupid", "2");//群id
                                    if (groupid.equals("2")) {
                                        Intent i = new Intent(HuodongHdxiangqingAty.this, NewShimingAty.class);
                                        startActivity(i);
                                    }else {
                                        Intent i = new Intent(HuodongHdxiangqingAty.this, NewShimingandcanjiAty.class);
                                        startActivity(i);
                                    }
                                }
                            });
                            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.show();
                        } else {
                            // getPopupWindow builds a new popup on every call, so each open
                            // refills the form from the stored phone, nicheng and xingbie.
                            getPopupWindow();
                            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        // When the activity's shiming is not "1", the stored zhiyuan value is
                        // checked first, and unless it is "0" or "2" the form opens at once.
                        // Example: zhiyuan "1" opens the form even if shiming is stored as "0".
                        if ((shenfen1.equals("0")) || shenfen1.equals("2")) {
                            if ((shenfen.equals("2")) || shenfen.equals("0")) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HuodongHdxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("实名认证");
                                builder.setMessage("请实名认证后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String groupid = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "groupid", "2");//群id
                                        if (groupid.equals("2")) {
                                            Intent i = new Intent(HuodongHdxiangqingAty.this, NewShimingAty.class);
                                            startActivity(i);
                                        }else {
                                            Intent i = new Intent(HuodongHdxiangqingAty.this, NewShimingandcanjiAty.class);
                                            startActivity(i);
                                        }
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                                // Without this return, the code below would also run. shenfen here
                                // is "0" or "2", never "1", so the else branch would add the
                                // refusal toast on top of the dialog.
                                return;
                            }
                            // Stored shiming "1" leads to the 志愿者认证 dialog, whose positive button
                            // opens MineAddzAty. Any other value, such as "3", only shows a toast.
                            if (shenfen.equals("1")) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HuodongHdxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("志愿者认证");
                                builder.setMessage("请志愿者认证后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent i = new Intent(HuodongHdxiangqingAty.this, MineAddzAty.class);
                                        startActivity(i);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            } else {
                                ToastUtils.show(HuodongHdxiangqingAty.this, "实名尚未通过，不是志愿者，不能报名");
                            }
                        } else {
                            getPopupWindow();
                            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                        }
                    }
                }
            }
        });

        tv_huodongxq_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reporting needs a login, marked by a user id other than the "010" default.
                // JubaoAty gets the activity id with leixing "1".
                String userid = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "010");
                if(userid.equals("010")){
                    ToastUtils.show(HuodongHdxiangqingAty.this,"请进行登录进行查看");
                }else{
                    Intent intent = new Intent(HuodongHdxiangqingAty.this, JubaoAty.class);
                    intent.putExtra("id", id);
                    intent.putExtra("leixing", "1");
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Replaced by initPopuptWindow on each open. It is set to null when a touch on the popup's
     * root view dismisses it.
     */
    private PopupWindow popupWindow;

    /**
     * Builds the sign-up popup from huodong_bmdilog, dims the activity window, fills in the
     * fields, and wires up the gender picker and the submit button. The caller shows the popup,
     * and only the dismiss listener set here undoes the dimming.
     */
    public void initPopuptWindow(){
        View popupWindow_view = getLayoutInflater().inflate(R.layout.huodong_bmdilog, null, false);
        btn_huodong_bao = (Button)popupWindow_view.findViewById(R.id.btn_huodong_bao);
        ed_huodong_sex = (TextView)popupWindow_view.findViewById(R.id.ed_huodong_sex);
        ed_huodong_phone = (EditText)popupWindow_view.findViewById(R.id.ed_huodong_phone);
        ed_huodong_xingming = (EditText)popupWindow_view.findViewById(R.id.ed_huodong_xingming);
        // The final true makes the popup focusable, which its EditText fields need in order to
        // receive keyboard input.
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);

        // 设置阴影
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // An alpha of 0.5 on the activity window dims everything behind the popup. The dismiss
        // listener sets it back to 1.0.
        params.alpha=0.5f;
        getWindow().setAttributes(params);

        // 0x00ffffff has an alpha of zero, so this background drawable draws nothing visible.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();

        ed_huodong_phone.setText(SharedPloginUtils.getValue(HuodongHdxiangqingAty.this,"phone",""));
        ed_huodong_xingming.setText(SharedPloginUtils.getValue(HuodongHdxiangqingAty.this,"nicheng",""));
        // Stored xingbie "1", which is also the default, maps to 男 and code 1. Any other stored
        // value maps to 女 and code 2.
        if (SharedPloginUtils.getValue(HuodongHdxiangqingAty.this,"xingbie","1").equals("1")){
            ed_huodong_sex.setText("男");
            xingbie = 1;
        }else {
            ed_huodong_sex.setText("女");
            xingbie = 2;
        }
        ed_huodong_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HuodongHdxiangqingAty.this);
                builder.setTitle("请选择性别");

                //指定下拉列表的显示数据
                final String[] sex = {"男", "女"};

                //设置一个下拉的列表选择项
                builder.setSingleChoiceItems(sex, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ed_huodong_sex.setText(sex[which]);
                        if(sex[which].equals("男")){
                            xingbie = 1;
                        }else{
                            xingbie = 2;
                        }
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                builder.show();
            }
        });
        btn_huodong_bao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting also needs a login; the "010" default marks a missing user id.
                if (SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "010").equals("010")) {
                    ToastUtils.show(HuodongHdxiangqingAty.this, "请进行登录进行查看");
                } else {
                    String xingming = ed_huodong_xingming.getText().toString().trim();
                    String phone = ed_huodong_phone.getText().toString().trim();

                    RequestParams params = new RequestParams();
                    JSONObject data = new JSONObject();
                    String userid = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "");
                    // A failed put is only logged, and the request is still sent with whichever
                    // fields were already added.
                    try {
                        data.put("now_userid", userid);
                        data.put("action", "baoming");
                        data.put("id", id);
                        data.put("name", xingming);
                        data.put("tel", phone);
                        data.put("gen", xingbie);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The server reads the whole payload from one form field named json, which
                    // holds the serialised JSONObject.
                    params.addBodyParameter("json", data.toString());
                    HttpUtils httpUtils = new HttpUtils();
                    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.AAHUODONGBAO, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String tem = responseInfo.result;
                            Map<String, String> map_res = JSONUtils.parseKeyAndValueToMap(tem);
                            if ("1".equals(map_res.get("status"))) {//报名成功
                                ToastUtils.show(HuodongHdxiangqingAty.this, map_res.get("mess"));
                                // Only status "1" closes the form, and its dismiss listener then
                                // restores the window alpha. Any other status shows the server's
                                // mess and leaves the form open for correction.
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            } else {
                                ToastUtils.show(HuodongHdxiangqingAty.this, map_res.get("mess"));
                            }


                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // String.valueOf turns a null failure message into the text "null"
                            // rather than passing null to the toast.
                            ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });


        //恢复屏幕阴影弹出小窗口
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal of this popup, whether after a successful submit or
                // after a touch on its root view, and restores full window alpha.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        // A touch delivered to the popup's root view closes the popup and clears the field.
        // Returning false still lets the view's own touch handling see the event.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });

    }
    /**
     * Each call builds a fresh popup through initPopuptWindow and replaces any earlier one in
     * popupWindow.
     */
    private void getPopupWindow(){
            initPopuptWindow();
    }

    /**
     * 读取参数并从服务器加载数据
     *
     */

    private void initparameter() {
        // If the extra is absent, id is null, and JSONObject.put with a null value leaves the key
        // out of each request body.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        //在子线程中发起请求
        new Thread() {
            @Override
            public void run() {
                try {
                    getdata();
                    panduantu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        tv_huodongxq_guanzhuhuod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "010").equals("010")) {
                    ToastUtils.show(HuodongHdxiangqingAty.this, "请进行登录进行查看");
                } else {

                    // flag true means not followed, so this branch posts action "gz" with type "1"
                    // and the activity id as hdid.
                    if (flag == true) {
                        RequestParams params = new RequestParams();
                        JSONObject data = new JSONObject();
                        String id1 = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "");
                        try {
                            data.put("userid", id1);
                            data.put("action", "gz");
                            data.put("hdid", id);
                            data.put("type","1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", data.toString());
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String res1 = responseInfo.result;
                                Map<String, String> map1 = new HashMap<String, String>();
                                map1 = JSONUtils.parseKeyAndValueToMap(res1);
                                ToastUtils.show(HuodongHdxiangqingAty.this, map1.get("mess"));
                                // The label turns grey and reads 取消关注 on any response that reaches
                                // onSuccess. status is not read here; only mess is toasted.
                                HuodongHdxiangqingAty.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_huodongxq_guanzhuhuod.setBackgroundColor(Color.parseColor("#585858"));
                                        tv_huodongxq_guanzhuhuod.setText("取消关注");
                                        flag = false;
                                    }
                                });

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));
                            }
                        });
                    } else {
                        // Otherwise the same request with action "qxgz" is sent. On a response it
                        // restores the button_login background, the 关注活动 label and flag true.
                        RequestParams params = new RequestParams();
                        JSONObject data = new JSONObject();
                        String id1 = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "");
                        try {
                            data.put("userid", id1);
                            data.put("action", "qxgz");
                            data.put("hdid", id);
                            data.put("type","1");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", data.toString());
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String res1 = responseInfo.result;
                                Map<String, String> map1 = new HashMap<String, String>();
                                map1 = JSONUtils.parseKeyAndValueToMap(res1);
                                ToastUtils.show(HuodongHdxiangqingAty.this, map1.get("mess"));
                                HuodongHdxiangqingAty.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_huodongxq_guanzhuhuod.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                                        tv_huodongxq_guanzhuhuod.setText("关注活动");
                                        flag = true;
                                    }
                                });
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));
                            }
                        });
                    }

                }
            }
        });

        tv_aahuodongx_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuodongHdxiangqingAty.this.finish();
            }
        });

        im_aahuod_fenx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        tv_huodong_renshu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the count label opens HuodongduiyouAty for this activity id.
                Intent intent = new Intent(HuodongHdxiangqingAty.this, HuodongduiyouAty.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        im_hdxq_chuantu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users in group "1" reach the upload screen with no further check. Others need
                // panduanbao "1" from panduantu and a login, or they get the 您没有参加活动 toast.
                String groupid = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "groupid", "2");//群id
                if(groupid.equals("1")){
                    Intent intent1 = new Intent(HuodongHdxiangqingAty.this,HuodongTPfenxAty.class);
                    intent1.putExtra("hdid", id);
                    intent1.putExtra("type","aa");
                    L.e("111", id);
                    startActivity(intent1);
                }else if (panduanbao.equals("1")){
                    // A user with no stored id, or a stored "010", is treated as logged out.
                    if (SharedPloginUtils.getValue(HuodongHdxiangqingAty.this,"userid","010").equals("010")){
                        ToastUtils.show(HuodongHdxiangqingAty.this,"请登录");
                    }else{
                        Intent intent1 = new Intent(HuodongHdxiangqingAty.this,HuodongTPfenxAty.class);
                        intent1.putExtra("hdid", id);
                        intent1.putExtra("type","aa");
                        L.e("1112", id);
                        startActivity(intent1);
                    }

                }else {
                    ToastUtils.show(HuodongHdxiangqingAty.this,"您没有参加活动");
                }
            }
        });

        // This listener holds only until a successful detail load. That callback replaces it with
        // one that opens ViewPagerActivity, and because a view keeps a single item listener, the
        // later one wins.
        gv_hdxq_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String userid = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "010");
                if (userid.equals("010")) {
                    ToastUtils.show(HuodongHdxiangqingAty.this, "请进行登录进行查看");
                } else {
                    String yi = (String) parent.getItemAtPosition(position);
                    Intent intent = new Intent(HuodongHdxiangqingAty.this, BigTuiAty.class);
                    intent.putExtra("tu", yi);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 转发的时候弹出的dalog框
     */
    private void showCustomizeDialog() {
        // Shows the forward dialog built from shouye_zhauanfa and keeps it in the dialog field.
        // Its send label toasts the text typed in ed_qunyou_zhuan.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //获取layout中的view
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.shouye_zhauanfa, null);
        //dialog中设置layout中的view
        builder.setView(dialogView);
        EditText hh = (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
        //发送转发
        TextView tv_qunyoup_fasong = (TextView) dialogView.findViewById(R.id.tv_qunyoup_fasong);
        tv_qunyoup_fasong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText hh = (EditText) dialogView.findViewById(R.id.ed_qunyou_zhuan);
                hh.getText().toString().trim();
                Toast.makeText(HuodongHdxiangqingAty.this, hh.getText().toString(), Toast.LENGTH_SHORT).show();
            }
        });

        dialog = builder.show();
        dialog.show();
    }


    public void showViewDialogFragment(View view) {

        // Shows a new ViewDialogFragment, passing the activity's framework fragment manager rather
        // than the support one.
        new ViewDialogFragment().show(getFragmentManager());
    }



    /**
     * Posts comment con with action "ping" and type "hd" to IPConfig.QIUZHUPIN. On status "1" it
     * adds the comment to list locally instead of reloading the detail, builds a new adapter,
     * hides the keyboard and clears the input.
     */
    private void shen(final String con) {


        //开启网络服务接受数据

        RequestParams params = new RequestParams();
        JSONObject data = new JSONObject();
        // userid is final so the callback can store it as the new row's pluserid.
        final String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            data.put("id", id);
            data.put("action", "ping");
            data.put("type","hd");
            data.put("login_user", SharedPloginUtils.getValue(this, "phone", ""));
            data.put("now_userid", userid);
            data.put("contents", con);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", data.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHUPIN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String res = responseInfo.result;
                L.e("1111", res);
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(res);
                String state = map.get("status");
                // Any status other than "1" does nothing, which leaves the typed text in the field
                // for another try.
                if (state.equals("1")) {
                    Map<String, String> mapa = new HashMap<String, String>();
                    mapa.put("content", con);
                    mapa.put("pluserid", userid);
                    mapa.put("nicheng", SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "nicheng", ""));
                    // ptime comes from the response. Appending "" turns a missing value into the
                    // text "null" instead of a null entry.
                    mapa.put("ptime", map.get("ptime") + "");
                    mapa.put("photo", SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "photo", ""));
                    // list is the comment list that getdata filled, or a new one if it has not
                    // loaded. The adapter is rebuilt so the added entry shows.
                    if (list == null) {
                        list = new ArrayList<Map<String, String>>();
                    }
                    list.add(mapa);
                    //在主线程中显示更新ui
                    PinlunAdapter2 pa = new PinlunAdapter2(HuodongHdxiangqingAty.this, list);

                    liv_hdxq_pinglun.setAdapter(pa);
                    //收起键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // getCurrentFocus supplies the window token for hiding the keyboard. The input
                    // row then gives way to the bottom bar, and the field is cleared for the next
                    // comment.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    relativeLayout_huodongaa.setVisibility(View.GONE);
                    linearLayout_huodongaa.setVisibility(View.VISIBLE);
                    ed_qiuzhu_pin_huodongaa.setText("");

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the scrolling root registers this activity as its click listener, so the default
        // branch does nothing.
        switch (v.getId()) {
        case R.id.act_solution_4_svaa:
            // 隐藏输入法
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            relativeLayout_huodongaa.setVisibility(View.GONE);
            linearLayout_huodongaa.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * 点赞
     */

    private void dianzan() throws JSONException {
        //开启网络服务接受数据
        RequestParams params = new RequestParams();
        // Builds the like request with action "zan" and type "hd". Unlike the other builders here,
        // it does not catch put failures, so a JSONException reaches the caller.
        JSONObject data = new JSONObject();
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        data.put("login_user", phone);
        data.put("now_userid", userid);
        data.put("action", "zan");
        data.put("id", id);
        data.put("type","hd");
        params.addBodyParameter("json", data.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DIANZAN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String res = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(res);
               // The server's mess is toasted whatever the status is.
               ToastUtils.show(HuodongHdxiangqingAty.this, map.get("mess"));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * Asks IPConfig.ZHUANFA whether the current user has signed up, sending userid, action "judge"
     * and id as plain form fields rather than a json field. The answer's is_bm is stored in
     * panduanbao for the upload image's click handler.
     */
    private void panduantu() throws JSONException {
        //开启网络服务接受数据
        RequestParams params = new RequestParams();
        JSONObject data = new JSONObject();
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        params.addBodyParameter("userid", SharedPloginUtils.getValue(this, "userid", ""));
        params.addBodyParameter("action", "judge");
        params.addBodyParameter("id", id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ZHUANFA, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String resu = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(resu);
                // panduanbao takes whatever is_bm holds, and the upload handler later compares it
                // with "1".
                panduanbao = map.get("is_bm");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * 打开分享界面
     */
    private void showShare() {
        // Initialises ShareSDK and opens the one-key share sheet with the subject, introduction
        // and image that getdata stored. The title link, url and site url all point to the same
        // page address built from id.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://www.share-site.example/view_hd.php?id=" + id);
        // text是分享文本
        oks.setText(xiangqing);
        // 分享的网络图片
        oks.setImageUrl(fenxaingurl);
        oks.setUrl("http://www.share-site.example/view_hd.php?id=" + id);
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://www.share-site.example/view_hd.php?id=" + id);

// 启动分享GUI
        oks.show(this);
    }

    /**
     * 从服务器读取数据
     */

    private void getdata() throws JSONException {
        //开启网络服务接受数据

        RequestParams params = new RequestParams();
        // Posts login_user, now_userid and id to IPConfig.HUODONGXIANGQING. On status "1" it reads
        // the nested view object, keeps its pl list in list, fills the views and state fields on
        // the UI thread, and then attaches the image adapters.
        JSONObject data = new JSONObject();
        String[] phone = new String[1];
        phone[0] = SharedPloginUtils.getValue(this, "phone", "");
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        data.put("login_user", phone[0]);
        data.put("now_userid", userid);
        data.put("id", id);
        params.addBodyParameter("json", data.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;

                String res = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(res);
                // Any other status, like a failure, leaves the screen in its initial state: empty
                // views and a disabled sign-up button.
                if ("1".equals(map.get("status"))) {
                    // view arrives as a JSON string and is parsed again into map1. The pl value
                    // inside it becomes the comment list.
                    final Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("view"));
                    list = JSONUtils.parseKeyAndValueToMapList(map1.get("pl"));
                    //数据处理
                    HuodongHdxiangqingAty.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Picasso loads IPConfig.IPTU plus ldphoto into the round avatar and
                            // shows R.mipmap.pic while loading and on error.
                            Picasso.with(HuodongHdxiangqingAty.this).load(IPConfig.IPTU + map1.get("ldphoto"))
                                    .placeholder(R.mipmap.pic)
                                    .error(R.mipmap.pic)
                                    .into(rm_aaxiangqing_touxaing);
                            // The content description names the leader from lingdui for
                            // accessibility services.
                            rm_aaxiangqing_touxaing.setContentDescription("点击进入" + map1.get("lingdui") + "空间 ");
                                // Tapping the leader's avatar runs the space check in getdatas
                                // with lduserid as target and lingdui as the name.
                                rm_aaxiangqing_touxaing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String targetid = map1.get("lduserid");
                                    String lingdui = map1.get("lingdui");
                                    getdatas(targetid ,lingdui);

                                }
                            });
                            // fenxaingurl, title and xiangqing are kept for showShare.
                            fenxaingurl = IPConfig.IPTU + map1.get("smallimg");
                            title = map1.get("subject");
                            xiangqing = map1.get("introduce");
                            Picasso.with(HuodongHdxiangqingAty.this).load(IPConfig.IPTU + map1.get("smallimg"))
                                    .placeholder(R.mipmap.pic)
                                    .error(R.mipmap.pic)
                                    .into(im_aahuodong_tupian);
                            tv_aaxaingqing_mingzi.setText(map1.get("lingdui"));//头领名称显示
                            tv_shouyex_title.setText(map1.get("subject"));//标题显示
                            tv_xiang_leixing.setText(map1.get("leixing"));//活动类型
                            tv_huodong_renshu.setText(map1.get("que") + "人");
                            tv_xiang_huodongshijian.setText(map1.get("start") + "--" + map1.get("end"));//活动时间
                            tv_hdxq_jiezhi.setText(map1.get("jiezhi"));
                            tv_aaxaingqing_didian.setText(map1.get("didian"));//地点
                            // Shows que over renshu. For example, que "3" and renshu "10" give
                            // 报名人数3/10, and the count label above shows 3人.
                            tv_xiang_duiyou.setText("报名人数" + map1.get("que") + "/" + map1.get("renshu"));//队友
                            tv_hdxq_xq.setText(map1.get("introduce"));//介绍

                            // The same rule applies to liucheng, xuzhi, qita and mianze. An empty
                            // value hides only its heading tv_aa_* label, while the matching
                            // tv_huodong_* content view stays as laid out and receives no text.
                            if (map1.get("liucheng").equals("")){
                                tv_aa_liucheng.setVisibility(View.GONE);
                            }else{
                                tv_aa_liucheng.setVisibility(View.VISIBLE);
                                tv_huodong_liucheng.setText(map1.get("liucheng"));
                            }
                            if (map1.get("xuzhi").equals("")){
                                tv_aa_xuzhi.setVisibility(View.GONE);
                            }else{
                                tv_aa_xuzhi.setVisibility(View.VISIBLE);
                                tv_huodong_xuzhi.setText(map1.get("xuzhi"));
                            }
                            if (map1.get("qita").equals("")){
                                tv_aa_qita.setVisibility(View.GONE);
                            }else {
                                tv_aa_qita.setVisibility(View.VISIBLE);
                                tv_huodong_qita.setText(map1.get("qita"));
                            }
                            if (map1.get("mianze").equals("")){
                                tv_aa_mianze.setVisibility(View.GONE);
                            }else{
                                tv_aa_mianze.setVisibility(View.VISIBLE);
                                tv_huodong_sm.setText(map1.get("mianze"));
                            }
                            tv_hdxq_zifei.setText(map1.get("shuoming"));//费用说明
                            //记录活动是否已开启报名
                            youxiao = map1.get("yxbm");
                            shiming = map1.get("sm");
                            zhiyuanzhe = map1.get("zyz");//是否志愿者可以参加活动
                            // yxbm "0" keeps the button grey and disabled. Unless reason is
                            // exactly 已过活动报名截止时间不能报名, a 报名提醒 dialog then shows the reason. Any
                            // other yxbm enables the button with the button_login background.
                            if (map1.get("yxbm").equals("0")) {
                                btn_huodong_baoming.setBackgroundColor(Color.parseColor("#585858"));
                                btn_huodong_baoming.setEnabled(false);
                                String reason = map1.get("reason");
                                //当活动报名结束的时候不弹出对话框
                                if (reason.equals("已过活动报名截止时间不能报名")){

                                }else{
                                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HuodongHdxiangqingAty.this);
                                    builder.setIcon(R.mipmap.logo);
                                    builder.setTitle("报名提醒");
                                    builder.setMessage(reason);
                                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }else {
                                btn_huodong_baoming.setEnabled(true);
                                btn_huodong_baoming.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                            }
                            // isgz "1" means the activity is already followed: flag becomes false
                            // and the label reads 取消关注 on grey. Anything else sets flag true with
                            // the 关注活动 label.
                            if (map1.get("isgz").equals("1")) {
                                flag = false;
                                tv_huodongxq_guanzhuhuod.setText("取消关注");
                                tv_huodongxq_guanzhuhuod.setBackgroundColor(Color.parseColor("#585858"));

                            } else {
                                flag = true;
                                tv_huodongxq_guanzhuhuod.setText("关注活动");
                                tv_huodongxq_guanzhuhuod.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                            }
                        }
                    });
                    // getListPersonByArray returns null for text it cannot parse, so each adapter
                    // is guarded by a null and size check. A null or empty list leaves that view
                    // without a new adapter.
                    List<String> listg = new ArrayList<String>();
                    listg = getListPersonByArray(map1.get("fenxiang"));
                    final List<String> finalList1 = listg;
                    if ((finalList1 != null) && (finalList1.size() != 0)) {
                        gv_hdxq_tupian.setAdapter(new ShouyeTu2Adapter(HuodongHdxiangqingAty.this, finalList1));
                    }
                    // Replaces the BigTuiAty listener set in initparameter. Any tap opens
                    // ViewPagerActivity with the whole fenxiang list and no tapped position.
                    gv_hdxq_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(HuodongHdxiangqingAty.this,ViewPagerActivity.class);
                            // getListPersonByArray builds an ArrayList, so this cast holds
                            // whenever the list is non-null.
                            intent.putStringArrayListExtra("list", (ArrayList<String>) finalList1);
                            startActivity(intent);
                        }
                    });
                    // jj_img, lc_img, xz_img and qt_img fill gr_huodong_neirong,
                    // gr_huodong_liucheng, gr_huodong_xuzhi and gr_huodong_qita, in that order,
                    // each with its own HuodongtuAdapter.
                    List<String> lista = new ArrayList<String>();
                    lista = getListPersonByArray(map1.get("jj_img"));
                    final List<String> finalList = lista;
                    if ((finalList != null) && (finalList.size() != 0)) {
                        gr_huodong_neirong.setAdapter(new HuodongtuAdapter(HuodongHdxiangqingAty.this, finalList));
                    }

                    List<String> listb = new ArrayList<String>();
                    listb = getListPersonByArray(map1.get("lc_img"));
                    final List<String> finalList2 = listb;
                    if ((finalList2 != null) && (finalList2.size() != 0)) {
                        gr_huodong_liucheng.setAdapter(new HuodongtuAdapter(HuodongHdxiangqingAty.this, finalList2));
                    }

                    List<String> listc = new ArrayList<String>();
                    listc = getListPersonByArray(map1.get("xz_img"));
                    final List<String> finalList3 = listc;
                    if ((finalList3 != null) && (finalList3.size() != 0)) {
                        gr_huodong_xuzhi.setAdapter(new HuodongtuAdapter(HuodongHdxiangqingAty.this, finalList3));
                    }

                    List<String> listd = new ArrayList<String>();
                    listd = getListPersonByArray(map1.get("qt_img"));
                    final List<String> finalList4 = listd;
                    if ((finalList4 != null) && (finalList4.size() != 0)) {
                        gr_huodong_qita.setAdapter(new HuodongtuAdapter(HuodongHdxiangqingAty.this, finalList4));
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));

            }
        });
    }

    /**
     * 把JSON数组解析成字符串列表，解析失败时返回null
     */
    public List<String> getListPersonByArray(String text) {
        // Example: ["a.jpg","b.jpg"] gives a two-item list and "[]" gives an empty list. Null or
        // non-array text ends in the catch and returns null, as does an element that is not a
        // string, such as 5, which fails the cast.
        List<String> list = new ArrayList<String>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(text);
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add((String) jsonArray.get(i));

            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Switches between the three tabs by toggling view visibility, and records the tab number, 1
     * to 3, in currIndex.
     */
    public class txListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {


                case R.id.tv_guid1:
                    currIndex = 1;
                    // Tab 1 shows the detail block and the sign-up button and hides the comment
                    // list, the comment button, the image grid and the upload image.
                    lin_huodongxiangiqng.setVisibility(View.VISIBLE);
                    liv_hdxq_pinglun.setVisibility(View.GONE);
                    gv_hdxq_tupian.setVisibility(View.GONE);
                    im_hdxq_pinglun.setVisibility(View.GONE);
                    btn_huodong_baoming.setVisibility(View.VISIBLE);
                    im_hdxq_chuantu.setVisibility(View.GONE);
                    break;
                case R.id.tv_guid2:
                    currIndex = 2;
                    // Tab 2 shows the comment list and the comment button, and resets the bottom
                    // area to the bar. It leaves the sign-up button's visibility as it was.
                    lin_huodongxiangiqng.setVisibility(View.GONE);
                    liv_hdxq_pinglun.setVisibility(View.VISIBLE);
                    gv_hdxq_tupian.setVisibility(View.GONE);
                    im_hdxq_pinglun.setVisibility(View.VISIBLE);
                    im_hdxq_chuantu.setVisibility(View.GONE);
                    relativeLayout_huodongaa.setVisibility(View.GONE);
                    linearLayout_huodongaa.setVisibility(View.VISIBLE);
                    // When list is null, no adapter is attached and any earlier one stays.
                    // Otherwise a new PinlunAdapter2 shows the current rows, including any that
                    // shen appended.
                    if ("".equals(list)||list==null){

                    }else{
                        PinlunAdapter2 pa = new PinlunAdapter2(HuodongHdxiangqingAty.this, list);
                        liv_hdxq_pinglun.setAdapter(pa);
                    }
                    break;
                case R.id.tv_guid3:
                    currIndex = 3;
                    // Tab 3 shows the image grid, the sign-up button and the upload image; the
                    // upload image's click checks the group and panduanbao.
                    lin_huodongxiangiqng.setVisibility(View.GONE);
                    liv_hdxq_pinglun.setVisibility(View.GONE);
                    im_hdxq_pinglun.setVisibility(View.GONE);
                    gv_hdxq_tupian.setVisibility(View.VISIBLE);
                    btn_huodong_baoming.setVisibility(View.VISIBLE);
                    im_hdxq_chuantu.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;

            }
        }
    }
    /**
     * 验证后进入空间
     */
    private void getdatas(final String targetid,final String name) {
        // Asks IPConfig.KONJIAN, with action "yanzheng", whether the current user may open
        // targetid's space. name is passed on to the space screen.
        RequestParams params = new RequestParams();
        JSONObject data = new JSONObject();
        final String userid = SharedPloginUtils.getValue(HuodongHdxiangqingAty.this, "userid", "");
        try {
            data.put("action", "yanzheng");
            data.put("now_userid", userid);
            data.put("targetid", targetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", data.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String res = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(res);
                // A response without a status is ignored.
                if (map.get("status") == null) {
                    return;
                }
                // "1" opens JiaoyouKonjian with type "1", and "3" opens HunliankonjianAty with
                // type "2". "2" and "4" toast mess, "5" offers Tianxie2nodengluAty, and any other
                // value offers HuliantouxiangAty.
                if (map.get("status").equals("1")) {
                    Intent intent = new Intent(HuodongHdxiangqingAty.this, JiaoyouKonjian.class);
                    intent.putExtra("id", targetid);
                    intent.putExtra("type", "1");
                    intent.putExtra("name", name);
                    startActivity(intent);
                } else if (map.get("status").equals("2")) {
                    ToastUtils.show(HuodongHdxiangqingAty.this, map.get("mess"));

                } else if (map.get("status").equals("3")) {
                    Intent intent = new Intent(HuodongHdxiangqingAty.this, HunliankonjianAty.class);
                    intent.putExtra("id", targetid);
                    intent.putExtra("type", "2");
                    intent.putExtra("name", name);
                    startActivity(intent);
                } else if (map.get("status").equals("4")) {
                    ToastUtils.show(HuodongHdxiangqingAty.this, map.get("mess"));
                } else if (map.get("status").equals("5")) {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HuodongHdxiangqingAty.this);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(HuodongHdxiangqingAty.this, Tianxie2nodengluAty.class);
                            // Passes the current user's own id, not targetid.
                            i.putExtra("id", userid);
                            startActivity(i);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HuodongHdxiangqingAty.this);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(HuodongHdxiangqingAty.this, HuliantouxiangAty.class);

                            startActivity(i);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HuodongHdxiangqingAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * Pointer capture changes need no handling on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
