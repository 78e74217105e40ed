/*
 * Lets the signed-in user load, edit and submit a self-introduction, then either close or offer a
 * follow-up screen. On setup two POST requests start at once: getxinxi stores the server's "ismp3"
 * value in the shared field ziliao, and updataqianming fills the edit box with the saved
 * introduction. The commit button checks the trimmed text length, posts it with action "jieshao",
 * and on status "1" reads ziliao to decide between a dialog pointing to qingganduibaioAty and
 * closing. Because ziliao is only set when getxinxi's reply arrives, a commit that succeeds before
 * that reply sees null and simply closes.
 */
package com.dravitro.commonhequn.ui.mine.hunlian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.qingganduibaioAty;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ZiwojieshaoAty extends BaseActivity {

    @ViewInject(R.id.btn_qianming_commit)
    Button btn_qianming_commit;
    @ViewInject(R.id.ed_minesetting_qianming)
    EditText ed_minesetting_qianming;
    @ViewInject(R.id.tv_mineqianming_back)
    ImageView tv_mineqianming_back;
    @ViewInject(R.id.tv_qianming_jieshao)
    TextView  tv_qianming_jieshao;
    /**
     * Trimmed text from the most recent commit click; it is overwritten on each click, even when
     * the length check fails.
     */
    private   String qianming;
    private TextView textView;
    /**
     * Created lazily by showToast and then reused, so later calls show the same Toast instance.
     */
    Toast mToast;
    @Override
    protected int getLayoutId() {
        return R.layout.mine_qianming;
    }
    @Override
    protected void initParams() {
        // The title and hint are set in code rather than taken from the layout.
        tv_qianming_jieshao.setText("自我介绍");
        ed_minesetting_qianming.setHint("请输入自我介绍");
        // Asynchronous; ziliao stays null until this request's success callback runs, and stays
        // null if the request fails.
        getxinxi();
        tv_mineqianming_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Whenever the reply arrives, it replaces the edit box's content with the server's
        // "jieshao" value, including anything typed by then.
        updataqianming();
        btn_qianming_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming happens before the length check, so leading or trailing spaces do not
                // count toward the minimum.
                qianming = ed_minesetting_qianming.getText().toString().trim();
                // String.length counts UTF-16 units, and each common Chinese character counts as
                // one. For example, 29 characters are rejected and 30 are sent.
                if (30 > qianming.length()) {
                    // Hides the soft keyboard before the warning toast appears.
                    hideInput();
                    ToastUtils.show(ZiwojieshaoAty.this, "请输入自我介绍且字数不能小于30");
                } else {
                    try {
                        RequestParams params = new RequestParams();
                        JSONObject jsonobject = new JSONObject();
                        // Falls back to "" when no "userid" is stored; the request is still sent
                        // with that value.
                        jsonobject.put("userid", SharedPloginUtils.getValue(ZiwojieshaoAty.this, "userid", ""));

                        jsonobject.put("action", "jieshao");
                        jsonobject.put("jieshao", qianming);
                        // The whole payload travels as one form field named "json" holding the
                        // serialized object.
                        params.addBodyParameter("json", jsonobject.toString());
                        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WANSAHNGHUNYIN, params, new RequestCallBack<String>() {

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                L.e(result);
                                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                                // Only the string "1" counts as success. Both branches show the
                                // server's "mess" text.
                                if ("1".equals(map.get("status"))) {
                                    ToastUtils.show(ZiwojieshaoAty.this, map.get("mess"));

                                    // "0".equals puts the constant first, so a null ziliao (reply
                                    // not yet received or failed) takes the else branch and the
                                    // screen closes.
                                    if ("0".equals(ziliao)) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(ZiwojieshaoAty.this);
                                        dialog.setIcon(R.mipmap.logo);
                                        dialog.setTitle("情感独白");
                                        dialog.setMessage("为了方便您查看他人信息，建议您完善情感独白");
                                        // Opens the monologue screen and finishes this one, so
                                        // pressing back from there does not return here.
                                        dialog.setPositiveButton("前往", new DialogInterface.OnClickListener() {// 设置“是”按钮
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(ZiwojieshaoAty.this, qingganduibaioAty.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                        // Dismissing alone would leave this screen open, so
                                        // finish() follows.
                                        dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {// 设置“否”按钮
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                finish();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        finish();
                                    }

                                } else {
                                    ToastUtils.show(ZiwojieshaoAty.this, map.get("mess"));
                                }

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                // String.valueOf turns a null failure message into the text "null"
                                // instead of throwing.
                                ToastUtils.show(ZiwojieshaoAty.this, String.valueOf(s));
                            }
                        });


                    } catch (JSONException e) {
                        // Only the put calls can throw here; when one does, no request is sent and
                        // the user gets no message.
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Written by getxinxi's callback and read by the commit callback. Its value is the raw "ismp3"
     * string from the server.
     */
    String ziliao;
    private void getxinxi() {
        // A JSONException from put is only logged; the request still goes out with whatever fields
        // were added before it.
        RequestParams params = new RequestParams();
        JSONObject jsonobject = new JSONObject();
        String userid = SharedPloginUtils.getValue(ZiwojieshaoAty.this, "userid", "");
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("action", "ziliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonobject.toString());
        // Uses a different endpoint from the load and commit requests, which share WANSAHNGHUNYIN.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.XINXIWNAZHENG, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // A failed request leaves ziliao unchanged; onFailure only shows a toast.
                ziliao = map.get("ismp3");

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ZiwojieshaoAty.this, String.valueOf(s));
            }
        });
    }
    private void updataqianming() {
        String userid = SharedPloginUtils.getValue(ZiwojieshaoAty.this, "userid", "");
        RequestParams params = new RequestParams();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            // Same endpoint as the commit; the "action" value tells the two requests apart.
            jsonobject.put("action", "get_jieshao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonobject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WANSAHNGHUNYIN, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                L.e(result);
                 // The map is declared final so the Runnable below can capture it.
                 final Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // The view update is posted through runOnUiThread, so it runs on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ed_minesetting_qianming.setText(map.get("jieshao"));
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(ZiwojieshaoAty.this, String.valueOf(s));
            }
        });
    }




    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window has no decor view yet, so the null check
        // avoids a crash on an unready window.
        View v = getWindow().peekDecorView();
        if (null != v) {
            // Flag 0 hides the keyboard without restricting the conditions.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
    public void showToast(Context context, String msg) {

        // Only the first call builds and styles the toast; later calls skip straight to show()
        // with the existing view.
        if (mToast == null) {
            // Duration 0 is Toast.LENGTH_SHORT; the text is null because a custom view replaces
            // the default one.
            mToast = Toast.makeText(context, null, 0);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            // Inflated with a null parent, so any root layout params in the toastuser layout are
            // not applied.
            View view = LayoutInflater.from(this).inflate(R.layout.toastuser, null);
            // This is the default toast view, which mToast.setView(view) replaces further down.
            LinearLayout linearLayout = (LinearLayout) mToast.getView();// 获得LinearLayout布局
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            linearLayout.setGravity(Gravity.CENTER);// 让Layout中的内容居中显示
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The bottom margin is in raw pixels (180), so its visual size depends on screen
            // density.
            layoutParams.setMargins(0,0,0,180);
            textView.setLayoutParams(layoutParams);
            // From here on the toast shows the inflated toastuser view instead of the default one.
            mToast.setView(view);
        }
        mToast.show();
    }


}
