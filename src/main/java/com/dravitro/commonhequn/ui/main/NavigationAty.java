/*
 * Decides at launch whether to show the login and register entry points or to sign the user in
 * automatically from values saved through SharedPloginUtils. initParams reads the stored userid.
 * When there is no usable id, the two buttons open RegisterAty or LoginAty; otherwise the buttons
 * are hidden and a one-shot Timer fires after 2000 ms. That timer either opens HomeAty directly or
 * calls login(), which posts the saved phone and password to IPConfig.LOGIN. The response routes
 * to TianxiexinxiAty, HomeAty or LoginAty, and the HomeAty route copies the user's profile into
 * the same preferences store that the launch check reads.
 */
package com.dravitro.commonhequn.ui.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.tools.string;
import com.dravitro.commonhequn.ui.HomeAty;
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

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initParams dereferences both injected buttons, so they must already be bound from the main_nav
 * layout when it runs.
 */
public class NavigationAty extends BaseActivity {

    /**
     * On the signed-in path these buttons are hidden rather than given click handlers.
     */
    @ViewInject(R.id.btn_login)
    Button tv_login;
    @ViewInject(R.id.btn_register)
    Button tv_register;

    /**
     * Tag for the Log.d trace lines in the login callback.
     */
    String TAG = "NavigationAty";

    @Override
    protected int getLayoutId() {
        return R.layout.main_nav;
    }

    @Override
    protected void initParams() {

        // 申请存储和相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // If any one of the three permissions is missing, all three are requested together.
            // The request is asynchronous, so initParams carries on without waiting for the
            // answer; 111 is the request code the result will carry.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    111);
        }

        SharedPloginUtils.getValue(NavigationAty.this,"userid","");
        String userid= SharedPloginUtils.getValue(NavigationAty.this,"userid","");

        // A null, empty or literal "010" userid counts as no saved session, and the buttons stay
        // active.
        if (userid== null || userid.equals("") || userid.equals("010")) {
            tv_register.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NavigationAty.this,
                            RegisterAty.class);
                    startActivity(intent);
                }
            });
            // Unlike the register button, this one finishes the activity, so going back from
            // LoginAty does not return here, while RegisterAty leaves it on the stack.
            tv_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NavigationAty.this,
                            LoginAty.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Hiding both buttons leaves nothing to tap, so from here the screen moves on only
            // through the timer.
            tv_register.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);
            //实现两秒后对应代码的执行
            Timer time = new Timer();
            // java.util.Timer runs the task once, after 2000 ms, on its own background thread
            // rather than the UI thread. The activity start or the login request below is
            // therefore issued from that thread.
            time.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Only a stored Login_mode of "1" skips the network. Any other value,
                    // including empty, triggers login(), and a successful login stores "0", so the
                    // next launch goes through login() again.
                    if (SharedPloginUtils.getValue(NavigationAty.this, "Login_mode", "").equals("1")) {
                        Intent intent = new Intent(NavigationAty.this,
                                HomeAty.class);
                        startActivity(intent);
                        finish();
                    } else {
                        // If building the request body throws, the trace is printed and no
                        // navigation follows, leaving this screen with both buttons hidden.
                        try {
                            login();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Re-authenticates with the phone and password last saved in preferences, then uses the
     * response to decide which screen replaces this one.
     */
    private void login() throws JSONException {
        final String userName = SharedPloginUtils.getValue(this, "phone", "");
        final String passWord = SharedPloginUtils.getValue(this, "password", "");
        RequestParams params = new RequestParams();
        // The body is a single form field named "json" holding the serialized object, for example
        // {"username":"<phone>","password":"<password>"}.
        JSONObject lripJson = new JSONObject();
        lripJson.put("username", userName);
        lripJson.put("password", passWord);
        params.addBodyParameter("json", lripJson.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.LOGIN,
                params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // Success is decided only by the mess text matching the success literal.
                        // Any other message takes the else branch, which reopens LoginAty and
                        // shows that same message.
                        if (map.get("mess").equals("登录成功")) {
                            Map<String, String> sonmap = JSONUtils.parseKeyAndValueToMap(map.get("user"));
                            Log.e("123", "" + map.keySet());
                            // Login_mode is written before the routes split, so each of the three
                            // success routes leaves it at "0".
                            SharedPloginUtils.putValue(NavigationAty.this,"Login_mode","0");
                            // An empty nicheng together with gender "0" sends the user to
                            // TianxiexinxiAty with id, credentials and groupid (as shenfen). On
                            // this route only photo is saved to preferences.
                            if (sonmap.get("nicheng").equals("") && sonmap.get("gender").equals("0")) {
                                Log.d(TAG, "onSuccess: -------------------------------");
                                SharedPloginUtils.putValue(NavigationAty.this, "photo", sonmap.get("photo"));
                                Intent intent = new Intent(NavigationAty.this,
                                        TianxiexinxiAty.class);
                                intent.putExtra("id", sonmap.get("userid"));
                                intent.putExtra("username", userName);
                                intent.putExtra("password", passWord);
                                intent.putExtra("shenfen", sonmap.get("groupid"));
                                startActivity(intent);
                                finish();
                            } else if (map.get("ziliao").equals("2") && Integer.parseInt(sonmap.get("userid")) > 937) {
                                Log.d(TAG, "onSuccess: -***************************************");
                                Intent intent = new Intent(NavigationAty.this,
                                        TianxiexinxiAty.class);
                                intent.putExtra("id", sonmap.get("userid"));
                                intent.putExtra("username", userName);
                                intent.putExtra("password", passWord);
                                intent.putExtra("shenfen", sonmap.get("groupid"));
                                startActivity(intent);
                                finish();
                            } else {
                                // A wx or qq flag of "1" becomes true; any other value becomes
                                // false.
                                string.setWeixin_bind(sonmap.get("wx").toString().equals("1") ? true : false);
                                string.setQq_bind(sonmap.get("qq").toString().equals("1") ? true : false);
                                ToastUtils.show(NavigationAty.this, map.get("mess"));
                                // Copies the profile into preferences. Several server fields are
                                // stored under different local keys, for example gender as
                                // xingbie, ismarried as hunlian and bg_photo as beijing.
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "userid", sonmap.get("userid"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "groupid",
                                        sonmap.get("groupid"));
                                SharedPloginUtils.putValue(NavigationAty.this, "username",
                                        sonmap.get("username"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "nicheng",
                                        sonmap.get("nicheng"));
                                SharedPloginUtils.putValue(NavigationAty.this, "qianming",
                                        sonmap.get("qianming"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "phone",
                                        userName);
                                SharedPloginUtils.putValue(
                                        NavigationAty.this,
                                        "photo",
                                        sonmap.get("photo"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "chengzhang",
                                        sonmap.get("chengzhang"));
                                SharedPloginUtils.putValue(NavigationAty.this, "aixin",
                                        sonmap.get("aixin"));
                                // The password key now holds the server's value, and the next
                                // automatic login() posts whatever is stored here.
                                SharedPloginUtils.putValue(NavigationAty.this, "password",
                                        sonmap.get("password"));
                                SharedPloginUtils.putValue(NavigationAty.this, "xingbie",
                                        sonmap.get("gender"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "hunlian",
                                        sonmap.get("ismarried"));
                                // shiming is written again by the if below, so that later write is
                                // the value that stays.
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "shiming",
                                        sonmap.get("rz"));
                                // For username 19900000000, shiming is stored as "1"; for every
                                // other username it is stored from rz.
                                if (userName.equals("19900000000")) {
                                    SharedPloginUtils.putValue(NavigationAty.this, "shiming", "1");
                                } else {
                                    SharedPloginUtils.putValue(NavigationAty.this, "shiming", sonmap.get("rz"));
                                }
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "zhiyuan",
                                        sonmap.get("isrzzyz"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "beijing",
                                        sonmap.get("bg_photo"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "lingdui",
                                        sonmap.get("ldrz"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "tuandui",
                                        sonmap.get("tdrz"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "yuanyi",
                                        sonmap.get("is_yy"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "canji",
                                        sonmap.get("iscanji"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "mp3file",
                                        sonmap.get("mp3file"));
                                SharedPloginUtils.putValue(NavigationAty.this,
                                        "hongniang",
                                        sonmap.get("hnrz"));
                                // With userid now saved, the next launch skips the buttons and
                                // takes the timer path.
                                Intent intent = new Intent(NavigationAty.this,
                                        HomeAty.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // The activity finishes before the toast is shown, and the toast still
                            // uses this activity as its context.
                            Intent intent = new Intent(NavigationAty.this,
                                    LoginAty.class);
                            startActivity(intent);
                            finish();
                            ToastUtils.show(NavigationAty.this,
                                    map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String message) {
                        ToastUtils.show(NavigationAty.this, "网络异常");
                        // String.valueOf makes a null message log as "null" instead of failing the
                        // concatenation.
                        L.e("Login", "异常信息" + String.valueOf(message));
                    }
                });
    }
}
