/*
 * Shows a questionnaire page in a WebView and handles JavaScript alerts raised by that page. The
 * page is loaded by posting the viewed user's id and the logged-in user's id as form data. At the
 * same time, getxinxi asks the server for the logged-in user's profile record and stores its
 * "iszlws" value in jieshao. After a successful submission, the alert handler reads jieshao. A
 * value of "0" opens a dialog offering to go to MineWanSmessageAty. Any other value closes the
 * screen directly, including null when the profile reply has not arrived yet.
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

public class QingganwenjuanselAty extends BaseActivity{
	
	@ViewInject(R.id.wb_qinggan_wenjuan)
	WebView wb_qinggan_wenjuan;
	
	@ViewInject(R.id.tv_qinggan_back)
	ImageView tv_qinggan_back;
	/**
	 * Last page title reported by the WebView, set in onReceivedTitle and not read anywhere in
	 * this class.
	 */
	String webTitle;
	/**
	 * Id passed in through the "id" intent extra and sent to the page as the userid form field.
	 */
	String id;
	/**
	 * Copied from the "iszlws" field of the getxinxi response, so it stays null until that request
	 * succeeds.
	 */
	String jieshao;
	@Override
	protected int getLayoutId() {
		return R.layout.qinggan_wenjuan;
	}

	@Override
	protected void initParams() throws JSONException {
		id = getIntent().getStringExtra("id");
		// The profile request is sent before the page loads, but its reply arrives asynchronously,
		// so nothing here waits for jieshao.
		getxinxi();
		tv_qinggan_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)   {
				finish();
			}
		});
		WebSettings webSettings =wb_qinggan_wenjuan.getSettings();
      //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置支持javascript
        webSettings.setJavaScriptEnabled(true);
        //启用数据库和DOM存储
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true); 
       
		try {
			// The form body joins key=value pairs with &. For example, an id of 42 and a stored
			// userid of 7 give "userid=42&myid=7". When no userid is stored, "010" is sent as
			// myid.
			wb_qinggan_wenjuan.postUrl("https://www.survey.example/wenjuan2.php",("userid="+id+"&myid="+SharedPloginUtils.getValue(this, "userid", "010")).getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
       
        
        wb_qinggan_wenjuan.setWebChromeClient(new WebChromeClient(){
        	
        	@Override
        	public void onReceivedTitle(WebView view, String title) {
        		super.onReceivedTitle(view, title);
        		webTitle = title;
        		
        	}
        	
        	@Override
        	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        		 Log.d("1", "onJsAlert:"+message);
        		 // 页面通过 alert("1") 通知问卷提交成功
        		 if(message.equals("1")){
        			 
        			 ToastUtils.show(QingganwenjuanselAty.this, "提交成功");
        			 SharedPloginUtils.putValue(QingganwenjuanselAty.this, "mp3file", "1");
        			 if("0".equals(jieshao)){
        				 AlertDialog.Builder builder=new AlertDialog.Builder(QingganwenjuanselAty.this);
        				 builder.setIcon(R.mipmap.logo);
        				 builder.setTitle("完善资料");
        				 builder.setMessage("为了方便您查看他人信息，建议您完善完善资料");
        				 builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
        					
        					@Override
        					public void onClick(DialogInterface arg0, int arg1) {
        						Intent intent=new Intent(QingganwenjuanselAty.this, MineWanSmessageAty.class);
        						startActivity(intent);
        						// Finishing after starting the profile screen keeps Back from
        						// returning to the submitted questionnaire.
        						finish();
        					}
        				});
        				builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
        					
        					@Override
        					public void onClick(DialogInterface dialog, int arg1) {
        						dialog.dismiss();
        						// Closing the dialog also closes the screen, since the
        						// questionnaire is already submitted.
        						finish();
        					}
        				});
						
						builder.show();
        			 }else{
        				 finish();
        			 }
        		 }else{
        			 finish();
        		 }
        		 // Confirming the JsResult and returning true tells the WebView the alert was
        		 // handled here. No default dialog is shown, and the page's script can continue.
        		 result.confirm();
        		 return true;
        	}
        });
	}
	/**
	 * Posts {"userid": stored id or "", "action": "ziliao"} as the "json" form field to
	 * IPConfig.XINXIWNAZHENG. Its result only feeds jieshao.
	 */
	private void getxinxi() {
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		String s = SharedPloginUtils.getValue(this, "userid", "");
		try {
			obj.put("userid", s);
			obj.put("action", "ziliao");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("json", obj.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.XINXIWNAZHENG, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
				// A missing key leaves jieshao null, which the alert handler treats like any value
				// other than "0".
				jieshao =  map.get("iszlws");
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure jieshao stays null, so a later successful submission simply finishes
				// the screen.
				ToastUtils.show(QingganwenjuanselAty.this, String.valueOf(msg));
			}

		});

	}	
}
