/*
 * Shows a detail page in a WebView by loading the JUANZHUXAINGQING address with the intent's "id"
 * appended as a query parameter. The back image closes the screen. getqiuzhu posts the same id as
 * a plain form field to that address and toasts the id and the raw reply. It keeps the reply in
 * result.
 */
package com.dravitro.commonhequn.ui.huodong.juankuan;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;

public class HuodongJXiangqAty extends BaseActivity {
	@ViewInject(R.id.wb_juanzhuxiangqing)WebView wb_juanzhuxiangqing;
	@ViewInject(R.id.tv_huodongjkxq_back)ImageView tv_huodongjkxq_back;
	String id;
	String path;
	/**
	 * Holds the raw reply body from getqiuzhu and is set only in its success callback.
	 */
	String result;
	
	@Override
	protected int getLayoutId() {
		return R.layout.huodong_juanxiangqing;
	}
	@Override
	protected void initParams() {

		id = getIntent().getStringExtra("id");
		
		tv_huodongjkxq_back.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 设置WebView
		WebSettings settings = wb_juanzhuxiangqing.getSettings();
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存

		// JavaScript, database and DOM storage are enabled so the loaded page can run scripts and
		// use web storage.
		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

		try {
			// The id is concatenated as is; a missing extra yields "?id=null" by Java string
			// conversion.
			wb_juanzhuxiangqing.loadUrl(IPConfig.JUANZHUXAINGQING+ "?id="+id);
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	
	
private void getqiuzhu() throws JSONException {
		
		RequestParams params = new RequestParams();
		// The id is sent as a bare "id" field here, not wrapped in a "json" field as the other
		// screens do.
		params.addBodyParameter("id", id);
		
		HttpUtils hu = new HttpUtils();
		
		hu.send(HttpRequest.HttpMethod.POST, IPConfig.JUANZHUXAINGQING, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.show(HuodongJXiangqAty.this, String.valueOf(arg1));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The reply is stored before the toasts, so result holds the latest body even
				// though only a toast shows it.
				result = arg0.result;
				
				ToastUtils.show(HuodongJXiangqAty.this, id);
				
				ToastUtils.show(HuodongJXiangqAty.this, result);
				
			}
		});
		
	}

}
