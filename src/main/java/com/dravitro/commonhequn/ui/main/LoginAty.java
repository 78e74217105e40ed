/*
 * Drives the login screen: a phone-and-password form posted to a login endpoint, QQ sign-in
 * through ShareSDK whose result is checked against the app's server, and a WeChat authorization
 * request. The commit handler validates the input, hashes the password with string.md5, shows a
 * LoadingAlertDialog and starts login() on a new thread. The login and QQ callbacks flatten the
 * JSON reply into string maps with JSONUtils. Depending on reply fields, the user goes to
 * TianxiexinxiAty or OtherLoginAty to complete details, or the profile is copied key by key into
 * SharedPloginUtils, bind flags are set on string, and HomeAty opens. userName, passWord and
 * dialog are fields shared between the click handler and the network callbacks, so login() depends
 * on the handler having set them first.
 */
package com.dravitro.commonhequn.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.ui.HomeAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.LoadingAlertDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能：登录的界面 支持手机号密码登录，
 *       以及微信和qq第三方登录， qq要用到shareSDK
 *       微信需要用到微信的登陆。
 */
public class LoginAty extends BaseActivity implements PlatformActionListener {

    /**
     * Fields marked with ViewInject are filled from the layout by xUtils, by resource id;
     * initParams dereferences them without null checks.
     */
    @ViewInject(R.id.btn_main_login_commit)
    private Button btn_main_login_commit;
    @ViewInject(R.id.tv_main_login_register)
    private Button tv_main_login_register;// 设置注册界面
    @ViewInject(R.id.tv_main_login_findpassw)
    private TextView tv_main_login_findpassw;// 设置找回密码界面
    @ViewInject(R.id.ed_main_login_phone)
    private EditText ed_main_login_phone;// 手机号
    @ViewInject(R.id.ed_main_login_passw)
    private EditText ed_main_login_passw;// 密码
    @ViewInject(R.id.im_main_login_qq)
    private ImageView im_main_login_qq;// qq登录
    @ViewInject(R.id.im_main_login_weixin)
    private ImageView im_main_login_weixin; // 微信登录

    /**
     * Set when the QQ icon is tapped, from ShareSDK.getPlatform(QQ.NAME), with this activity
     * registered as its listener.
     */
    private Platform qqPlatform;
    private Platform weibo;
    private Platform weixin;
    /**
     * Created anew on each valid commit and dismissed by the phone-login callbacks; the QQ flow in
     * this class never shows it.
     */
    private LoadingAlertDialog dialog;
    /**
     * Filled by the commit handler and read by login() and its callback; once validation passes,
     * passWord holds the MD5 hash, not the typed text.
     */
    private String userName, passWord;

    /**
     * Created and registered in regTowx, which initParams calls before wiring the WeChat click
     * listener, so wxLogin finds it set.
     */
    private IWXAPI api;

    /**
     * The same value is used to create the WeChat API object and to register the app.
     */
    private static String APP_ID = "YOUR_WX_APP_ID"; // 设置自己的app_id

    String TAG = "LoginAty";

    String text = "zgwhjhjjh";

    // -----微信登录------------
    private void  regTowx(){
    // 实例化api 并注册 于微信
        api = WXAPIFactory.createWXAPI(LoginAty.this, APP_ID,true);
        // Registers the app id with WeChat after creating the API object; wxLogin's sendReq goes
        // through this same api instance.
        api.registerApp(APP_ID);
    }
    /**
     * Sends a WeChat OAuth request for the snsapi_userinfo scope; WeChat echoes the state string
     * back with its response. This class has no handler for that response, and the
     * PlatformActionListener methods below belong only to the QQ flow.
     */
    public void wxLogin(){
        // 请求微信授权登录
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);

    }

    /**
     * Sets up the screen: it clears the logged-in flag on string, prepares the WeChat API and
     * ShareSDK, then wires the click listeners, so both SDKs are ready before the first tap on
     * either icon.
     */
    @Override
    protected void initParams() {

        // Reaching this screen marks the user as logged out; within this class, only the QQ
        // full-login branch sets the flag back to true.
        string.setIsLogin(false);

        /** 初始化微信login*/
        regTowx();

        // ShareSDK is initialised here, before the QQ click handler below calls
        // ShareSDK.getPlatform.
        ShareSDK.initSDK(this);

        im_main_login_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxLogin();
            }
        });

        // Because the listener is this activity, QQ success, cancel and error arrive in
        // onComplete, onCancel and onError.
        im_main_login_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                qqPlatform.setPlatformActionListener(LoginAty.this);
                qqPlatform.showUser(null);
                // 授权并获取用户信息
                qqPlatform.authorize();
            }
        });
        tv_main_login_findpassw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAty.this, FindPassAty.class);
                startActivity(intent);
            }
        });

        tv_main_login_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginAty.this, RegisterAty.class);
                startActivity(intent);
            }
        });
        // 手机号密码登录
        btn_main_login_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed first, so spaces around the phone number do not count
                // toward its length.
                userName = ed_main_login_phone.getText().toString().trim();
                passWord = ed_main_login_passw.getText().toString().trim();
                // Checks run in order and stop at the first failure: empty phone, phone length
                // other than 11, empty password, then password shorter than 6. For example, a
                // 10-digit number fails the second check, and a 6-character password passes the
                // last check and reaches the hashing step.
                if (StringUtils.isEmpty(userName)) {
                    ToastUtils.show(LoginAty.this, "手机号不能为空");
                } else if (userName.length() != 11) {
                    ToastUtils.show(LoginAty.this, "请输入合法的手机号");
                } else if (StringUtils.isEmpty(passWord)) {
                    ToastUtils.show(LoginAty.this, "密码不能为空");
                } else if (passWord.length() < 6) {
                    ToastUtils.show(LoginAty.this, "密码必须大于6位");
                } else {
                    // The field is replaced by its MD5 hash, which login() sends and
                    // TianxiexinxiAty receives. The next tap re-reads the plain text from the
                    // EditText, so the hash is never hashed again.
                    passWord = string.md5(passWord);
                    dialog = new LoadingAlertDialog(LoginAty.this);
                    dialog.show("正在登录...");
                    // The request starts from a worker thread. A JSONException from building the
                    // body, or any other exception from login(), is only printed as a stack trace,
                    // with no toast and no dismiss of the dialog.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                login();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });

    }

    /**
     * Posts the credentials as a JSON string in the form field 'json' to IPConfig.LOGIN, shaped
     * like {"username":"<phone>","password":"<hashed password>"}. The reply is a JSON object. Its
     * 'mess' text decides success, its 'user' value is itself a JSON object holding the profile,
     * and its 'ziliao' value steers the incomplete-profile case.
     */
    private void login() throws JSONException {
        RequestParams paras = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", userName);
        jsonObject.put("password", passWord);
        paras.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        // xUtils HttpUtils.send is asynchronous and reports the outcome through the
        // RequestCallBack given here.
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.LOGIN, paras, new  RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                int statusCode = arg0.statusCode;
                String resultStr = arg0.result;
                // The reply is flattened to a String map. 'mess' is compared to the exact success
                // text, so any other message takes the else branch, which shows it as a toast.
                Map<String, String> result = JSONUtils.parseKeyAndValueToMap(resultStr);
                String mess = result.get("mess");
                if (mess.equals("登录成功")) {
                    String user = result.get("user");
                    Map<String, String> usermsg = JSONUtils.parseKeyAndValueToMap(user);

                    // Login mode '0' marks a phone login, while the QQ flow stores '1'. It is
                    // written before the branches, so it is saved even when the user is sent on to
                    // fill in details.
                    SharedPloginUtils.putValue(LoginAty.this, "Login_mode","0");
                    // First redirect case: an empty nickname together with gender '0' sends the
                    // user to TianxiexinxiAty with the user id, phone, hashed password and group
                    // id, without saving the profile.
                    if (usermsg.get("nicheng").equals("") && usermsg.get("gender").equals("0")) {
                        Intent intent = new Intent(LoginAty.this, TianxiexinxiAty.class);
                        intent.putExtra("id", usermsg.get("userid"));
                        intent.putExtra("username", userName);
                        intent.putExtra("password", passWord);
                        intent.putExtra("shenfen", usermsg.get("groupid"));
                        startActivity(intent);
                        finish();
                        dialog.dismiss();
                    }else {
                        String ziliao = result.get("ziliao");
                        // Second redirect case, checked only when the first did not match: ziliao
                        // equal to '2' and a numeric userid above 937. For example, userid '938'
                        // with ziliao '2' redirects, while '937' falls through to a full login.
                        // parseInt throws if userid is not a number.
                        if (ziliao.equals("2") && Integer.parseInt(usermsg.get("userid")) > 937 ) {
                            Intent intent = new Intent(LoginAty.this, TianxiexinxiAty.class);
                            intent.putExtra("id", usermsg.get("userid"));
                            intent.putExtra("username", userName);
                            intent.putExtra("password", passWord);
                            intent.putExtra("shenfen", usermsg.get("groupid"));
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }else {
                            //登录成功的信息提示
                            ToastUtils.show(LoginAty.this, result.get("mess"));
                            // Bind flags come from the 'wx' and 'qq' fields and are true only for
                            // the exact string '1'.
                            string.setWeixin_bind(usermsg.get("wx").toString().equals("1") ? true : false);
                            string.setQq_bind(usermsg.get("qq").toString().equals("1") ? true: false);
                            SharedPloginUtils.putValue(LoginAty.this, "userid", usermsg.get("userid"));
                            SharedPloginUtils.putValue(LoginAty.this, "groupid", usermsg.get("groupid"));
                            SharedPloginUtils.putValue(LoginAty.this, "username", usermsg.get("username"));
                            SharedPloginUtils.putValue(LoginAty.this, "nicheng", usermsg.get("nicheng"));
                            SharedPloginUtils.putValue(LoginAty.this, "qianming", usermsg.get("qianming"));
                            // Here 'phone' is stored from the typed login name, while 'password'
                            // below is the server's value from the user object.
                            SharedPloginUtils.putValue(LoginAty.this, "phone", userName);
                            SharedPloginUtils.putValue(LoginAty.this, "photo", usermsg.get("photo"));
                            SharedPloginUtils.putValue(LoginAty.this, "chengzhang", usermsg.get("chengzhang"));
                            SharedPloginUtils.putValue(LoginAty.this, "aixin", usermsg.get("aixin"));
                            SharedPloginUtils.putValue(LoginAty.this, "password", usermsg.get("password"));
                            SharedPloginUtils.putValue(LoginAty.this, "xingbie", usermsg.get("gender"));
                            SharedPloginUtils.putValue(LoginAty.this, "hunlian",usermsg.get("ismarried"));
                            // 'shiming' is written from 'rz' here and then written again by the
                            // if/else just below, so the stored value is the one that if/else
                            // leaves.
                            SharedPloginUtils.putValue(LoginAty.this, "shiming", usermsg.get("rz"));
                            // 指定账号的实名状态固定为已认证
                            if (userName.equals("13800000000")) {
                                SharedPloginUtils.putValue(LoginAty.this, "shiming", "1");
                            }else {
                                SharedPloginUtils.putValue(LoginAty.this, "shiming", usermsg.get("rz"));
                            }

                            SharedPloginUtils.putValue(LoginAty.this, "zhiyuan",usermsg.get("isrzzyz"));
                            SharedPloginUtils.putValue(LoginAty.this, "beijing",usermsg.get("bg_photo"));
                            SharedPloginUtils.putValue(LoginAty.this, "lingdui", usermsg.get("ldrz"));
                            SharedPloginUtils.putValue(LoginAty.this, "tuandui", usermsg.get("tdrz"));
                            SharedPloginUtils.putValue(LoginAty.this, "yuanyi", usermsg.get("is_yy"));
                            SharedPloginUtils.putValue(LoginAty.this, "canji", usermsg.get("iscanji"));
                            SharedPloginUtils.putValue(LoginAty.this, "mp3file", usermsg.get("mp3file"));

                            SharedPloginUtils.putValue(LoginAty.this, "hongniang", usermsg.get("hnrz"));
                            // On a full login the profile is saved first, then HomeAty starts and
                            // finish() removes this screen before the dialog is dismissed.
                            Intent intent = new Intent(LoginAty.this, HomeAty.class);
                            startActivity(intent);
                            finish();
                            dialog.dismiss();
                        }
                    }
                } else {
                    // Failure reply: the dialog closes and the server's 'mess' text is shown as it
                    // is.
                    dialog.dismiss();
                    ToastUtils.show(LoginAty.this, result.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Network or HTTP failure: the user sees only a generic toast, and arg1, the error
                // message, goes to the log.
                dialog.dismiss();
                ToastUtils.show(LoginAty.this, "网络异常");
                L.e("Login", "异常信息" + String.valueOf(arg1));

            }
        });

    }

    /**
     * Called by ShareSDK after a successful QQ authorization. It makes up to two POSTs to
     * IPConfig.SANFANG. The first sends action 'jiancha' with the platform user id as 'openIds'
     * and gets back a plain body in which '0' means the id is not bound. The second sends only
     * 'openIds' and gets the same user/ziliao reply shape as phone login. If building the JSON
     * throws, the exception is printed and the request still goes out with whatever fields were
     * set.
     */
    @Override
    public void onComplete(final Platform platform, int action,
                           HashMap<String, Object> res) {
        // 操作成功
        RequestParams paras = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "jiancha");
            jsonObject.put("openIds", platform.getDb().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        paras.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.SANFANG, paras,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        int statusCode = arg0.statusCode;
                        String resultStr = arg0.result;
                        // Login mode '1' marks a third-party login and is stored as soon as the
                        // check request answers, whether or not the id is bound.
                        SharedPloginUtils.putValue(LoginAty.this, "Login_mode","1");

                        // The whole body is compared to '0'; any other body counts as bound and
                        // leads to the second request.
                        if (resultStr.equals("0")) {// 没有绑定
                            // The unbound case opens OtherLoginAty with the QQ user id, nickname
                            // and avatar from the platform's stored data, and keeps this screen
                            // open.
                            Intent intent = new Intent(LoginAty.this,
                                    OtherLoginAty.class);
                            // 传递参数
                            intent.putExtra("uid", platform.getDb().getUserId());
                            intent.putExtra("nicheng", platform.getDb()
                                    .getUserName());
                            intent.putExtra("photo", platform.getDb()
                                    .getUserIcon());
                            startActivity(intent);
                            ToastUtils.show(
                                    LoginAty.this,
                                    "您没有登录账号, 不能登录, 请先注册. 然后在我的设置中进行微信QQ绑定在使用此方式登陆");
                        } else {

                            // Second request to the same endpoint, this time without the 'action'
                            // field, answered with the user record for the bound id.
                            RequestParams paras = new RequestParams();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("openIds", platform.getDb()
                                        .getUserId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            paras.addBodyParameter("json", jsonObject.toString());
                            HttpUtils httpUtils = new HttpUtils();
                            // qq登陆
                            httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.SANFANG,
                                    paras, new RequestCallBack<String>() {
                                        @Override
                                        public void onSuccess(
                                                ResponseInfo<String> arg0) {

                                            int statusCode = arg0.statusCode;
                                            String resultStr = arg0.result;
                                            Map<String, String> result = JSONUtils
                                                    .parseKeyAndValueToMap(resultStr);
                                            String user = result.get("user");
                                            Map<String, String> usermsg = JSONUtils
                                                    .parseKeyAndValueToMap(user);

                                            String ziliao = result.get("ziliao");
                                            // Same ziliao and userid test as in phone login. Here
                                            // it sends the user to OtherLoginAty with the QQ id,
                                            // avatar and nickname, and closes this screen.
                                            if (ziliao.equals("2") && Integer.parseInt(usermsg.get("userid")) > 937 ) {

                                                Intent intent = new Intent(
                                                        LoginAty.this,
                                                        OtherLoginAty.class);
                                                // 传递参数
                                                intent.putExtra("uid", platform
                                                        .getDb().getUserId());
                                                intent.putExtra("photo",
                                                        platform.getDb().getUserIcon());
                                                intent.putExtra("nicheng",
                                                        platform.getDb().getUserName());
                                                startActivity(intent);
                                                finish();

                                            } else {
                                                // The profile keys written below match those of
                                                // phone login, except that 'phone' comes from the
                                                // server's 'telephone' field and 'shiming' is taken
                                                // from 'rz' with no override.
                                                string.setIsLogin(true);
                                                string.setWeixin_bind(usermsg
                                                        .get("wx").toString()
                                                        .equals("1") ? true : false);
                                                string.setQq_bind(usermsg.get("qq")
                                                        .toString().equals("1") ? true
                                                        : false);

                                                SharedPloginUtils.putValue(LoginAty.this, "userid", usermsg.get("userid"));
                                                SharedPloginUtils.putValue(LoginAty.this,"groupid", usermsg
                                                        .get("groupid"));
                                                SharedPloginUtils.putValue(LoginAty.this,"username", usermsg
                                                        .get("username"));
                                                SharedPloginUtils.putValue(
                                                        LoginAty.this, "nicheng",
                                                        usermsg.get("nicheng"));
                                                SharedPloginUtils.putValue(
                                                        LoginAty.this, "qianming",
                                                        usermsg.get("qianming"));
                                                SharedPloginUtils.putValue(
                                                        LoginAty.this, "phone",
                                                        usermsg.get("telephone"));
                                                SharedPloginUtils.putValue(
                                                        LoginAty.this, "photo",
                                                        usermsg.get("photo"));
                                                SharedPloginUtils.putValue(LoginAty.this, "chengzhang", usermsg.get("chengzhang"));
                                                SharedPloginUtils.putValue(LoginAty.this, "aixin", usermsg.get("aixin"));
                                                SharedPloginUtils.putValue(LoginAty.this, "password", usermsg.get("password"));
                                                SharedPloginUtils.putValue(LoginAty.this, "xingbie", usermsg.get("gender"));
                                                SharedPloginUtils.putValue(LoginAty.this, "hunlian",usermsg.get("ismarried"));
                                                SharedPloginUtils.putValue(LoginAty.this, "shiming", usermsg.get("rz"));
                                                SharedPloginUtils.putValue(LoginAty.this, "zhiyuan",usermsg.get("isrzzyz"));
                                                SharedPloginUtils.putValue(LoginAty.this, "beijing",usermsg.get("bg_photo"));
                                                SharedPloginUtils.putValue(LoginAty.this, "lingdui", usermsg.get("ldrz"));
                                                SharedPloginUtils.putValue(LoginAty.this, "tuandui", usermsg.get("tdrz"));
                                                SharedPloginUtils.putValue(LoginAty.this, "yuanyi", usermsg.get("is_yy"));
                                                SharedPloginUtils.putValue(LoginAty.this, "canji", usermsg.get("iscanji"));
                                                SharedPloginUtils.putValue(LoginAty.this, "mp3file", usermsg.get("mp3file"));
                                                SharedPloginUtils.putValue(LoginAty.this, "hongniang", usermsg.get("hnrz"));

                                                // HomeAty starts without finish(), so this screen
                                                // stays on the back stack, unlike in the phone path.
                                                Intent intent = new Intent(
                                                        LoginAty.this,
                                                        HomeAty.class);
                                                startActivity(intent);
                                            }
                                        }

                                        // A failure of the second request shows only a generic
                                        // toast; this flow uses no dialog.
                                        @Override
                                        public void onFailure(HttpException arg0,
                                                              String arg1) {
                                            ToastUtils.show(LoginAty.this,
                                                    "网络异常");
                                        }
                                    });

                        }

                    }

                    // A failure of the bound check shows the same generic toast, and no Login_mode
                    // is stored.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastUtils.show(LoginAty.this, "网络异常");

                    }
                });

    }

    /**
     * A cancelled QQ authorization gives the user no feedback.
     */
    @Override
    public void onCancel(Platform platform, int action) {
    }

    /**
     * Shows the platform, action code and throwable joined by newlines as a toast.
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        String Error = "异常信息" + platform + "\n" + action + "\n" + t;
        ToastUtils.show(LoginAty.this, Error);

    }

    /**
     * Supplies the layout resource that the ViewInject ids above refer to.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.main_login;
    }
}
