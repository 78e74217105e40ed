/*
 * Settings screen for the signed-in user. It fills the profile rows (avatar, nickname, signature,
 * marital status) from SharedPloginUtils values and the WeChat/QQ binding labels from static flags
 * in string, then wires each row to a sub-screen, a binding flow, the update check or logout.
 * Sub-screens opened for a result report back through result codes, and onActivityResult maps each
 * code to a refresh of one row. A finished WeChat bind arrives as a broadcast caught by
 * NetworkChangeReceiver, and a QQ bind arrives through ShareSDK's onComplete. genxin fills the
 * shared map field that the update row and downLoadApk read later.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.ui.main.LoginAty;
import com.dravitro.commonhequn.ui.main.Tianxie2Aty2;
import com.dravitro.commonhequn.ui.mine.gaizhuang.GaihunyinAty;
import com.dravitro.commonhequn.utils.AppManger;
import com.dravitro.commonhequn.utils.DownLoadManager;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineSettingAty extends BaseActivity implements PlatformActionListener {

    @ViewInject(R.id.tv_minesetting_back)
    private ImageView tv_minesetting_back;
    @ViewInject(R.id.tv_minesetting_mima)
    private TextView tv_minesetting_mima;
    @ViewInject(R.id.tv_minesetting_guanyu)
    private TextView tv_minesetting_guanyu;
    @ViewInject(R.id.tv_minesetting_yinsi)
    TextView tv_minesetting_yinsi;
    @ViewInject(R.id.tv_minesetting_qq)
    LinearLayout tv_minesetting_qq;
    @ViewInject(R.id.tv_minesetting_weixin)
    LinearLayout tv_minesetting_weixin;
    @ViewInject(R.id.tv_minesettinggaunyu_gernxin)
    TextView tv_minesettinggaunyu_gernxin;

    @ViewInject(R.id.tv_setting_tu)
    TextView tv_setting_tu;
    /**
     * 用户昵称
     */
    @ViewInject(R.id.tv_setting_nicheng)
    TextView tv_setting_nicheng;

    @ViewInject(R.id.tv_setting_weixin)
    TextView tv_setting_weixin;
    @ViewInject(R.id.tv_setting_qq)
    TextView tv_setting_qq;

    @ViewInject(R.id.tv_setting_jieshao)
    TextView tv_setting_jieshao;
    /**
     * 头像
     */
    @ViewInject(R.id.rm_setting_touxiang)
    RoundImageView rm_setting_touxiang;
    @ViewInject(R.id.tv_minesetting_youxiang)
    private LinearLayout tv_minesetting_youxiang;
    @ViewInject(R.id.tv_minesetting_nicheng)
    LinearLayout tv_minesetting_nicheng;
    @ViewInject(R.id.tv_minesetting_hunyin)
    LinearLayout tv_minesetting_hunyin;
    @ViewInject(R.id.tv_minesetting_qianming)
    LinearLayout tv_minesetting_qianming;
    @ViewInject(R.id.tv_minesetting_bangzhu)
    TextView tv_minesetting_bangzhu;
    /**
     * These cache the "hunlian", "yuanyi" and "groupid" preference values read in initParams;
     * canji decides whether the privacy row is shown.
     */
    String zhuangtai, yuanyi, canji;
    @ViewInject(R.id.btn_minesetting_tui)
    private Button btn_minesetting_tui;
    /**
     * Set on each QQ-row click, with this activity as its listener, so ShareSDK results come back
     * through onComplete, onError and onCancel.
     */
    private Platform qqPlatform;
    /**
     * 获得版本号
     */
    String versionName;
    /**
     * Filled in initParams from PackageManager; only versionName is compared with the server's
     * "banben" value.
     */
    String versionCode;
    /**
     * Parsed response of the update check; null until genxin succeeds, which is why the update
     * click handler checks it first.
     */
    Map<String, String> map;
    private IntentFilter intentFilter;

    /**
     * Registered in initParams and unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    private static String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created in regTowx on every onStart; wxLogin sends its request through it.
     */
    private IWXAPI api;

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so WeChat registration and ShareSDK
        // initialization repeat on every return; wxLogin depends on api being set here.
        regTowx();
        ShareSDK.initSDK(this);
    }

    private void regTowx() {
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    public void wxLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // Nothing in this class receives the WeChat response; this screen learns that a bind
        // finished only through the broadcast handled by NetworkChangeReceiver.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);

    }

    @Override
    protected void initParams() {
        // Falls back to IPConfig.Morentouxiang when no photo is stored; Picasso shows R.mipmap.pic
        // while loading and on error.
        String photo = SharedPloginUtils.getValue(this, "photo", IPConfig.Morentouxiang);
        Log.e("nn", "onStart: " + photo);
        Picasso.with(this).load(StringUtils.ishtttp(photo)).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(rm_setting_touxiang);

        tv_setting_nicheng.setText(SharedPloginUtils.getValue(this, "nicheng", " "));
        tv_setting_jieshao.setText(SharedPloginUtils.getValue(this, "qianming", " "));

        zhuangtai = SharedPloginUtils.getValue(this, "hunlian", "0");
        yuanyi = SharedPloginUtils.getValue(this, "yuanyi", "0");
        canji = SharedPloginUtils.getValue(this, "groupid", "2");
        // groupid "2", which is also the default, hides the privacy row and "22" shows it; any
        // other value leaves the layout's own visibility.
        if (canji.equals("2")) {
            tv_minesetting_yinsi.setVisibility(View.GONE);
        } else if (canji.equals("22")) {
            tv_minesetting_yinsi.setVisibility(View.VISIBLE);

        }
        // Status codes map as 1 unmarried, 2 married, 3 divorced, 4 widowed, 5 in a relationship,
        // and 0 leaves the layout text. For 3 and 4, a yuanyi of "1" suppresses the label. For
        // example, hunlian "3" with yuanyi "0" shows 离异, while yuanyi "1" keeps the layout text.
        if (zhuangtai.equals("2")) {
            tv_setting_tu.setText("已婚");
        } else if (zhuangtai.equals("5")) {
            tv_setting_tu.setText("热恋");
        } else if (zhuangtai.equals("0")) {

        } else if (zhuangtai.equals("1")) {
            tv_setting_tu.setText("未婚");
        } else if (zhuangtai.equals("3")) {
            if (!yuanyi.equals("1")) {
                tv_setting_tu.setText("离异");
            }
        } else if (zhuangtai.equals("4")) {
            if (!yuanyi.equals("1")) {
                tv_setting_tu.setText("丧偶");
            }
        }
        //获取微信登录的返回

        if (string.getWeixin_bind()) {
            tv_setting_weixin.setText("已绑定");
        } else {
            tv_setting_weixin.setText("未绑定");
        }
        if (string.getQq_bind()) {
            tv_setting_qq.setText("已绑定");
        } else {
            tv_setting_qq.setText("未绑定");
        }
        //实例化过滤器并设置要过滤的广播
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.weixin_bind");
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity instance.
        registerReceiver(networkChangeReceiver, intentFilter);

        tv_minesetting_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The label text itself serves as the binding state. Spaces are stripped before
                // the comparison, so a click on an already bound row does nothing.
                if (!tv_setting_weixin.getText().toString().trim().replaceAll(" ", "").equals("已绑定")) {

                    wxLogin();
                }


            }
        });
        tv_minesetting_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tv_setting_qq.getText().toString().trim().replaceAll(" ","").equals("已绑定")) {
                    try {
                        qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                        qqPlatform.setPlatformActionListener(MineSettingAty.this);
                        // Results arrive through this activity's PlatformActionListener methods,
                        // and only onComplete acts on them. Any exception thrown while starting
                        // the flow is shown as a toast with the exception text.
                        qqPlatform.showUser(null);
                        qqPlatform.authorize();
                    } catch (Exception e) {
                        ToastUtils.show(MineSettingAty.this, ":" + e.toString());
                    }


                }

            }
        });


        tv_minesetting_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The update request is asynchronous; its callback reads versionName, which the block
        // below sets before initParams returns.
        genxin();
        //获取版本号
        PackageManager manager = getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(getPackageName(), 0);

            versionName = packageInfo.versionName;//版本号
            // versionCode is kept as text but is not compared with anything in this class.
            versionCode = packageInfo.versionCode + "";//版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        tv_minesettinggaunyu_gernxin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A download starts only when the update check produced a map whose "banben" value
                // differs from the installed versionName. For example, installed "1.2" against
                // server "1.3" downloads, while equal or missing values make the click do nothing.
                if (map != null && map.get("banben") != null && !versionName.equals(map.get("banben"))) downLoadApk();

            }

        });

        tv_minesetting_yinsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingAty.this, MineyinsiAty.class);
                startActivity(intent);
            }
        });
        tv_minesetting_qianming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingAty.this, MineqianmingAty.class);
                // onActivityResult ignores request codes 102, 101, 100 and 567 and dispatches only
                // on the child's result code.
                startActivityForResult(intent, 102);
            }
        });

        tv_minesetting_nicheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingAty.this, MinenichengAty.class);
                startActivityForResult(intent, 101);
            }
        });


        tv_minesetting_youxiang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingAty.this, MineTouxaingAty.class);
                startActivityForResult(intent, 100);

            }
        });
        tv_minesetting_hunyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingAty.this, GaihunyinAty.class);
                startActivityForResult(intent, 567);

            }
        });

        tv_minesetting_bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingAty.this, MinebangzuAty.class);
                startActivity(intent);
            }
        });

        tv_minesetting_mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineSettingAty.this, MinepasswordAty.class);
                startActivity(intent);

            }

        });

        tv_minesetting_guanyu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MineSettingAty.this, MineGuanyuAty.class);
                startActivity(intent);

            }
        });

        btn_minesetting_tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other activities are closed first, then every stored profile key is overwritten
                // with an empty string, the static bind and login flags are reset, and LoginAty is
                // opened.
                AppManger.getInstance().killAllActivity();

                SharedPloginUtils.putValue(MineSettingAty.this, "userid", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "groupid", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "username", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "nicheng", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "qianming", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "phone", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "photo", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "chengzhang", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "aixin", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "password", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "xingbie", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "hunlian", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "shiming", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "zhiyuan", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "beijing", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "lingdui", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "tuandui", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "yuanyi", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "canji", "");
                SharedPloginUtils.putValue(MineSettingAty.this, "mp3file","");
                string.setWeixin_bind(false);
                string.setQq_bind(false);
                string.setIsLogin(false);


                Intent intent = new Intent(MineSettingAty.this, LoginAty.class);
                startActivity(intent);

            }

        });

    }

    /**
     * 接收微信绑定成功广播的接收器
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {


            // The filter registers only this action, so the check matches whenever the receiver is
            // called for this filter.
            if (intent.getAction().equals("android.net.conn.weixin_bind")) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        tv_setting_weixin.setText("已绑定");
                        // Setting the static flag keeps the row labeled as bound the next time
                        // initParams builds the screen.
                        string.setWeixin_bind(true);
                    }
                });


            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initParams.
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * The download blocks, so it runs on a new thread. The progress dialog is handed to
     * DownLoadManager so it can show progress while the file is fetched from the map's "url"
     * value.
     */
    protected void downLoadApk() {
        //进度条
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.show();

        new Thread() {

            @Override

            public void run() {
                try {
                    File file = DownLoadManager.getFileFromServer(map.get("url"), pd);
                    // After a three-second pause the installer is launched and only then is the
                    // dialog dismissed. Any exception dismisses the dialog on the UI thread and
                    // shows an update-failed toast.
                    sleep(3000);

                    installApk(file);
                    pd.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            ToastUtils.show(MineSettingAty.this, "更新失败");
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The branches test only resultCode. Result 111 requires a non-null data intent carrying a
        // "finish" extra, which becomes the marital status text.
        if (resultCode == 111) {
            String isTag = data.getStringExtra("finish");
            tv_setting_tu.setText(isTag);
        }
        // Whenever the static Tianxie2Aty2.isDanShen equals 11, every return from a child forces
        // 未婚 (unmarried), overriding any text set just above.
        if (Tianxie2Aty2.isDanShen == 11) {
            tv_setting_tu.setText("未婚");
        }
        // Codes 1, 2 and 3 re-read the avatar, nickname or signature that the child saved to
        // preferences, instead of reading data from the intent.
        if (resultCode == 1) {
            String photo = SharedPloginUtils.getValue(this, "photo", IPConfig.Morentouxiang);
            Log.e("nn", "onStart: " + photo);
            Picasso.with(this).load(StringUtils.ishtttp(photo)).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(rm_setting_touxiang);

        }if (resultCode == 2) {

            tv_setting_nicheng.setText(SharedPloginUtils.getValue(this, "nicheng", " "));
        }
        if (resultCode == 3) {

            tv_setting_jieshao.setText(SharedPloginUtils.getValue(this, "qianming", " "));
        }

    }

    /**
     * Hands the downloaded file to whatever app handles the APK MIME type, typically the system
     * package installer, as a new task.
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
//执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
//执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");//设置intent的data和Type属性。
        startActivity(intent);//调用系统自带

    }


    /**
     * Posts to IPConfig.GENGXIN with no body fields. On success the parsed response replaces the
     * shared map field even when its status is not "1".
     */
    private void genxin() {
        RequestParams params = new RequestParams();

        JSONObject jsonObject = new JSONObject();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GENGXIN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                map = JSONUtils.parseKeyAndValueToMap(result);
                L.e(result);
                L.e(map.get("status"));
                // A status of "1" shows the installed version name; any other status shows that
                // this version is the latest.
                if ("1".equals(map.get("status"))) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!versionName.equals(MineSettingAty.this.map.get("banben"))) {
                                tv_minesettinggaunyu_gernxin.setText("当前版本："+versionName);
                            } else {
                                tv_minesettinggaunyu_gernxin.setText("当前版本："+versionName);
                            }
                        }
                    });


                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_minesettinggaunyu_gernxin.setText("此版本为最新版本");
                        }
                    });


                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MineSettingAty.this, String.valueOf(s));

            }
        });


    }


    /**
     * Sends a bind request with action "bangding", the stored userid and the openid from the
     * platform's database. This path is reached only from the QQ row, and it sends qq_or_wx as
     * "1".
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            jsonObject.put("action", "bangding");
            jsonObject.put("userid", userid);
            jsonObject.put("openIds", platform.getDb().getUserId());
            jsonObject.put("qq_or_wx", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.BIND, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // On status "1" the static QQ flag and the label switch to bound; otherwise the
                // server's "mess" text is shown as a toast.
                if (map.get("status").toString().equals("1")) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            string.setQq_bind(true);
                            tv_setting_qq.setText("已绑定");
                        }
                    });
                } else {

                    ToastUtils.show(MineSettingAty.this, map.get("mess").toString());

                }


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure shows a generic toast and logs the detailed message.
                ToastUtils.show(MineSettingAty.this, "网络异常");
                L.e("Login", "异常信息" + String.valueOf(s));

            }
        });


    }


    /**
     * ShareSDK errors are ignored, so the label stays unbound and the user can click the row
     * again.
     */
    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    /**
     * A cancelled QQ authorization is ignored the same way, leaving the row clickable.
     */
    @Override
    public void onCancel(Platform platform, int i) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_setting;
    }


}
