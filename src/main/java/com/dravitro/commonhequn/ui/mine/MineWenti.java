/*
 * Shows the mine_wenti layout with a WebView that loads a fixed remote page, and a back view that
 * finishes the activity. The WebView is set to skip its cache and to allow JavaScript, DOM storage
 * and database storage.
 */
package com.dravitro.commonhequn.ui.mine;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

/**
 * 常见问题
 */
public class MineWenti extends BaseActivity {
    @ViewInject(R.id.tv_wenti_back)
    TextView tv_wenti_back;
    @ViewInject(R.id.wb_changjianwenti)
    WebView wb_changjianwenti  ;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_wenti;
    }

    @Override
    protected void initParams() throws JSONException {
        tv_wenti_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These settings must be applied before loadUrl so they take effect for the first page
        // load.
        WebSettings webSettings = wb_changjianwenti.getSettings();
        //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置WebView可以使用JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        // 开启html5的本地存储支持
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The page loads inside this WebView, and no WebViewClient is set in this class.
        wb_changjianwenti.loadUrl("http://www.helpsite.example/wenti.php");

    }
}
