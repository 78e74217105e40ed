/*
 * Hosts a WebView built in code that loads a page with the stored user id in its query string,
 * with a loading spinner and a timeout fallback. Each page start posts message 1 to the handler,
 * which starts a Timer. After timeout ms the Timer posts message 2; if the page is still below 100
 * percent, message 3 swaps the WebView for an error view that reloads when tapped. onPageFinished
 * cancels the Timer. JavaScript alerts are read as commands, and "Set_Home" stores a flag that
 * switches the back key from web history navigation to a press-twice-to-exit rule.
 */
package com.dravitro.commonhequn.ui.webview;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

public class Public_welfare extends BaseActivity {

    /**
     * Container the WebView, or the error view, is added to; loadtext and its click handler empty
     * it with removeAllViews before adding a replacement.
     */
    @ViewInject(R.id.wv_webview_LinearLayout)
    RelativeLayout wv_webview_LinearLayout;
    /**
     * Created anew on each loadWeb call, so a reload from the error view replaces it; onDestroy
     * sets it to null.
     */
    WebView webView;
    String TAG = Public_welfare.class.getSimpleName();
    // 设置progressDialog 最长的加载等待时间
    private Timer timer;
    /**
     * Milliseconds before the first timeout check after a page starts.
     */
    private long timeout = 5000;
    ProgressDialog progressDialog;
    String id;// 用户ID

    @Override
    protected void initParams() {
        // The dialog is built before loadWeb so the first onPageStarted can show it; when no user
        // id is stored, "010" is used.
        initProgressDialog();
        // The id read here is passed in the URL loaded below.
        id = SharedPloginUtils.getValue(this, "userid", "010");
        loadWeb();

    }

    /**
     * Not cancelable, so the back key cannot dismiss it; only loderror, onPageFinished or
     * onDestroy take it down.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);

    }

    // 为了防止，进入页面过长加载时间，设置handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Timer threads cannot touch the WebView, so they post numbered messages here and the
            // work runs on the thread that created this handler.
            switch (msg.what) {
                // Any running Timer is cancelled before a new one is made, so only the latest page
                // start has a live timeout. schedule(task, timeout, 1) fires first after 5000 ms
                // and then every 1 ms until cancelled.
                case 1:
                    // 打开定时
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            // 发送定时
                            handler.sendEmptyMessage(2);

                        }
                    };
                    // 打开定时
                    timer.schedule(task, timeout, 1);
                    break;
                // At 5000 ms with progress 80, message 3 is posted and the Timer stops. At
                // progress 100 nothing is done here, and the Timer keeps firing until
                // onPageFinished cancels it.
                case 2:
                    // 如果超时仍未加载完成
                    if (webView.getProgress() < 100) {
                        handler.sendEmptyMessage(3);
                        // 清除进程定时
                        timer.cancel();
                        timer.purge();
                    }
                    break;

                // Shows the error view through loderror.
                case 3:
                    loderror();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Dismisses the spinner first so it does not cover the error view that loadtext adds.
     */
    public void loderror() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        loadtext();
    }

    /**
     * Each call builds a fresh WebView, starts the load, attaches both clients, and only then adds
     * the view to the layout.
     */
    public void loadWeb() {
        webView = new WebView(this);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        // 不使用缓存。
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置JavaScript开关
        settings.setJavaScriptEnabled(true);
        // Database and DOM storage are turned on so the page's scripts can use web storage.
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        try {

            // The id is appended to the query string as it is, without URL encoding.
            webView.loadUrl("http://192.168.1.121/gongyi_test/gy_index.php?userid=" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true after loading the URL in this same view keeps every link inside the
        // activity instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressDialog != null) {
                    progressDialog.show();
                }
                // Every page start, including redirects, cancels the previous Timer and creates a
                // new one.
                handler.sendEmptyMessage(1);
            }

            // timer is used without a null check, so message 1 from an earlier onPageStarted must
            // already have created it. The final URL is then shown in a toast.
            @Override
            public void onPageFinished(WebView view, String url) {
                // 清除进程定时
                timer.cancel();
                timer.purge();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(Public_welfare.this, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(final WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            // The alert text is treated as a command name. Returning true after confirm means the
            // WebView shows no dialog of its own.
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                Log.d(TAG, "onJsAlert:" + message);

                // Trimming and then removing every space makes " Go_ My " compare equal to
                // "Go_My".
                String title = message.toString().trim().replaceAll(" ", "");
                if (title.equals("Go_Home")) {
                    // 首页

                } else if (title.equals("Set_Home")) {
                    // Stores "true" under the key Public_welfare; onKeyDown reads this same key to
                    // choose how the back key behaves.
                    SharedPloginUtils.putValue(Public_welfare.this, "Public_welfare", "true");
                } else if (title.equals("Go_Activity")) {
                    // 活动

                } else if (title.equals("Go_Find")) {
                    // 发现

                } else if (title.equals("Go_My")) {
                    // 我的
                }

                // Confirming the JsResult dismisses the alert so the page's script continues.
                result.confirm();
                return true;
            }

        });
        wv_webview_LinearLayout.addView(webView);

    }

    /**
     * Swaps the WebView out for the loadfuck layout, centered in the container. Tapping it empties
     * the container and calls loadWeb, which builds a new WebView.
     */
    public void loadtext() {
        wv_webview_LinearLayout.removeAllViews();

        View inflate = View.inflate(this, R.layout.loadfuck, null);
        TextView web_error = (TextView) inflate.findViewById(R.id.web_error);
        ImageView web_im = (ImageView) inflate.findViewById(R.id.web_im);
        web_error.setText("加载失败");
        web_error.setGravity(Gravity.CENTER);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wv_webview_LinearLayout.removeAllViews();
                loadWeb();
            }
        });

        // ActionBar.LayoutParams inherits WRAP_CONTENT from ViewGroup.LayoutParams, so the value
        // is the same one RelativeLayout expects.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                android.app.ActionBar.LayoutParams.WRAP_CONTENT,
                android.app.ActionBar.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        inflate.setLayoutParams(params);
        wv_webview_LinearLayout.addView(inflate);
    }

    /**
     * Once the flag is "true", back goes to exit and the base handler is skipped. Otherwise back
     * steps through the WebView history while it can go back, and falls through to the base
     * handler when it cannot.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String jies = SharedPloginUtils.getValue(this, "Public_welfare", "");
        if (jies.equals("true")) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                exit();
                return false;
            }
        } else {
            if (webView != null) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Static, so the flag is shared by every instance. It is set by the first back press and
     * cleared by mHandler after 2000 ms.
     */
    private static boolean isExit = false;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * A second back press within 2000 ms of the first finishes the activity, and System.exit(0)
     * then ends the whole process.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
            System.exit(0);
        }

    }

    @Override
    protected void onDestroy() {
        // 设为null值
        super.onDestroy();
        // Cancelling the Timer stops further timeout messages once the activity is gone. Any
        // exception during cleanup is caught and ignored, so onDestroy always completes.
        try {
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            if (progressDialog != null) {
                progressDialog = null;
            }
            // Loading a blank page and pausing the WebView before destroy stops scripts still
            // running in the page.
            if (webView != null) {
                webView.stopLoading();
                webView.clearHistory(); // 清除历史记录
                webView.clearCache(true); // 清除缓存
                webView.loadUrl("about:blank");
                webView.onPause();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The layout must contain wv_webview_LinearLayout, which is injected into the field above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.public_welfare;
    }


}
