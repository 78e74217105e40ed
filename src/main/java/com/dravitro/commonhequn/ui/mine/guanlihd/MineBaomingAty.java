/*
 * Shows the current user's sign-up list. The base activity gets the layout from getLayoutId, then
 * initParams wires the back button and starts a worker thread that runs getaixin. getaixin posts
 * the stored phone and user id, with page 1, to IPConfig.BAOMING. On success it unpacks the
 * response's "baoming" array into a ShouyehequnAdapter for the list. Each failure or empty case
 * ends in a toast and leaves the list untouched, and rows on this screen get no click handler.
 */
package com.dravitro.commonhequn.ui.mine.guanlihd;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我参与的活动
 */
public class MineBaomingAty extends BaseActivity {
	@ViewInject(R.id.tv_minemybaoming_back)
	TextView tv_minemybaoming_back;
	
	/**
	 * List that receives the adapter built from the BAOMING response; until a request succeeds it
	 * has no adapter.
	 */
	@ViewInject(R.id.liv_minebaoming)
	
	ListView liv_minebaoming;
	
	@Override
	protected int getLayoutId() {
		// Layout holding the back text view and the list view that @ViewInject binds by id.
		return R.layout.mine_mybaominf;
	}

	@Override
	protected void initParams() {
		tv_minemybaoming_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MineBaomingAty.this.finish();
			}
		});
		 // The request is built and sent from a separate thread; a JSONException while building
		 // the body is only printed, so the screen then stays empty with no toast.
		 new Thread() { 
	         public void run() { 
	             try { 
	            	 getaixin();
	             } catch (JSONException e) { 
	                 e.printStackTrace(); 
	             } 
	         }; 
	     }.start();
	}
	private void getaixin() throws JSONException {
			RequestParams params = new RequestParams();
			
			 JSONObject info_json=new JSONObject();
			 // Missing preferences fall back to empty strings, so the request is still sent, with
			 // blank login_user and now_userid values.
			 String userphone=SharedPloginUtils.getValue(MineBaomingAty.this,"phone","");
			 String now_userid=SharedPloginUtils.getValue(MineBaomingAty.this,"userid","");
			 
			 info_json.put("login_user",userphone);
			 info_json.put("now_userid",now_userid);
			 // The page is fixed at "1", so only the first page is requested.
			 info_json.put("page","1");
		
		String info=info_json.toString();
		        //发送的表单
				params.addBodyParameter("json", info);

				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, IPConfig.BAOMING, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// msg may be null; String.valueOf turns it into the text "null" instead of
						// failing.
						ToastUtils.show(MineBaomingAty.this, String.valueOf(msg));
			
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String info_ = responseInfo.result;
						
						// A missing body, the literal text null or an empty JSON array all count
						// as no data.
						if(info_==null||info_.equals("null")||info_.equals("[]")){
							ToastUtils.show(MineBaomingAty.this, "暂无数据");
							
							return;
						}
						// The top-level object is read into string values, so the nested "baoming"
						// array arrives as JSON text and is parsed again below.
						Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info_);
						
						// Only a status of exactly "1" goes on; a missing status takes the no-data
						// path too.
						if(!"1".equals(map.get("status"))){
							ToastUtils.show(MineBaomingAty.this, "暂无数据");

							return;
						}
						
						String list =  map.get("baoming");
						
						ArrayList<Map<String,String>> list_Shouye = JSONUtils.parseKeyAndValueToMapList(list);
						
						if(list_Shouye==null||list_Shouye.equals("")){
							ToastUtils.show(MineBaomingAty.this, "暂无数据");

							return;   
						}
						
						// A new adapter replaces any earlier one each time a request succeeds.
						ShouyehequnAdapter   hdadapter=new ShouyehequnAdapter(MineBaomingAty.this,list_Shouye);

						liv_minebaoming.setAdapter(hdadapter);	
					}
				});
	}
}
