/*
 * Shows one matchmaking event, chosen by the "id" extra: its host, times, intro, comments,
 * pictures, and up to five male and five female registrants. From the screen the user can sign up,
 * follow, comment, share, report, volunteer and open a registrant's space. onCreate calls
 * initview, which binds views and starts a refresh of the stored verification flags through
 * getshenf. It then calls initparameter, which reads the extras, starts a thread running getdata
 * and panduantu, and attaches the handlers. Each request posts one "json" body field through
 * xUtils and parses the reply into a string map. Replies fill fields that later clicks read.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.ZhiyuanzheGLAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
import com.dravitro.commonhequn.ui.mine.renzheng.NewShimingAty;
import com.dravitro.commonhequn.ui.shouye.BigTuiAty;
import com.dravitro.commonhequn.ui.shouye.JubaoAty;
import com.dravitro.commonhequn.utils.DateTool;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.GradViewJGF;
import com.dravitro.commonhequn.view.JGFListview;
import com.dravitro.commonhequn.view.RecyclerImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail activity for one event. It implements View.OnClickListener only for the lin_huoqu
 * container, which initview registers with this. Every other view gets its own anonymous listener
 * or a txListener. Most fields below are either views bound once in initview or values that a
 * network reply writes and a later click reads. A handler that runs before getdata's reply
 * therefore sees those values at their defaults: null, false or "0".
 */
public class JiaoyouxmxiangqingAty extends FragmentActivity implements View.OnClickListener {

    /**
     * Log tag used by the keyboard-hide callback and by onPointerCaptureChanged.
     */
    String TAG = "JiaoyouxmxiangqingAty";
    AlertDialog dialog;
    /**
     * Back, share and report icons. tv_jiaoyouxaingqing_jubao is an ImageView despite its prefix,
     * and initview casts it that way.
     */
    ImageView tv_jiaoyouxaingqing_back,im_jiaoyouxaingqing_fenx
            ,tv_jiaoyouxaingqing_jubao;
    /**
     * The three tab buttons, each given its own txListener. Clicking one switches which of the
     * intro text, the comment list and the picture grid is shown.
     */
    RadioButton tv_jiao1,tv_jiao2,tv_jiao3;
    /**
     * Large event picture. getdata loads the reply's "photo" into it, and the same path becomes
     * the share image.
     */
    ImageView im_jiaoyouxaingqing_tupian;
    /**
     * Text views that getdata fills from the event reply: host nickname, subject, the start-to-end
     * range, a fixed type label, the "jiezhi" text and the address. tv_jiaoyouxaingqing_yaoqing is
     * instead a clickable entry that opens the invite screen.
     */
    TextView tv_jiaoyouxaingqing_mingzi,tv_jiaoyouxaingqing_shijian
            ,tv_jiaoyouxaingqing_huodongshijian,tv_jiaoyouxaingqing_leixing,
            tv_jiaoyouxaingqing_didian,tv_jiaoyouxaingqing_title,tv_jiaoyouxaingqing_yaoqing;
    /**
     * The two containers toggled against each other. The comment button hides
     * linearLayout_hunlianjiaoyou and shows relativeLayout_hunlianjiaoyou. Keyboard dismissal, a
     * successful post and a tap on lin_huoqu all reverse that. Keep this pairing on any new path,
     * or both rows could be visible at once.
     */
    LinearLayout linearLayout_hunlianjiaoyou,lin_huoqu;
    RelativeLayout relativeLayout_hunlianjiaoyou;
    /**
     * Comment editor. Its keyboard-hide callback, set in initview, restores the containers when
     * the keyboard is dismissed, so the input row does not stay open without a keyboard.
     */
    BackEditText ed_qiuzhu_pin_hunlianjiaoyou;
    TextView tv_qiuzhu_fasong_hunlianjiaoyou;
    /**
     * Host avatar. getdata loads the image into it and makes it open the host's space through the
     * two-argument getdata.
     */
    RecyclerImageView rm_jiaoyouxaingqing_touxaing;
    private ArrayList<Fragment> fragmentList;
    private PopupWindow popupWindow;
    private int offset = 0;
    private int currIndex = 0;
    private int bmpW;
    /**
     * Picture grid for tab three. getdata gives it a ShouyeTu2Adapter only when "jcsj" parses to a
     * non-empty list, and its item click opens the picture full screen.
     */
    GradViewJGF gv_jiaoyou_tupian;
    /**
     * Comment list for tab two, fed from list by both txListener and shen.
     */
    JGFListview liv_jiaoyou_pinglun;
    /**
     * tv_jiaoyou_xq holds the intro text for tab one. im_zhiyuanzhe_liebiao, a TextView, opens the
     * volunteer list. tv_jiaoyouxaingqing_guanzhuhuod is the follow toggle whose text and
     * background track flag.
     */
    TextView tv_jiaoyouxaingqing_zifeis,tv_jiaoyouxaingqing_guanzhuhuod,tv_jiaoyou_xq,im_zhiyuanzhe_liebiao,tv_jiaoyouxaingqing_jiezhi;
    /**
     * im_jiaoyou_zhiyuan is the volunteer sign-up icon, shown only when the reply's "iszmzyz" is
     * "1". im_jiaoyou_chuantu is the upload entry shown on tab three.
     */
    ImageView im_jiaoyou_zhiyuan,im_jiaoyou_chuantu;
    TextView im_jiaoyou_pinglun;
    /**
     * ids is the event id from the "id" extra. It goes out under different keys ("id", "hdid",
     * "jyid") depending on the endpoint. xmid comes from the "xmid" extra and is sent only as
     * "gyid", in the comment post and to the upload screen.
     */
    String ids,xmid;
    /**
     * Event intro from the reply's "intro", kept as the share text.
     */
    String xiangqing;
    /**
     * Registration flag copied from panduantu's "is_bm". It starts as "0", so the upload entry
     * refuses ordinary users until panduantu's reply stores "1".
     */
    String panduanbao="0";
    /**
     * Comment rows, each a string map; shen builds local rows with "content", "pluserid",
     * "nicheng", "ptime" and "photo". getdata replaces the whole list with the reply's "pinglun"
     * on every load, so rows that shen appended locally are discarded at the next reload.
     */
    ArrayList<Map<String, String>> list;
    /**
     * Name labels for the five male and five female slots, plus the two entries (nancha, nvcha)
     * that open the full registrant list for each sex.
     */
    TextView tv_jiaoyouxiangqing_nanming,tv_jiaoyouxiangqing_nanming2,tv_jiaoyouxiangqing_nvming2
            ,tv_jiaoyouxiangqing_nanming3,tv_jiaoyouxiangqing_nvming3,tv_jiaoyouxiangqing_nanming4,tv_jiaoyouxiangqing_nvming4
            ,tv_jiaoyouxiangqing_nanming5,tv_jiaoyouxiangqing_nvming5,tv_jiaoyouxiangqing_nvming,tv_jiaoyouxiangqing_nancha,tv_jiaoyouxiangqing_nvcha
    ;
    /**
     * Avatar views for the ten registrant slots. Each has a click handler in initparameter that
     * reads the matching id and name fields below at click time.
     */
    RecyclerImageView im_jiaoyouxiangqing_nantou,im_jiaoyouxiangqing_nantou2;
    RecyclerImageView im_jiaoyouxiangqing_nantou3,im_jiaoyouxiangqing_nantou4,im_jiaoyouxiangqing_nantou5
            ,im_jiaoyouxiangqing_nvtou,im_jiaoyouxiangqing_nvtou2,im_jiaoyouxiangqing_nvtou3,im_jiaoyouxiangqing_nvtou4,im_jiaoyouxiangqing_nvtou5;
    /**
     * Sign-up button. It starts grey and disabled, and only getdata enables it: when "yxbm" is not
     * "0" and "isbm" is "0".
     */
    Button btn_jiayou_baoming;
    /**
     * Follow state. true means the next tap on the follow view sends "gz"; false means it sends
     * "qxgz". It stays false until getdata reads "isgz", so a tap before the reply arrives sends
     * "qxgz".
     */
    boolean flag;
    /**
     * User ids of male slots one to five. A slot's handler toasts when its id is null or empty,
     * returns silently when it is "0", and otherwise asks the server whether the viewer may open
     * that user's space.
     */
    String nanid;String nanid2;String nanid3;String nanid4;String nanid5;
    /**
     * Male slot names, passed as the "name" extra when a space opens.
     */
    String nanname;String nanname2;String nanname3;String nanname4;String nanname5;
    /**
     * User ids of female slots one to five, used the same way as the male ids.
     */
    String nvid;String nvid2;String nvid3;String nvid4;String nvid5;
    /**
     * Female slot names, passed as the "name" extra.
     */
    String nvname;String nvname2;String nvname3;String nvname4;String nvname5;
    /**
     * Share image URL: IPConfig.IPTU plus the reply's "photo". It is null until getdata's UI
     * runnable has run.
     */
    String fenxaingurl;
    /**
     * Row containers for the male and female registrants, hidden whenever the matching list in the
     * reply is empty.
     */
    LinearLayout lin_nan,lin_nv;
    /**
     * Event subject from the reply, used as the share title.
     */
    String title;

    /**
     * Sets up the screen in a fixed order: soft input mode, layout, initview, then initparameter.
     * Both later steps look up views by id, so setContentView must come before them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode shifts the window instead of resizing the layout, keeping the focused comment
        // editor visible when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.jiaoyou_xiangqing2);
        // initview binds the fields that initparameter's listeners and getdata's reply
        // dereference, so it must run first. Swapping these two calls would make initparameter
        // call methods on unbound, null fields.
        initview();
        initparameter();
    }
    /**
     * Binds every view field, sets the tab-one visibility state, and disables the sign-up button
     * until the event reply decides. It also starts a refresh of the stored verification flags and
     * attaches the sign-up, report and keyboard-hide listeners. The remaining listeners are
     * attached later in initparameter.
     */
    private void initview() {
        // Registers the activity itself for this container; its onClick hides the keyboard and
        // closes the comment input row.
        findViewById(R.id.lin_huoqu).setOnClickListener(this);
        linearLayout_hunlianjiaoyou = (LinearLayout) findViewById(R.id.linearLayout_hunlianjiaoyou);
        relativeLayout_hunlianjiaoyou = (RelativeLayout) findViewById(R.id.relativeLayout_hunlianjiaoyou);
        ed_qiuzhu_pin_hunlianjiaoyou = (BackEditText) findViewById(R.id.ed_qiuzhu_pin_hunlianjiaoyou);
        tv_qiuzhu_fasong_hunlianjiaoyou = (TextView) findViewById(R.id.tv_qiuzhu_fasong_hunlianjiaoyou);
        im_zhiyuanzhe_liebiao = (TextView) findViewById(R.id.im_zhiyuanzhe_liebiao);
        lin_huoqu = (LinearLayout) findViewById(R.id.lin_huoqu);
        lin_nan = (LinearLayout) findViewById(R.id.lin_nan);
        lin_nv = (LinearLayout) findViewById(R.id.lin_nv);
        im_jiaoyou_zhiyuan = (ImageView) findViewById(R.id.im_jiaoyou_zhiyuan);
        tv_jiaoyouxaingqing_jubao = (ImageView) findViewById(R.id.tv_jiaoyouxaingqing_jubao);
        tv_jiaoyouxaingqing_yaoqing = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_yaoqing);
        im_jiaoyouxiangqing_nantou = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nantou);
        tv_jiaoyouxiangqing_nanming = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nanming);
        tv_jiaoyouxiangqing_nancha = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nancha);
        im_jiaoyouxiangqing_nvtou = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nvtou);
        tv_jiaoyouxiangqing_nvming = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nvming);
        tv_jiaoyouxiangqing_nvcha = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nvcha);
        im_jiaoyouxiangqing_nantou2 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nantou2);
        tv_jiaoyouxiangqing_nanming2 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nanming2);
        im_jiaoyouxiangqing_nvtou2 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nvtou2);
        tv_jiaoyouxiangqing_nvming2 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nvming2);
        im_jiaoyouxiangqing_nantou3 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nantou3);
        tv_jiaoyouxiangqing_nanming3 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nanming3);
        im_jiaoyouxiangqing_nvtou3 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nvtou3);
        tv_jiaoyouxiangqing_nvming3 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nvming3);
        im_jiaoyouxiangqing_nantou4 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nantou4);
        tv_jiaoyouxiangqing_nanming4 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nanming4);
        im_jiaoyouxiangqing_nvtou4 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nvtou4);
        tv_jiaoyouxiangqing_nvming4 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nvming4);
        im_jiaoyouxiangqing_nantou5 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nantou5);
        tv_jiaoyouxiangqing_nanming5 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nanming5);
        im_jiaoyouxiangqing_nvtou5 = (RecyclerImageView) findViewById(R.id.im_jiaoyouxiangqing_nvtou5);
        tv_jiaoyouxiangqing_nvming5 = (TextView) findViewById(R.id.tv_jiaoyouxiangqing_nvming5);
        im_jiaoyou_pinglun = (TextView) findViewById(R.id.im_jiaoyou_pinglun);
        tv_jiaoyouxaingqing_jiezhi = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_jiezhi);
        tv_jiaoyou_xq = (TextView) findViewById(R.id.tv_jiaoyou_xq);
        liv_jiaoyou_pinglun = (JGFListview) findViewById(R.id.liv_jiaoyou_pinglun);
        gv_jiaoyou_tupian = (GradViewJGF) findViewById(R.id.gv_jiaoyou_tupian);
        tv_jiaoyouxaingqing_zifeis = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_zifeis);
        tv_jiaoyouxaingqing_guanzhuhuod = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_guanzhuhuod);
        tv_jiaoyouxaingqing_back = (ImageView) findViewById(R.id.tv_jiaoyouxaingqing_back);
        im_jiaoyouxaingqing_fenx = (ImageView) findViewById(R.id.im_jiaoyouxaingqing_fenx);
        im_jiaoyouxaingqing_tupian = (ImageView) findViewById(R.id.im_jiaoyouxaingqing_tupian);
        tv_jiaoyouxaingqing_title = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_title);
        rm_jiaoyouxaingqing_touxaing = (RecyclerImageView) findViewById(R.id.rm_jiaoyouxaingqing_touxaing);
        tv_jiaoyouxaingqing_mingzi = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_mingzi);
        tv_jiaoyouxaingqing_shijian = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_shijian);
        tv_jiaoyouxaingqing_huodongshijian = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_huodongshijian);
        tv_jiaoyouxaingqing_leixing = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_leixing);
        tv_jiaoyouxaingqing_didian = (TextView) findViewById(R.id.tv_jiaoyouxaingqing_didian);
        // The three tab buttons; their checked state is left to the layout's radio behaviour,
        // while txListener handles content visibility.
        tv_jiao1 = (RadioButton) findViewById(R.id.tv_jiao1);
        tv_jiao2 = (RadioButton) findViewById(R.id.tv_jiao2);
        tv_jiao3 = (RadioButton) findViewById(R.id.tv_jiao3);
        btn_jiayou_baoming = (Button) findViewById(R.id.btn_jiayou_baoming);
        im_jiaoyou_chuantu = (ImageView) findViewById(R.id.im_jiaoyou_chuantu);
        // Each tab gets a separate txListener instance. The listener keeps no state of its own and
        // writes only activity fields, so one shared instance would behave the same.
        tv_jiao1.setOnClickListener(new txListener());
        tv_jiao2.setOnClickListener(new txListener());
        tv_jiao3.setOnClickListener(new txListener());
        // Repeats what txListener does for tab one, so the screen opens on the intro without a
        // click.
        tv_jiaoyou_xq.setVisibility(View.VISIBLE);
        liv_jiaoyou_pinglun.setVisibility(View.GONE);
        gv_jiaoyou_tupian.setVisibility(View.GONE);
        im_jiaoyou_chuantu.setVisibility(View.GONE);
        im_jiaoyou_pinglun.setVisibility(View.GONE);
        // Disabled until getdata's reply decides, so taps before the event loads cannot start a
        // sign-up.
        btn_jiayou_baoming.setBackgroundColor(Color.parseColor("#585858"));
        btn_jiayou_baoming.setEnabled(false);
        // Only starts the request. Its reply rewrites "shiming" and the other flags on the main
        // thread later, so the sign-up check below uses whatever is stored at tap time. A
        // JSONException while building the body is printed and setup continues.
        try {
            getshenf();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sign-up gate, checked at tap time against stored preferences. A matching stored phone
        // goes straight to the form. Otherwise "shiming" must be "1", then a "hunlian" of "2" or
        // "5" is refused, then "yuanyi" must be "1". Any other "shiming", including the empty
        // default, opens the verification prompt. Example: shiming "1", hunlian "1", yuanyi "1"
        // opens JiaoyoubaomingAty with this event's id and type "jiaoyou".
        btn_jiayou_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored phone equal to this one fixed number skips every later check and opens
                // the form with the same extras as the normal path.
                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"phone","").equals("13800000000")){
                    Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyoubaomingAty.class);
                    intent.putExtra("id",ids);
                    intent.putExtra("type","jiaoyou");
                    startActivity(intent);
                }else {
                    // Only "1" counts as verified here; the volunteer confirmation further down
                    // also accepts "3".
                    if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"shiming","").equals("1")){
                        // hunlian is read twice. Either "2" or "5" ends here with a toast and no
                        // navigation.
                        if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "hunlian", "").equals("2")||SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "hunlian", "").equals("5")){
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, "已婚的人士不可报名");
                        }else {
                            // Only "1" opens the form. Any other value, including empty, shows a
                            // refusal toast.
                            if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"yuanyi","").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyoubaomingAty.class);
                                intent.putExtra("id",ids);
                                intent.putExtra("type","jiaoyou");
                                startActivity(intent);
                            }else {
                                ToastUtils.show(JiaoyouxmxiangqingAty.this, "您不是单身愿意婚恋的人士");
                            }
                        }
                    }else {
                        // Verification prompt: "前往" opens NewShimingAty and "关闭" only dismisses.
                        AlertDialog.Builder builder=new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                        builder.setIcon(R.mipmap.logo);
                        // Group "22" gets a differently worded title and message. Every other
                        // group, including an empty one, gets the default pair.
                        if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"groupid","").equals("22")){
                            builder.setTitle("残障实名认证");
                            builder.setMessage("请残障实名认证后查看");
                        }else {
                            builder.setTitle("实名认证");
                            builder.setMessage("请实名认证后查看");
                        }

                        // The prompt only navigates; it does not reopen the form afterwards, so
                        // the user taps sign-up again after verifying.
                        builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(JiaoyouxmxiangqingAty.this, NewShimingAty.class);
                                startActivity(intent);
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
            }
        });
        // Report: requires a stored user id other than "010", then opens JubaoAty with this event
        // id and the report kind "8".
        tv_jiaoyouxaingqing_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "010" is both the default passed to getValue and the value compared against.
                // Every login check in this class uses the same pair, so a missing id and a stored
                // "010" are both treated as logged out.
                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "010").equals("010")){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"请进行登录进行查看");
                }else {
                    // The "leixing" extra tells JubaoAty the kind of item being reported; this
                    // screen always sends "8".
                    Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JubaoAty.class);
                    intent.putExtra("id",ids);
                    intent.putExtra("leixing","8");
                    startActivity(intent);
                }
            }
        });
        // BackEditText calls this when the keyboard goes away. It returns to the row that the
        // comment button hid.
        ed_qiuzhu_pin_hunlianjiaoyou.setOnKeyBoardHideListener(new BackEditText.OnKeyBoardHideListener() {
            @Override
            public void onKeyHide(int keyCode, KeyEvent event) {
                Log.d(TAG, "onKeyHide: 键盘消失了");
                relativeLayout_hunlianjiaoyou.setVisibility(View.GONE);
                linearLayout_hunlianjiaoyou.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Reads the event id and xmid, starts the event and registration requests on a worker thread,
     * and attaches the remaining listeners. The listeners read ids and xmid when clicked, so they
     * see the values stored here.
     */
    private void initparameter() {
        Intent intent=getIntent();
        ids=intent.getStringExtra("id");
        xmid=intent.getStringExtra("xmid");
        // getdata and panduantu run one after another on this thread. If getdata throws
        // JSONException while building its body, panduantu is skipped, because both share one try.
        // getdata moves its view updates to the UI thread with runOnUiThread.
        Thread th = new Thread() {
            @Override
            public void run() {
                try {
                    getdata();
                    panduantu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // The thread is started before the listeners below are attached. Replies that write
        // fields, such as flag or panduanbao, can therefore arrive before or after a given
        // listener exists.
        th.start();
        // Opens the volunteer list for this event with type "3"; no login check is done here.
        im_zhiyuanzhe_liebiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JiaoyouxmxiangqingAty.this,ZhiyuanzheGLAty.class);
                intent.putExtra("id",ids);
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });
        // Follow toggle. After the login check, flag chooses the action: true sends "gz", false
        // sends "qxgz", each with this user, this event and type "3", to GAUNZHUHUODONG. Only a
        // successful callback flips flag and restyles the view, so after a failed request the next
        // tap sends the same action again. No status field is read; the reply's "mess" is toasted
        // as is.
        tv_jiaoyouxaingqing_guanzhuhuod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "010").equals("010")){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"请进行登录进行查看");
                }else {
                    // Branch for flag true: the view currently reads as "关注活动", so this tap
                    // follows.
                    if (flag==true){
                        RequestParams params  = new RequestParams();
                        JSONObject jsonObject = new JSONObject();
                        String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                        try {
                            jsonObject.put("userid", userid);
                            jsonObject.put("action", "gz");
                            jsonObject.put("hdid", ids);
                            // Type "3" also appears in the comment post and in the volunteer-list
                            // extra for this kind of event.
                            jsonObject.put("type","3");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", jsonObject.toString());
                        HttpUtils utils = new HttpUtils();
                        // Both branches post to the same endpoint and differ only in "action" and
                        // in how the view is restyled afterwards.
                        utils.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                ToastUtils.show(JiaoyouxmxiangqingAty.this, map.get("mess"));
                                // Restyling and the flag change happen together on the UI thread,
                                // keeping text and flag in step: grey "取消关注" always pairs with
                                // flag false.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_jiaoyouxaingqing_guanzhuhuod.setBackgroundColor(Color.parseColor("#585858"));
                                        tv_jiaoyouxaingqing_guanzhuhuod.setText("取消关注");
                                        flag=false;
                                    }
                                });
                            }
                            // The failure toast shows xUtils' message string. String.valueOf turns
                            // a null message into the text "null" instead of throwing.
                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                            }
                        });
                    }else {
                        // Unfollow branch, the mirror of the one above. Success restores the
                        // button_login drawable and sets flag to true.
                        RequestParams params  = new RequestParams();
                        JSONObject jsonObject = new JSONObject();
                        String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                        try {
                            jsonObject.put("userid", userid);
                            jsonObject.put("action", "qxgz");
                            jsonObject.put("hdid",ids);
                            jsonObject.put("type","3");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        params.addBodyParameter("json", jsonObject.toString());
                        HttpUtils utils = new HttpUtils();
                        utils.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                ToastUtils.show(JiaoyouxmxiangqingAty.this, map.get("mess"));
                                // Sets flag back to true only here or in getdata, so two quick
                                // taps before the first reply both send "qxgz".
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_jiaoyouxaingqing_guanzhuhuod.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                                        tv_jiaoyouxaingqing_guanzhuhuod.setText("关注活动");
                                        flag=true;
                                    }
                                });
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                            }
                        });
                    }
                }
            }
        });
        // Back icon closes the screen without a result.
        tv_jiaoyouxaingqing_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Share icon. showShare reads title, xiangqing and fenxaingurl, so sharing before
        // getdata's reply passes null values.
        im_jiaoyouxaingqing_fenx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
        // Upload entry. A stored groupid of "1" opens HuodongTPfenxAty directly with the event id,
        // xmid and type "jiaoyou". Here the default is "2", so a missing groupid takes the normal
        // path: the user must be logged in and panduanbao must be "1".
        im_jiaoyou_chuantu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group "1" skips both the login check and the registration check.
                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"groupid","2").equals("1")){
                    Intent intent2=new Intent(JiaoyouxmxiangqingAty.this, HuodongTPfenxAty.class);
                    intent2.putExtra("hdid",ids).putExtra("gyid",xmid).putExtra("type","jiaoyou");
                    startActivity(intent2);
                }else {
                    if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"userid","010").equals("010")){
                        ToastUtils.show(JiaoyouxmxiangqingAty.this,"请登录");
                    }else {
                        // panduanbao is set only by panduantu, which runs once from initparameter.
                        // onRestart does not call it, so this value stays as first loaded while
                        // the activity lives.
                        if (panduanbao.equals("1")){
                            Intent intent2=new Intent(JiaoyouxmxiangqingAty.this, HuodongTPfenxAty.class);
                            intent2.putExtra("hdid",ids).putExtra("gyid",xmid).putExtra("type","jiaoyou");
                            startActivity(intent2);
                        }else {
                            ToastUtils.show(JiaoyouxmxiangqingAty.this,"您没有参加活动");
                        }
                    }
                }

            }
        });
        //显示大图
        gv_jiaoyou_tupian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Picture click opens the tapped picture full screen, behind the login check.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A user with no stored id is stopped here, as in the other handlers.
                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "010").equals("010")){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"请进行登录进行查看");
                }else {
                    // The cast requires the grid's adapter to return the picture path string for
                    // each position. That string is passed unchanged as the "tu" extra to
                    // BigTuiAty.
                    String s = (String) parent.getItemAtPosition(position);
                    Intent intent = new Intent(JiaoyouxmxiangqingAty.this, BigTuiAty.class);
                    intent.putExtra("tu",s);
                    startActivity(intent);
                }
            }
        });
        // Comment button, shown on tab two. It swaps the action row for the input row and opens
        // the keyboard on the editor.
        im_jiaoyou_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_hunlianjiaoyou.setVisibility(View.GONE);
                relativeLayout_hunlianjiaoyou.setVisibility(View.VISIBLE);
                // Focus and keyboard are handled by StringUtils. When the keyboard is later
                // dismissed, BackEditText's callback restores the rows.
                StringUtils.showSoftInputFromWindow(JiaoyouxmxiangqingAty.this, ed_qiuzhu_pin_hunlianjiaoyou);
            }
        });
        // Send button of the input row. It validates the text and hands it to shen, which does the
        // network post and the local list update.
        tv_qiuzhu_fasong_hunlianjiaoyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged on the trimmed text, but the untrimmed text is sent. So "
                // hi " is posted with its spaces, while "   " is refused with a toast.
                if (ed_qiuzhu_pin_hunlianjiaoyou.getText().toString().trim().length()>0){
                    shen(ed_qiuzhu_pin_hunlianjiaoyou.getText().toString());
               }else {
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"评论内容不能为空");
                    return;
                }
            }
        });
        // Opens the full male registrant list: JiaoyoujkiabinAty with the event id and sex "nan".
        tv_jiaoyouxiangqing_nancha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JiaoyouxmxiangqingAty.this,JiaoyoujkiabinAty.class);
                intent.putExtra("id",ids);
                intent.putExtra("sex","nan");
                startActivity(intent);
            }
        });
        // Same for the female list, with sex "nv".
        tv_jiaoyouxiangqing_nvcha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(JiaoyouxmxiangqingAty.this,JiaoyoujkiabinAty.class);
                intent.putExtra("id",ids);
                intent.putExtra("sex","nv");
                startActivity(intent);
            }
        });
        // Male slot one. The id field is read at click time, so a tap before getdata's reply sees
        // null and toasts. Otherwise a "yanzheng" request goes to KONJIAN, with the viewer as
        // now_userid and the slot's id as targetid. The reply's "status" decides: "1" opens
        // JiaoyouKonjian with type "1", "3" opens HunliankonjianAty with type "2", "2" and "4"
        // toast "mess". "5" prompts for Tianxie2nodengluAty; anything else prompts for
        // HuliantouxiangAty.
        im_jiaoyouxiangqing_nantou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "".equals(null) is false, so a null id falls through to the null test without an
                // exception. Both cases end with the same toast.
                if ("".equals(nanid)||nanid==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    // A "0" id returns with neither a toast nor a request.
                    if (nanid.equals("0")){
                        return;
                    }
                    // The request body carries only the action and the two user ids; the event id
                    // is not sent for this check.
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    // Read once per click. The same value is sent as now_userid and later passed
                    // as the "id" extra from the status "5" prompt. When not logged in, the empty
                    // default is sent.
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nanid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    // xUtils calls back with the reply. The navigation and dialogs below are
                    // started directly from that callback, without runOnUiThread.
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            // A reply without "status" is ignored silently; no toast appears.
                            if (map.get("status") == null) {
                                return;
                            }
                            // Both spaces get the slot's id and name as extras; only the target
                            // class and the "type" extra differ.
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nanid);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nanname);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nanid);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nanname);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Male slot two: the same flow as slot one, with nanid2 and nanname2. getdata fills this
        // slot only when the list has two to five entries, so with a single registrant the id
        // stays null and a tap toasts.
        im_jiaoyouxiangqing_nantou2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nanid2)||nanid2==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nanid2.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nanid2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nanid2);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nanname2);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nanid2);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nanname2);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Male slot three, with nanid3 and nanname3. It is filled for lists of three to five
        // entries; otherwise the first check in the handler toasts.
        im_jiaoyouxiangqing_nantou3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nanid3)||nanid3==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nanid3.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nanid3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nanid3);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nanname3);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nanid3);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nanname3);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Male slot four, with nanid4 and nanname4. It is filled for lists of four or five
        // entries.
        im_jiaoyouxiangqing_nantou4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nanid4)||nanid4==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nanid4.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nanid4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nanid4);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nanname4);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nanid4);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nanname4);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Male slot five, with nanid5 and nanname5. It is filled only when the male list has
        // exactly five entries.
        im_jiaoyouxiangqing_nantou5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nanid5)||nanid5==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nanid5.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nanid5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nanid5);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nanname5);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nanid5);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nanname5);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        //女
        im_jiaoyouxiangqing_nvtou.setOnClickListener(new View.OnClickListener() {
            // Female slot one: the same flow as male slot one, with nvid and nvname. getdata fills
            // it whenever the "nv" list is non-empty.
            @Override
            public void onClick(View v) {
                if ("".equals(nvid)||nvid==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nvid.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nvid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nvid);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nvname);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nvid);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nvname);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Female slot two, with nvid2 and nvname2, filled for lists of two to five entries.
        im_jiaoyouxiangqing_nvtou2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nvid2)||nvid2==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nvid2.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nvid2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nvid2);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nvname2);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nvid2);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nvname2);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Female slot three, with nvid3 and nvname3, filled for lists of three to five entries.
        im_jiaoyouxiangqing_nvtou3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nvid3)||nvid3==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nvid3.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nvid3);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nvid3);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nvname3);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nvid3);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nvname3);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Female slot four, with nvid4 and nvname4, filled for lists of four or five entries.
        im_jiaoyouxiangqing_nvtou4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nvid4)||nvid4==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nvid4.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nvid4);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nvid4);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nvname4);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nvid4);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nvname4);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Female slot five, with nvid5 and nvname5, filled only when the female list has exactly
        // five entries.
        im_jiaoyouxiangqing_nvtou5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(nvid5)||nvid5==null){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"此处无报名人员");
                    return;
                }else {
                    if (nvid5.equals("0")){
                        return;
                    }
                    RequestParams params  = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                    try {
                        jsonObject.put("action", "yanzheng");
                        jsonObject.put("now_userid", userid);
                        jsonObject.put("targetid",nvid5);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils utils = new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                            if (map.get("status") == null) {
                                return;
                            }
                            if (map.get("status").equals("1")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                                intent.putExtra("id",nvid5);
                                intent.putExtra("type","1");
                                intent.putExtra("name",nvname5);
                                startActivity(intent);
                            }else if (map.get("status").equals("2")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            }else if (map.get("status").equals("3")){
                                Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                                intent.putExtra("id",nvid5);
                                intent.putExtra("type","2");
                                intent.putExtra("name",nvname5);
                                startActivity(intent);
                            }else if (map.get("status").equals("4")){
                                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                            } else if (map.get("status").equals("5")){
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋资料完善");
                                builder.setMessage("请婚恋资料完善后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                                        intent.putExtra("id",  userid);
                                        startActivity(intent);
                                    }
                                });
                                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.show();
                            }else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                builder.setIcon(R.mipmap.logo);
                                builder.setTitle("婚恋头像上传");
                                builder.setMessage("请婚恋头像上传后查看");
                                builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                                        startActivity(intent);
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
                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                        }
                    });
                }
            }
        });
        // Invite entry. After the login check it opens YaoqingAty with the event id under the key
        // "jyid".
        tv_jiaoyouxaingqing_yaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "010").equals("010")){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"请进行登录进行查看");
                }else {
                    Intent intent=new Intent(JiaoyouxmxiangqingAty.this,YaoqingAty.class);
                    intent.putExtra("jyid",ids);
                    startActivity(intent);
                }
            }
        });
        // Volunteer sign-up. Each tap first starts a getshenf refresh, before the login check, so
        // even a logged-out tap sends one with an empty user id. It then asks for confirmation.
        // The confirm button reads "shiming" when tapped, so a refresh reply that has already
        // arrived is used. "1" or "3" sends "bao_zyz_jy" to FAGONYI; any other value opens the
        // verification prompt.
        im_jiaoyou_zhiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A JSONException from building the refresh body is printed, and the tap continues
                // to the checks below.
                try {
                    getshenf();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same login rule as the other handlers: a stored "010" or no id stops here with a
                // toast.
                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"userid","010").equals("010")){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,"请进行登录进行查看");
                }else {
                        // First dialog: "确认" runs the verification check and request below; "关闭"
                        // only dismisses.
                        AlertDialog.Builder builder=new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                        builder.setIcon(R.mipmap.logo);
                        builder.setTitle("参加志愿者");
                        builder.setMessage("您正在志愿者报名，是否参加？");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Unlike the sign-up button, which accepts only "1", this check
                                // also accepts "3".
                                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"shiming","").equals("1")||SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"shiming","").equals("3")){
                                    RequestParams params  = new RequestParams();
                                    JSONObject jsonObject = new JSONObject();
                                    String phone = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "phone", "");
                                    String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
                                    try {
                                        jsonObject.put("userid", userid);
                                        jsonObject.put("action", "bao_zyz_jy");
                                        jsonObject.put("hdid", ids);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    params.addBodyParameter("json", jsonObject.toString());
                                    HttpUtils utils = new HttpUtils();
                                    // The event id goes out as "hdid". No other field identifies
                                    // this event type here; the action name carries it.
                                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            // Both status branches toast the same "mess", so only
                                            // the server's text tells success from refusal.
                                            final Map map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if ("1".equals(map.get("status"))) {
                                                        ToastUtils.show(JiaoyouxmxiangqingAty.this, (CharSequence) map.get("mess"));
                                                    } else {
                                                        ToastUtils.show(JiaoyouxmxiangqingAty.this, (CharSequence) map.get("mess"));
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(HttpException e, String s) {
                                            ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
                                        }
                                    });
                                }else {
                                    // The same verification prompt as the sign-up button,
                                    // including the group "22" wording variant.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                                    builder.setIcon(R.mipmap.logo);
                                    if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"groupid","").equals("22")){
                                        builder.setTitle("残障实名认证");
                                        builder.setMessage("请残障实名认证后查看");
                                    }else {
                                        builder.setTitle("实名认证");
                                        builder.setMessage("请实名认证后查看");
                                    }

                                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(JiaoyouxmxiangqingAty.this, NewShimingAty.class);
                                            startActivity(intent);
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
        });
    }

    /**
     * Posts a comment and, when "status" is "1", appends it to list locally instead of reloading.
     * The local row copies nickname and photo from stored preferences and "ptime" from the
     * response. The adapter is rebuilt on each post. When getdata() has not set list yet, an
     * empty list is made first.
     */
    private void shen(String s) {
        // Builds the "pinglun" request. userid is final so that the callback can copy it into the
        // locally added row.
        RequestParams  params  = new RequestParams();
        JSONObject  jsonobject=new JSONObject();
        final String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
        try {
            // gyid carries xmid and hdid the event id. userid and pluserid are both the current
            // user, and type "3" matches the follow requests.
            jsonobject.put("gyid",xmid);
            jsonobject.put("hdid",ids);
            jsonobject.put("action","pinglun");
            jsonobject.put("userid",userid);
            jsonobject.put("pluserid",userid);
            jsonobject.put("content",s);
            jsonobject.put("type","3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",jsonobject.toString());
        HttpUtils util=new HttpUtils();
        // The reply decides whether anything changes on screen; on a network failure only a toast
        // appears and the editor keeps its text.
        util.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                String status = (String) map.get("status");
                // The list and rows change only for status "1". Any other status leaves the input
                // row open with the text kept for another try, and no toast.
                if (status.equals("1")){
                    Map<String, String> map1 = new HashMap<>();
                    map1.put("content",s);
                    map1.put("pluserid",userid);
                    map1.put("nicheng",SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "nicheng", ""));
                    // Concatenating with "" turns a missing "ptime" into the text "null" rather
                    // than a null value.
                    map1.put("ptime",""+(String) map.get("ptime"));
                    map1.put("photo",SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "photo", ""));
                    // list is still null when getdata's reply has not arrived or gave no comments;
                    // a fresh list lets the first local comment show.
                    if (list == null) {
                        list = new ArrayList<Map<String, String>>();
                    }
                    list.add(map1);
                    PinlunAdapter2 pinlunAdapter2 = new PinlunAdapter2(JiaoyouxmxiangqingAty.this, list);
                    liv_jiaoyou_pinglun.setAdapter(pinlunAdapter2);
                    ToastUtils.show(JiaoyouxmxiangqingAty.this, (CharSequence) map.get("mess"));
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The input row is closed and the editor cleared only after a "1" status. The
                    // rows end in the same state as after a keyboard dismissal.
                    relativeLayout_hunlianjiaoyou.setVisibility(View.GONE);
                    linearLayout_hunlianjiaoyou.setVisibility(View.VISIBLE);
                    ed_qiuzhu_pin_hunlianjiaoyou.setText("");
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * Only logs; nothing else here depends on pointer capture.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.d(TAG, "back: onPointerCaptureChanged");
    }

    /**
     * Builds and shows a OnekeyShare dialog for this event. ShareSDK.initSDK runs on every share.
     * Title, text and image come from the fields getdata fills, and all three link fields use the
     * same page link ending in this event's id.
     */
    private void showShare() {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title, xiangqing and fenxaingurl are null until getdata's UI runnable runs; they are
        // passed through unchanged.
        oks.setTitle(title);
        // The same link, built from ids, is used for the title link, the content link and the site
        // link.
        oks.setTitleUrl("http://www.share-site.example/view_gyjy.php?id="+ids);
        oks.setText(xiangqing);
        oks.setImageUrl(fenxaingurl);
        oks.setUrl("http://www.share-site.example/view_gyjy.php?id="+ids);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.share-site.example/view_gyjy.php?id="+ids);
        // 启动分享GUI
        oks.show(this);
    }
    /**
     * Asks FAGONYI, with action "is_bm_jy", whether the current user has registered for this
     * event, and stores "is_bm" in panduanbao. Every successful reply also toasts "mess". It is
     * called once, from initparameter's worker thread, after getdata.
     */
    private void panduantu() throws JSONException {
        RequestParams  params  = new RequestParams();
        JSONObject  jsonobject=new JSONObject();
        String phone = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "phone", "");
        String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
        jsonobject.put("userid",userid);
        // This endpoint takes the event id as "id", while the comment and volunteer requests use
        // "hdid".
        jsonobject.put("action","is_bm_jy");
        jsonobject.put("id",ids);
        params.addBodyParameter("json",jsonobject.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // panduanbao takes whatever "is_bm" holds, including null when the key is missing;
                // only "1" opens the upload entry for ordinary users.
                panduanbao=map.get("is_bm");
                ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
            }
        });
    }
    /*获取授权状态*/
    private void getshenf() throws JSONException {
        // Sends action "all" for the current user to YANZHWNGZHUANGTAI and copies six flags into
        // preferences on the UI thread. It is called from initview at start and from the volunteer
        // icon on every tap.
        RequestParams params  = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
        jsonObject.put("userid",userid);
        jsonObject.put("action","all");
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils utils = new HttpUtils();
        // A failure only toasts; the previously stored flags stay in place, so the sign-up and
        // volunteer checks use the older values.
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                final Map list = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reply keys and preference keys differ: "shenfen" is stored as "shiming",
                        // "zyz" as "zhiyuan" and "is_rzcj" as "canjishiming". "lingdui", "tuandui"
                        // and "canji" keep their names. Of these, the checks in this class read
                        // only "shiming".
                        SharedPloginUtils.putValue(JiaoyouxmxiangqingAty.this,"shiming", (String) list.get("shenfen"));
                        SharedPloginUtils.putValue(JiaoyouxmxiangqingAty.this,"zhiyuan", (String) list.get("zyz"));
                        SharedPloginUtils.putValue(JiaoyouxmxiangqingAty.this,"lingdui", (String) list.get("lingdui"));
                        SharedPloginUtils.putValue(JiaoyouxmxiangqingAty.this,"tuandui", (String) list.get("tuandui"));
                        SharedPloginUtils.putValue(JiaoyouxmxiangqingAty.this,"canji", (String) list.get("canji"));
                        SharedPloginUtils.putValue(JiaoyouxmxiangqingAty.this,"canjishiming", (String) list.get("is_rzcj"));
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
            }
        });
    }
    /**
     * Loads the event with action "view_jy" and the current user's id. The reply map supplies
     * every displayed field. Comments go into list straight from the callback, the views are
     * updated in one runOnUiThread runnable, and the picture grid adapter is set after that
     * runnable is posted. It is called from initparameter's thread and from onRestart.
     */
    private void getdata() throws JSONException {
        RequestParams params  = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone=SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"phone","");
        jsonObject.put("userid",SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"userid","") );
        // The user id is sent so the reply can carry per-user fields such as "isbm", "isgz" and
        // "yxbm".
        jsonObject.put("action","view_jy");
        jsonObject.put("id",ids);
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                // maps is final because the runnable and the host avatar listener read it after
                // this callback returns.
                final Map maps = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Replaces the comment list before the UI runnable. A later tab-two click shows
                // the new comments, while a list already on screen keeps its old adapter until tab
                // two is clicked again.
                list = JSONUtils.parseKeyAndValueToMapList((String) maps.get("pinglun"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Host avatar, 250 by 250 centre-cropped, with Picasso's memory cache
                        // disabled for both reading and writing, so a changed image is fetched
                        // again on reload.
                        Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String) maps.get("touxiang")).placeholder(R.mipmap.pic)
                                .error(R.mipmap.pic).resize(250, 250).centerCrop()
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(rm_jiaoyouxaingqing_touxaing);
                        // The description joins "nicheng" and "gender" for accessibility services;
                        // a missing value shows as "null" in the text.
                        rm_jiaoyouxaingqing_touxaing.setContentDescription("点击进入"+ (String) maps.get("nicheng")+(String) maps.get("gender")+"的个人空间");
                        // The host avatar's click uses the two-argument getdata with this reply's
                        // "userid" and "nicheng". The listener is replaced on every reload, so it
                        // always refers to the latest reply.
                        rm_jiaoyouxaingqing_touxaing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this,"userid","010").equals("010")) {
                                    ToastUtils.show(JiaoyouxmxiangqingAty.this, "请进行登录进行查看");
                                } else {
                                    // Calls the overload, not this loader; the two share a name
                                    // but differ in parameters and endpoint.
                                    getdata((String) maps.get("userid"), (String) maps.get("nicheng"));
                                }
                            }
                        });
                        //活动分享图
                        fenxaingurl=IPConfig.IPTU+(String) maps.get("photo");
                        // The event picture is decoded as RGB_565, which uses two bytes per pixel
                        // instead of four.
                        Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String) maps.get("photo"))
                                .placeholder(R.mipmap.pic).error(R.mipmap.pic)
                                .config(Bitmap.Config.RGB_565)
                                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                .into(im_jiaoyouxaingqing_tupian);
                        tv_jiaoyouxaingqing_mingzi.setText((String) maps.get("nicheng"));
                        // Stored here so that the share dialog can use it as its title.
                        title = (String) maps.get("subject");
                        tv_jiaoyouxaingqing_title.setText((String) maps.get("subject"));
                        tv_jiaoyouxaingqing_zifeis.setText((String) maps.get("shuoming"));
                        tv_jiaoyouxaingqing_leixing.setText("相亲活动");
                        // The period is shown as the reply's "start", then "至", then "end", with
                        // no reformatting.
                        tv_jiaoyouxaingqing_huodongshijian.setText((String) maps.get("start")+"至"+(String) maps.get("end"));
                        tv_jiaoyouxaingqing_jiezhi.setText((String) maps.get("jiezhi"));
                        tv_jiaoyouxaingqing_didian.setText((String) maps.get("address"));
                        // Kept for the share text and also shown as the tab-one intro.
                        xiangqing=(String) maps.get("intro");
                        tv_jiaoyou_xq.setText((String) maps.get("intro"));
                        // When DateTool.compare_date of the reply's "end" against
                        // DateTool.getdate() returns false, the volunteer icon switches to the
                        // greyed image and is disabled.
                        if (!DateTool.compare_date((String) maps.get("end"),DateTool.getdate())){
                            Picasso.with(JiaoyouxmxiangqingAty.this).load(R.mipmap.shenqinghuodongzhiyuanzhehui)
                                    .placeholder(R.mipmap.pic).error(R.mipmap.pic)
                                    .config(Bitmap.Config.RGB_565)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(im_jiaoyou_zhiyuan);
                            im_jiaoyou_zhiyuan.setEnabled(false);
                        }
                        // When "yxbm" is "0", the sign-up button goes grey and disabled and a
                        // dialog shows the reply's "reason". Otherwise "isbm" chooses between an
                        // enabled sign-up button and a disabled registered one.
                        if (((String) maps.get("yxbm")).equals("0")){
                            btn_jiayou_baoming.setBackgroundColor(Color.parseColor("#585858"));
                            btn_jiayou_baoming.setEnabled(false);
                            // reason is passed to the dialog as is; a missing value gives a dialog
                            // with no message.
                            String reason = (String) maps.get("reason");
                            // Any exception thrown while building or showing the dialog is caught
                            // and ignored, leaving only the disabled button.
                            try {
                                AlertDialog.Builder builder=new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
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
                            }catch (Exception e){

                            }
                        }else {
                            // "0" enables the button with the button_login drawable and the text
                            // "活动报名". Any other value greys it, sets "已报名" and disables it.
                            if (((String) maps.get("isbm")).equals("0")){
                                btn_jiayou_baoming.setText("活动报名");
                                btn_jiayou_baoming.setEnabled(true);
                                btn_jiayou_baoming.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                            }else {
                                btn_jiayou_baoming.setBackgroundColor(Color.parseColor("#585858"));
                                btn_jiayou_baoming.setText("已报名");
                                btn_jiayou_baoming.setEnabled(false);
                            }
                        }
                        // The volunteer icon is visible only when "iszmzyz" is "1"; any other
                        // value hides it.
                        if (((String) maps.get("iszmzyz")).equals("1")){
                            im_jiaoyou_zhiyuan.setVisibility(View.VISIBLE);
                        }else {
                            im_jiaoyou_zhiyuan.setVisibility(View.GONE);
                        }
                        // "isgz" of "1" sets flag to false with the grey unfollow style; anything
                        // else sets flag to true with the follow style. Apart from the toggle's
                        // success callbacks, this is the only place flag is set.
                        if (((String) maps.get("isgz")).equals("1")){
                            flag=false;
                            tv_jiaoyouxaingqing_guanzhuhuod.setText("取消关注");
                            tv_jiaoyouxaingqing_guanzhuhuod.setBackgroundColor(Color.parseColor("#585858"));
                        }else {
                            flag=true;
                            tv_jiaoyouxaingqing_guanzhuhuod.setText("关注活动");
                            tv_jiaoyouxaingqing_guanzhuhuod.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_login));
                        }
                        // Male registrants. Slot one is filled whenever the list is non-empty.
                        // Then at most one size check matches and fills slots from that size down
                        // to two. For a list of four, slot one is filled here, then the four-entry
                        // block fills four, three and two, and slot five is not touched. A list of
                        // six or more matches no check, so only slot one is filled.
                        List<Map<String, String>> beanList = JSONUtils.parseKeyAndValueToMapList((String) maps.get("nan"));
                        // An empty list hides the whole male row, and no slot fields are written.
                        if (beanList.size()==0){
                            lin_nan.setVisibility(View.GONE);
                        }else {
                            lin_nan.setVisibility(View.VISIBLE);
                            tv_jiaoyouxiangqing_nanming.setText((String)beanList.get(0).get("name"));
                            Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList.get(0).get("photo")).placeholder(R.mipmap.pic)
                                    .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(im_jiaoyouxiangqing_nantou);
                            // nanid and nanname are what the first male avatar's click handler
                            // reads.
                            nanid=(String)beanList.get(0).get("userid");
                            nanname=(String)beanList.get(0).get("name");
                            im_jiaoyouxiangqing_nantou.setContentDescription("点击进入"+nanname+"个人空间");
                            // Two entries: fills slot two only.
                            if (beanList.size()==2){
                                tv_jiaoyouxiangqing_nanming2.setText((String)beanList.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou2);
                                nanid2=(String)beanList.get(1).get("userid");
                                nanname2=(String)beanList.get(1).get("name");
                                im_jiaoyouxiangqing_nantou2.setContentDescription("点击进入"+nanname2+"个人空间");
                            }
                            // Three entries: fills slot three, then repeats slot two's filling
                            // from the second entry.
                            if (beanList.size()==3){
                                tv_jiaoyouxiangqing_nanming3.setText((String) beanList.get(2).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList.get(2).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou3);
                                nanid3=(String)beanList.get(2).get("userid");
                                nanname3=(String)beanList.get(2).get("name");
                                im_jiaoyouxiangqing_nantou3.setContentDescription("点击进入"+nanname3+"个人空间");

                                tv_jiaoyouxiangqing_nanming2.setText((String)beanList.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou2);
                                nanid2=(String)beanList.get(1).get("userid");
                                nanname2=(String)beanList.get(1).get("name");
                                im_jiaoyouxiangqing_nantou2.setContentDescription("点击进入"+nanname2+"个人空间");
                            }
                            // Four entries: fills slots four, three and two, in that order.
                            if (beanList.size()==4){
                                tv_jiaoyouxiangqing_nanming4.setText((String) beanList.get(3).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList.get(3).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou4);
                                nanid4=(String)beanList.get(3).get("userid");
                                nanname4=(String)beanList.get(3).get("name");
                                im_jiaoyouxiangqing_nantou4.setContentDescription("点击进入"+nanname4+"个人空间");
                                tv_jiaoyouxiangqing_nanming3.setText((String) beanList.get(2).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList.get(2).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou3);
                                nanid3=(String)beanList.get(2).get("userid");
                                nanname3=(String)beanList.get(2).get("name");
                                im_jiaoyouxiangqing_nantou3.setContentDescription("点击进入"+nanname3+"个人空间");
                                tv_jiaoyouxiangqing_nanming2.setText((String)beanList.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou2);
                                nanid2=(String)beanList.get(1).get("userid");
                                nanname2=(String)beanList.get(1).get("name");
                                im_jiaoyouxiangqing_nantou2.setContentDescription("点击进入"+nanname2+"个人空间");
                            }
                            // Five entries: fills slots five down to two; this is the only case
                            // that writes nanid5.
                            if (beanList.size()==5){
                                tv_jiaoyouxiangqing_nanming5.setText((String) beanList.get(4).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList.get(4).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou5);
                                nanid5=(String)beanList.get(4).get("userid");
                                nanname5=(String)beanList.get(4).get("name");
                                im_jiaoyouxiangqing_nantou5.setContentDescription("点击进入"+nanname5+"个人空间");
                                tv_jiaoyouxiangqing_nanming4.setText((String) beanList.get(3).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList.get(3).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou4);
                                nanid4=(String)beanList.get(3).get("userid");
                                nanname4=(String)beanList.get(3).get("name");
                                im_jiaoyouxiangqing_nantou4.setContentDescription("点击进入"+nanname4+"个人空间");
                                tv_jiaoyouxiangqing_nanming3.setText((String)beanList.get(2).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList.get(2).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou3);
                                nanid3=(String)beanList.get(2).get("userid");
                                nanname3=(String)beanList.get(2).get("name");
                                im_jiaoyouxiangqing_nantou3.setContentDescription("点击进入"+nanname3+"个人空间");
                                tv_jiaoyouxiangqing_nanming2.setText((String)beanList.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nantou2);
                                nanid2=(String)beanList.get(1).get("userid");
                                nanname2=(String)beanList.get(1).get("name");
                                im_jiaoyouxiangqing_nantou2.setContentDescription("点击进入"+nanname2+"个人空间");
                            }
                        }

                        // Female registrants, filled by the same rules as the male list. Slot one
                        // is filled for any non-empty list, then one size check from two to five
                        // fills the rest from the top down; six or more fills only slot one.
                        List<Map<String, String>> beanList2 = JSONUtils.parseKeyAndValueToMapList((String) maps.get("nv"));
                        if (beanList2.size()==0){
                            lin_nv.setVisibility(View.GONE);
                        }else {
                            lin_nv.setVisibility(View.VISIBLE);
                            tv_jiaoyouxiangqing_nvming.setText((String)beanList2.get(0).get("name"));
                            Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList2.get(0).get("photo")).placeholder(R.mipmap.pic)
                                    .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(im_jiaoyouxiangqing_nvtou);
                            // nvid and nvname feed the first female avatar's click handler.
                            nvid=(String)beanList2.get(0).get("userid");
                            nvname=(String)beanList2.get(0).get("name");
                            im_jiaoyouxiangqing_nvtou.setContentDescription("点击进入"+nvname+"个人空间");
                            // Two entries: fills female slot two only.
                            if (beanList2.size()==2){
                                tv_jiaoyouxiangqing_nvming2.setText((String)beanList2.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String) beanList2.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou2);
                                nvid2=(String)beanList2.get(1).get("userid");
                                nvname2=(String)beanList2.get(1).get("name");
                                im_jiaoyouxiangqing_nvtou2.setContentDescription("点击进入"+nvname2+"个人空间");
                            }
                            // Three entries: fills female slot three, then slot two.
                            if (beanList2.size()==3){
                                tv_jiaoyouxiangqing_nvming3.setText((String) beanList2.get(2).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList2.get(2).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou3);
                                nvid3=(String)beanList2.get(2).get("userid");
                                nvname3=(String)beanList2.get(2).get("name");
                                im_jiaoyouxiangqing_nvtou3.setContentDescription("点击进入"+nvname3+"个人空间");

                                tv_jiaoyouxiangqing_nvming2.setText((String)beanList2.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList2.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou2);
                                nvid2=(String)beanList2.get(1).get("userid");
                                nvname2=(String)beanList2.get(1).get("name");
                                im_jiaoyouxiangqing_nvtou2.setContentDescription("点击进入"+nvname2+"个人空间");
                            }
                            // Four entries: fills female slots four, three and two.
                            if (beanList2.size()==4){
                                tv_jiaoyouxiangqing_nvming4.setText((String)beanList2.get(3).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList2.get(3).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou4);
                                nvid4=(String)beanList2.get(3).get("userid");
                                nvname4=(String)beanList2.get(3).get("name");
                                im_jiaoyouxiangqing_nvtou4.setContentDescription("点击进入"+nvname4+"个人空间");
                                tv_jiaoyouxiangqing_nvming3.setText((String) beanList2.get(2).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList2.get(2).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou3);
                                nvid3=(String)beanList2.get(2).get("userid");
                                nvname3=(String)beanList2.get(2).get("name");
                                im_jiaoyouxiangqing_nvtou3.setContentDescription("点击进入"+nvname3+"个人空间");
                                tv_jiaoyouxiangqing_nvming2.setText((String)beanList2.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList2.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou2);
                                nvid2=(String)beanList2.get(1).get("userid");
                                nvname2=(String)beanList2.get(1).get("name");
                                im_jiaoyouxiangqing_nvtou2.setContentDescription("点击进入"+nvname2+"个人空间");
                            }
                            // Five entries: fills female slots five down to two; this is the only
                            // case that writes nvid5.
                            if (beanList2.size()==5){
                                tv_jiaoyouxiangqing_nvming5.setText((String)beanList2.get(4).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String) beanList2.get(4).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou5);
                                nvid5=(String)beanList2.get(4).get("userid");
                                nvname5=(String)beanList2.get(4).get("name");
                                im_jiaoyouxiangqing_nvtou5.setContentDescription("点击进入"+nvname5+"个人空间");
                                tv_jiaoyouxiangqing_nvming4.setText((String)beanList2.get(3).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList2.get(3).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou4);
                                nvid4=(String)beanList2.get(3).get("userid");
                                nvname4=(String)beanList2.get(3).get("name");
                                im_jiaoyouxiangqing_nvtou4.setContentDescription("点击进入"+nvname4+"个人空间");
                                tv_jiaoyouxiangqing_nvming3.setText((String) beanList2.get(2).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU +(String) beanList2.get(2).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou3);
                                nvid3=(String)beanList2.get(2).get("userid");
                                nvname3=(String)beanList2.get(2).get("name");
                                im_jiaoyouxiangqing_nvtou3.setContentDescription("点击进入"+nvname3+"个人空间");
                                tv_jiaoyouxiangqing_nvming2.setText((String)beanList2.get(1).get("name"));
                                Picasso.with(JiaoyouxmxiangqingAty.this).load(IPConfig.IPTU + (String)beanList2.get(1).get("photo")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).resize(250, 250).centerCrop().config(Bitmap.Config.RGB_565)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                        .into(im_jiaoyouxiangqing_nvtou2);
                                nvid2=(String)beanList2.get(1).get("userid");
                                nvname2=(String)beanList2.get(1).get("name");
                                im_jiaoyouxiangqing_nvtou2.setContentDescription("点击进入"+nvname2+"个人空间");
                            }
                        }
                    }
                });
                // The empty ArrayList is replaced by the next line's result straight away.
                List<String> list_pic = new ArrayList<>();
                list_pic = getListPersonByArray((String) maps.get("jcsj"));
                // getListPersonByArray returns null on a parse failure. Both null and empty mean
                // no new adapter is set, and the grid keeps whatever it had.
                if (list_pic != null && list_pic.size() != 0) {
                    gv_jiaoyou_tupian.setAdapter(new ShouyeTu2Adapter(JiaoyouxmxiangqingAty.this, list_pic));
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * Reloads the event on return from another screen, so the sign-up button, follow state,
     * comments and registrant slots follow the latest reply. panduantu and getshenf are not rerun
     * here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // Builds its request from the same ids, which keeps its value across the restart.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON array of strings. "[\"a.jpg\",\"b.jpg\"]" gives a two-element list and "[]" an
     * empty one. Any exception, such as invalid JSON or an element that is not a string, is
     * printed and the result becomes null rather than a partial list.
     */
    public List<String> getListPersonByArray(String jsonArrayStr) {
        List<String> list = new ArrayList();
        try {
            // The local list hides the comment field of the same name; only the returned value is
            // used.
            JSONArray jsonarray = new JSONArray(jsonArrayStr);
            for (int i = 0; i < jsonarray.length(); i++) {
                // The cast throws ClassCastException for a number or object element, and the catch
                // below treats that like a parse error.
                list.add((String) jsonarray.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
    /**
     * Opens a user's space after the same "yanzheng" check the slot avatars use, with the target
     * id and name passed in; the host avatar uses it. "1" opens JiaoyouKonjian and "3" opens
     * HunliankonjianAty. "5" and "6" show the profile and avatar prompts. Any other status,
     * including "2" and "4", toasts "mess".
     */
    private void getdata(final String targetid, final String nicename) {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        final String userid = SharedPloginUtils.getValue(JiaoyouxmxiangqingAty.this, "userid", "");
        try {
            // Same body as the slot handlers: the action, the viewer as now_userid and the target
            // as targetid.
            jsonObject.put("action", "yanzheng");
            jsonObject.put("now_userid", userid);
            jsonObject.put("targetid",targetid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // A reply without "status" is ignored silently.
                if (map.get("status") == null) {
                    return;
                }
                if (map.get("status").equals("1")){
                    Intent intent=new Intent(JiaoyouxmxiangqingAty.this, JiaoyouKonjian.class);
                    intent.putExtra("id",targetid);
                    intent.putExtra("type","1");
                    intent.putExtra("name",nicename);
                    startActivity(intent);
                }else if (map.get("status").equals("2")){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                }else if (map.get("status").equals("3")){
                    Intent intent=new Intent(JiaoyouxmxiangqingAty.this, HunliankonjianAty.class);
                    intent.putExtra("id",targetid);
                    intent.putExtra("type","2");
                    intent.putExtra("name",nicename);
                    startActivity(intent);
                }else if (map.get("status").equals("4")){
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                } else if (map.get("status").equals("5")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋资料完善");
                    builder.setMessage("请婚恋资料完善后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(JiaoyouxmxiangqingAty.this, Tianxie2nodengluAty.class);
                            intent.putExtra("id",  userid);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                }else if (map.get("status").equals("6")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(JiaoyouxmxiangqingAty.this);
                    builder.setIcon(R.mipmap.logo);
                    builder.setTitle("婚恋头像上传");
                    builder.setMessage("请婚恋头像上传后查看");
                    builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(JiaoyouxmxiangqingAty.this, HuliantouxiangAty.class);
                            startActivity(intent);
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
                    ToastUtils.show(JiaoyouxmxiangqingAty.this,map.get("mess"));
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(JiaoyouxmxiangqingAty.this, String.valueOf(s));
            }
        });
    }

    /**
     * Tab switcher. Each tab shows its own content and hides the other two, and also toggles the
     * comment button (tab two) and the upload entry (tab three). currIndex records the tab last
     * chosen.
     */
    public class txListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the three tab ids are handled; any other view id leaves the visibility
            // unchanged.
            switch (v.getId()) {
                case R.id.tv_jiao1:
                    currIndex = 1;
                    tv_jiaoyou_xq.setVisibility(View.VISIBLE);
                    liv_jiaoyou_pinglun.setVisibility(View.GONE);
                    gv_jiaoyou_tupian.setVisibility(View.GONE);
                    im_jiaoyou_pinglun.setVisibility(View.GONE);
                    im_jiaoyou_chuantu.setVisibility(View.GONE);
                    break;
                // Tab two also rebuilds the comment adapter, so comments loaded after the page
                // opened appear when this tab is chosen.
                case R.id.tv_jiao2:
                    currIndex = 2;
                    tv_jiaoyou_xq.setVisibility(View.GONE);
                    liv_jiaoyou_pinglun.setVisibility(View.VISIBLE);
                    im_jiaoyou_pinglun.setVisibility(View.VISIBLE);
                    gv_jiaoyou_tupian.setVisibility(View.GONE);
                    im_jiaoyou_chuantu.setVisibility(View.GONE);
                    // "".equals(list) is never true for a list, so the adapter is rebuilt exactly
                    // when list is non-null. With a null list the view keeps whatever adapter it
                    // had.
                    if ("".equals(list) || list == null) {

                    } else {
                        PinlunAdapter2 acgsYjfActivity_listView_adapter = new PinlunAdapter2(JiaoyouxmxiangqingAty.this, list);
                        liv_jiaoyou_pinglun.setAdapter(acgsYjfActivity_listView_adapter);
                    }
                    break;
                // Tab three shows the picture grid and the upload entry; the grid's adapter was
                // already set by getdata.
                case R.id.tv_jiao3:
                    currIndex = 3;
                    tv_jiaoyou_xq.setVisibility(View.GONE);
                    liv_jiaoyou_pinglun.setVisibility(View.GONE);
                    im_jiaoyou_pinglun.setVisibility(View.GONE);
                    gv_jiaoyou_tupian.setVisibility(View.VISIBLE);
                    im_jiaoyou_chuantu.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Handles the lin_huoqu tap. It hides the keyboard with the tapped view's window token and
     * restores the action row, the same end state as the keyboard-hide callback.
     */
    @Override
    public void onClick(View v) {
        // Only lin_huoqu is registered with this listener; any other id falls through with no
        // effect.
        if (v.getId()==R.id.lin_huoqu){
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The rows are swapped here as well as in the keyboard callback, so the state is right
            // even if that callback does not fire.
            relativeLayout_hunlianjiaoyou.setVisibility(View.GONE);
            linearLayout_hunlianjiaoyou.setVisibility(View.VISIBLE);
        }
    }
}
