/*
 * Shows a list fetched for the id passed in the intent extra "jyid", and lets the user send an
 * invitation with a short message to a person picked from that list. getdata posts a "list" action
 * to the YAOQING endpoint and puts the parsed rows into the ListView. Tapping a row opens a dialog
 * with a text field. Confirming posts a "yaoqing" action to the same endpoint, naming that row's
 * "userid" as the target. When the reply's status is "1" the server message is shown and the
 * screen closes; otherwise only the message is shown.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi4;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class YaoqingAty extends BaseActivity{
	@ViewInject(R.id.liv_yaoqing_list)ListView liv_yaoqing_list;
	@ViewInject(R.id.tv_yaoqing_back)TextView tv_yaoqing_back;
	/**
	 * Set once in initParams and sent as "id" by both requests; it is null if the extra is
	 * missing, and org.json's put then leaves the "id" key out.
	 */
	String jyid;
	
	@Override
	protected int getLayoutId() {
		return R.layout.yaoqing_liebiao;
	}

	@Override
	protected void initParams() throws JSONException {
		// This must run before getdata, because the list request reads jyid.
		jyid = getIntent().getStringExtra("jyid");
		
		getdata();
		
		tv_yaoqing_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		liv_yaoqing_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
		 	final long id) {
				
				
				// The cast assumes the adapter hands back each row as a HashMap; the row's
				// "userid" value becomes the invitation's "targetid".
				final HashMap map = (HashMap) parent.getItemAtPosition(position);
				
				final EditText et = new EditText(YaoqingAty.this);
				et.setHint("对他（她）说的话");
				LinearLayout.LayoutParams layoutp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutp.setMargins(15, 5, 10, 5);
				et.setLayoutParams(layoutp);
				et.setBackgroundResource(R.drawable.abc_cab_background_internal_bg);
				et.setInputType(InputType.TYPE_CLASS_TEXT);
				
				new AlertDialog.Builder(YaoqingAty.this)
				.setTitle("聊天").setView(et)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The text is trimmed but not checked, so an empty message is still sent
						// as "liyou".
						final String yiyou = et.getText().toString().trim();
						
						RequestParams param = new RequestParams();
						
						JSONObject jb = new JSONObject();
						
						// The phone and userid come from stored login values and default to empty
						// strings, which are sent as they are.
						String useryname = SharedPloginUtils.getValue(YaoqingAty.this, "phone", "");
						String userid = SharedPloginUtils.getValue(YaoqingAty.this, "userid", "");
						
						// A JSONException is only printed, so the request still goes out with
						// whatever keys were added before it.
						try {
							jb.put("userid", userid);
							jb.put("login_user", useryname);
							jb.put("targetid", map.get("userid"));
							jb.put("id", jyid);
							jb.put("action", "yaoqing");
							jb.put("liyou", yiyou);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// The whole payload travels as one form field named "json", the same shape
						// the list request uses.
						param.addBodyParameter("json", jb.toString());
						
						HttpUtils hu = new HttpUtils();
						hu.send(HttpRequest.HttpMethod.POST, IPConfig.YAOQING, param, new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								ToastUtils.show(YaoqingAty.this, "网络异常");
								L.e("huodongaixin", String.valueOf(arg1));
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								Map<String,String> map1 = JSONUtils.parseKeyAndValueToMap(arg0.result);
								// Status is compared as the string "1"; any other or missing value
								// leaves the screen open so the user can try again.
								if("1".equals(map1.get("status"))){
									ToastUtils.show(YaoqingAty.this, map1.get("mess"));
									YaoqingAty.this.finish();
								}else{
									ToastUtils.show(YaoqingAty.this, map1.get("mess"));
								}
								
							}
						});
						
					}
					
				}).setNegativeButton("取消", null).show();
		}});
		
	}
	
	private void getdata() throws JSONException {
		RequestParams param = new RequestParams();
		
		JSONObject jb = new JSONObject();
		
		SharedPloginUtils.getValue(YaoqingAty.this, "phone", "");
		String userid = SharedPloginUtils.getValue(YaoqingAty.this, "userid","");
		
		jb.put("id", jyid);
		jb.put("userid", userid);
		jb.put("action", "list");
		
		param.addBodyParameter("json", jb.toString());
		
		
		HttpUtils hu = new HttpUtils();

		hu.send(HttpRequest.HttpMethod.POST, IPConfig.YAOQING, param,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(YaoqingAty.this, String.valueOf(arg1));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						
						// Each successful reply sets a new adapter, even when the parsed list is
						// empty.
						ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(arg0.result);
						liv_yaoqing_list.setAdapter(new YaoqingAdp(YaoqingAty.this,list));
					}
						
					});
		
	}

}
