/*
 * Loads a questionnaire page into a JavaScript-enabled WebView by POSTing the stored user id, then
 * reacts to the page's alert() calls. Before the page loads, getxinxi asynchronously asks the
 * server for profile data and keeps its iszlws value in jieshao. When the page alerts "1", the
 * activity shows a toast, stores "1" under mp3file, and, if jieshao is "0", offers a dialog that
 * leads to MineWanSmessageAty; otherwise it closes. Any other alert text closes the activity.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.wanshan.MineWanSmessageAty;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 情感问卷
 */
public class QingganwenjuanAty extends BaseActivity {
    @ViewInject(R.id.tv_qinggan_back)
    ImageView tv_qinggan_back;
    @ViewInject(R.id.wb_qinggan_wenjuan)
    WebView wb_qinggan_wenjuan;
    /**
     * id is the stored user id posted to the page. jieshao holds iszlws from getxinxi and stays
     * null until that reply arrives.
     */
    String id;
    String jieshao;

    @Override
    protected int getLayoutId() {
        return R.layout.qinggan_wenjuan;
    }

    @Override
    protected void initParams() throws JSONException {
        // Started before the page loads. Its reply and the page's alert are not ordered, so
        // jieshao may still be null when onJsAlert runs.
        getxinxi();
        tv_qinggan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        id = SharedPloginUtils.getValue(this, "userid", "010");
        WebSettings ws = wb_qinggan_wenjuan.getSettings();
        // 设置与Js交互的权限
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript must be enabled for the page's alert() calls to reach onJsAlert.
        // LOAD_NO_CACHE makes each load fetch the page from the network.
        ws.setJavaScriptEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        try {
            // postUrl sends a POST whose body is the bytes of "userid=<id>", so the page receives
            // the id as a form field.
            wb_qinggan_wenjuan.postUrl("https://www.survey.example/wenjuan.php", ("userid=" + id).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

        wb_qinggan_wenjuan.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                webTitle = title;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                Log.d("1", "onJsAlert:" + message);

                // The page signals success with the alert text "1"; only then is the mp3file flag
                // stored.
                if (message.equals("1")) {
                    ToastUtils.show(QingganwenjuanAty.this, "提交成功");
                    SharedPloginUtils.putValue(QingganwenjuanAty.this, "mp3file", 1 + "");
                    // Comparing from the literal does not throw when jieshao is still null; in
                    // that case the activity simply closes.
                    if ("0".equals(jieshao)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(QingganwenjuanAty.this);
                        alertBuilder.setIcon(R.mipmap.logo);
                        alertBuilder.setTitle("完善资料");
                        alertBuilder.setMessage("为了方便您查看他人信息，建议您完善完善资料");
                        alertBuilder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent minewanzheng = new Intent(QingganwenjuanAty.this, MineWanSmessageAty.class);
                                startActivity(minewanzheng);
                                // Calling finish after startActivity removes the questionnaire
                                // from the back stack.
                                finish();
                            }
                        });
                        alertBuilder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        });
                        alertBuilder.show();
                    } else {
                        finish();
                    }
                } else {
                    // Any other alert text closes the screen without the toast or the stored flag.
                    finish();
                }
                // Returning true means the alert has been handled here, so WebView does not show
                // its own dialog; confirming the JsResult lets the page's script continue.
                result.confirm();
                return true;
            }
        });
    }

    /**
     * Latest page title, set in onReceivedTitle.
     */
    String webTitle;

    private void getxinxi() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        // Posts the stored user id with action "ziliao" as the json body field.
        String sstoken = SharedPloginUtils.getValue(this, "userid", "");
        String userid = sstoken + "";
        try {
            jsonObject.put("userid", userid);
            jsonObject.put("action", "ziliao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXIWNAZHENG, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String string = responseInfo.result;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(string);
                // Only iszlws is kept from the reply; onJsAlert uses it to decide whether the
                // profile dialog appears.
                jieshao = map.get("iszlws");
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(QingganwenjuanAty.this, String.valueOf(s));
            }
        });
    }
}
