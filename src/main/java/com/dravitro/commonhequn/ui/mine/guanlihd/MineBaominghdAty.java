/*
 * Shows the current user's sign-up list and opens an activity's detail page when a row is tapped.
 * The base activity gets the layout from getLayoutId, then initParams wires the back button,
 * starts a worker thread for getaixin and sets the row click listener. getaixin posts the stored
 * phone and user id, with page 1, to IPConfig.BAOMING. On success it turns the response's
 * "baoming" array into a ShouyehequnAdapter. The click listener then reads each row map from that
 * adapter and forwards the row's "id" to HuodongHdxiangqingAty.
 */
package com.dravitro.commonhequn.ui.mine.guanlihd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我参与的活动
 */
public class MineBaominghdAty extends BaseActivity {
	@ViewInject(R.id.tv_minemybaoming_back)
	TextView tv_minemybaoming_back;
	
	/**
	 * List filled by the BAOMING adapter; its rows are the maps whose "id" the click handler
	 * forwards.
	 */
	@ViewInject(R.id.liv_minebaoming)
	
	ListView liv_minebaoming;
	
	@Override
	protected int getLayoutId() {
		return R.layout.mine_mybaominf;
	}

	@Override
	protected void initParams() {
		tv_minemybaoming_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MineBaominghdAty.this.finish();
			}
		});
		 // Sending runs on a separate thread; a JSONException while building the body is only
		 // printed, leaving the list empty with no toast.
		 new Thread() { 
	         public void run() { 
	             try { 
	            	 getaixin();
	             } catch (JSONException e) { 
	                 e.printStackTrace(); 
	             } 
	         }; 
	     }.start();
        // The listener is set right after the thread starts, so it is already in place when rows
        // appear.
        liv_minebaoming.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取每个item的id
				
				HashMap<String,String>  GetItemMap = (HashMap<String, String>) parent.getItemAtPosition(position);
				
				Intent intent=new Intent(MineBaominghdAty.this,HuodongHdxiangqingAty.class);
				
				// The row's "id" value goes to the detail screen as the "id" extra; a row without
				// that key passes null.
				intent.putExtra("id",GetItemMap.get("id"));
			
				startActivity(intent);
			}
		});
	}
	private void getaixin() throws JSONException {
			RequestParams params = new RequestParams();
			
			 JSONObject info_json=new JSONObject();
			 // Missing preferences fall back to empty strings, and the request is still sent with
			 // those blanks.
			 String userphone=SharedPloginUtils.getValue(MineBaominghdAty.this,"phone","");
			 String now_userid=SharedPloginUtils.getValue(MineBaominghdAty.this,"userid","");
			 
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
						// String.valueOf shows a null msg as the text "null" instead of failing.
						ToastUtils.show(MineBaominghdAty.this, String.valueOf(msg));
			
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						String info_ = responseInfo.result;
						
						// A missing body, the literal text null or an empty JSON array all count
						// as no data.
						if(info_==null||info_.equals("null")||info_.equals("[]")){
							ToastUtils.show(MineBaominghdAty.this, "暂无数据");
							
							return;
						}
						// Top-level values are read as strings, so the "baoming" array is still
						// JSON text here and is parsed again below.
						Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info_);
						
						// Only a status of exactly "1" goes on; a missing status shows no data as
						// well.
						if(!"1".equals(map.get("status"))){
							ToastUtils.show(MineBaominghdAty.this, "暂无数据");

							return;
						}
						
						String list =  map.get("baoming");
						
						ArrayList<Map<String,String>> list_Shouye = JSONUtils.parseKeyAndValueToMapList(list);
						
						if(list_Shouye==null||list_Shouye.equals("")){
							ToastUtils.show(MineBaominghdAty.this, "暂无数据");

							return;   
						}
						
						ShouyehequnAdapter   hdadapter=new ShouyehequnAdapter(MineBaominghdAty.this,list_Shouye);

						// Each successful request replaces the list's adapter with a new one.
						liv_minebaoming.setAdapter(hdadapter);	
					}
				});
	}
}
