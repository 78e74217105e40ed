/*
 * Lists the activities the current user published and opens one's detail page on tap. The base
 * activity gets the mine_myfabu layout from getLayoutId, then initParams wires the back button,
 * starts a worker thread for getdata and sets the row click listener. getdata posts the stored
 * user id with action "list" to IPConfig.GAUNZHUHUODONG. On success it parses the whole body as an
 * array of row maps for a ShouyewofenxAdapter. A tapped row's "id" is passed to
 * HuodongHdxiangqingAty.
 */
package com.dravitro.commonhequn.ui.mine.guanlihd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyewofenxAdapter;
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
 * 我发布的活动
 */
public class MineFabuAty extends BaseActivity {
	@ViewInject(R.id.tv_minemyfabu_back)
	TextView tv_minemyfabu_back;
	
	/**
	 * List filled from the GAUNZHUHUODONG response; its items are the maps the click handler
	 * reads.
	 */
	@ViewInject(R.id.liv_minefabu)
	ListView liv_minefabu;
	
	@Override
	protected int getLayoutId() {
		return R.layout.mine_myfabu;
	}

	@Override
	protected void initParams() {
		tv_minemyfabu_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MineFabuAty.this.finish();
			}
		});  
		
		 // Sending runs on a separate thread; a JSONException while building the body is only
		 // printed, so the list stays empty.
		 new Thread() { 
	         public void run() { 
	             try { 
	            	 getdata();
	             } catch (JSONException e) { 
	                 e.printStackTrace(); 
	             } 
	         }; 
	     }.start();
		
        liv_minefabu.setOnItemClickListener(new  AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//获取每个item的id
				
				HashMap<String,String>  GetItemMap = (HashMap<String, String>) parent.getItemAtPosition(position);
				
				Intent intent=new Intent(MineFabuAty.this,HuodongHdxiangqingAty.class);
				
				// A row without an "id" key passes null as the extra.
				intent.putExtra("id",GetItemMap.get("id"));
			
				startActivity(intent);
			}
		});
	}
	
	
	private void getdata() throws JSONException {
			RequestParams params = new RequestParams();
			
			 JSONObject info_json=new JSONObject();
			 // A missing stored user id becomes an empty string, and the request still goes out.
			 String now_userid=SharedPloginUtils.getValue(MineFabuAty.this,"userid","");
			 
			 info_json.put("userid",now_userid);
		
			 // The body carries just the user id and action "list" inside the json form field.
			 info_json.put("action","list");
		
		String info=info_json.toString();
		        //发送的表单
				params.addBodyParameter("json", info);

				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf shows a null msg as the text "null".
						ToastUtils.show(MineFabuAty.this, String.valueOf(msg));
			
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						int Code_status=responseInfo.statusCode;
							
						String  StringSuccess=responseInfo.result;
						
						// The whole body is read directly as the array of rows, with no status
						// field or empty-body check first.
						ArrayList<Map<String,String>> list_Shouye = JSONUtils.parseKeyAndValueToMapList(StringSuccess);
						
						ShouyewofenxAdapter   hdadapter=new ShouyewofenxAdapter(MineFabuAty.this,list_Shouye);

						// Each successful request replaces the list's adapter.
						liv_minefabu.setAdapter(hdadapter);	 
						
					}
				});
	}
}
