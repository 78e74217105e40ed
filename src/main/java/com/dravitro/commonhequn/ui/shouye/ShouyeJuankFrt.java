/*
 * Shows donation records in a list with two tabs, all donations and the current user's donations,
 * and a donate button that only shows a toast. The tab text colour marks the active tab: blue for
 * the selected one and black for the other. Opening the fragment and tapping the all tab both run
 * getjuankuan, and tapping the mine tab runs getmyjuankuan, each on a new thread. Both post a
 * request with action "shouru" and page 1 to the same endpoint, then fill the list from the
 * "shouru" array of the response. getjuankuan also writes the "total" value into the total text
 * view.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeJkAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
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
 * 首页捐款  子类
 */
public class ShouyeJuankFrt extends BaseFragment {
	@ViewInject(R.id.tv_juankuan_zong)
	TextView tv_juankuan_zong;
	@ViewInject(R.id.tv_juankuan_wo)
	TextView tv_juankuan_wo;
	@ViewInject(R.id.tv_juankuan_suo)
	TextView tv_juankuan_suo;
	@ViewInject(R.id.btn_juankuan_woy)
	Button btn_juankuan_woy;
	@ViewInject(R.id.liv_juankuan)
	ListView liv_juankuan;
	@Override
	protected void initParams() {
		// 现进来就是 所有的捐款
		tv_juankuan_wo.setTextColor(Color.BLACK);
		tv_juankuan_suo.setTextColor(Color.BLUE);
		 new Thread(){
			public void run(){
				try {
					getjuankuan();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
			
		btn_juankuan_woy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtils.show(getActivity(), "暂时不支持线上捐款，请联系  13000000000");
			}
		});	
		
		// Switching back to the all tab recolours both tabs and reloads the full list from the
		// server each time.
		tv_juankuan_suo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_juankuan_wo.setTextColor(Color.BLACK);
				tv_juankuan_suo.setTextColor(Color.BLUE);
				new Thread(){
					public void run(){
						try {
							getjuankuan();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.start();
				
			}
		});
		/***
		 * 我的捐款的点击事件
		 */
		tv_juankuan_wo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks the mine tab as selected before its records arrive.
				tv_juankuan_wo.setTextColor(Color.BLUE);
				tv_juankuan_suo.setTextColor(Color.BLACK);
				new Thread(){
					public void run(){
						try {
							getmyjuankuan();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
	}
/**	
	 * 具体的获取我的捐款的信息
	 */
	private void getmyjuankuan() throws JSONException {
		// 创建对象 
				RequestParams params = new RequestParams();
				// The request body matches getjuankuan's, plus now_userid; that field is what
				// separates the user's own records from the full list.
				JSONObject obt=new JSONObject();
				/*json 格式{“login_user” :”登录用户手机号”, “now_userid” :”当前用户ID”, “action” :” shouru”*/
				
				String phone = SharedPloginUtils.getValue(getActivity(),
						"phone", "");
						String userid = SharedPloginUtils.getValue(getActivity(),
								"userid", "");
				obt.put("login_user", phone);
				obt.put("now_userid", userid);
				obt.put("action", "shouru");
				obt.put("page", "1");
				params.addBodyParameter("json", obt.toString());
				HttpUtils httpUtils=new HttpUtils();
				// 发送请求  联网请求 方式，url,参数 ,发送方式
				httpUtils.send(HttpRequest.HttpMethod.POST,IPConfig.JUANKUAN, params, new RequestCallBack<String>() {
									
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// 网络连接成功
										// http 状态码
										int statusCode = responseInfo.statusCode;
										// Map
										Map<String, String> infos= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
										
										// 是一列数据
									ArrayList<Map<String, String>> parseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(infos.get("shouru"));
									
									// With no rows a toast says so, and an empty adapter is still
									// set, so rows from the other tab are cleared.
									if(parseKeyAndValueToMapList.size()>0){
										final ShouyeJkAdapter adapter = new ShouyeJkAdapter(getActivity(), parseKeyAndValueToMapList);
										//设置适配器
										liv_juankuan.setAdapter(adapter);	
									}else{
										ToastUtils.show(getActivity(), "没有捐款信息");	
										final ShouyeJkAdapter adapter = new ShouyeJkAdapter(getActivity(), parseKeyAndValueToMapList);
										//设置适配器
										liv_juankuan.setAdapter(adapter);
									}	
									}
			
									@Override
									public void onFailure(HttpException error, String msg) {
										// Shows the failure message; the list keeps whatever it
										// showed before.
										ToastUtils.show(getActivity(), String.valueOf(msg));
									}
								});
		
	}
	/**	
	 * 真正的获取全部捐款信息
	 */
	private void getjuankuan() throws JSONException {
		// 创建对象 
				RequestParams params = new RequestParams();
				// Only login_user, action and page go into the request body here; now_userid is
				// left out.
				JSONObject obt=new JSONObject();
				
				String phone = SharedPloginUtils.getValue(getActivity(),
						"phone", "");
						String userid = SharedPloginUtils.getValue(getActivity(),
								"userid", "");
				obt.put("login_user", phone);
				obt.put("action", "shouru");
				obt.put("page", "1");
				params.addBodyParameter("json", obt.toString());
				HttpUtils httpUtils=new HttpUtils();
				// 发送请求  联网请求 方式，url,参数 ,发送方式
				httpUtils.send(HttpRequest.HttpMethod.POST,IPConfig.JUANKUAN, params, new RequestCallBack<String>() {
									
									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										// 网络连接成功
										// http 状态码
										int statusCode = responseInfo.statusCode;
										// Map
										Map<String, String> infos= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
										
									 // Stops here if the fragment is no longer attached, before
									 // the total text or the list are touched.
									 if (getActivity() == null) {
										 return;
									 }
									 // The total is set through runOnUiThread, so the text view
									 // update runs on the UI thread.
									 getActivity().runOnUiThread(new Runnable() {
										
										@Override
										public void run() {
										tv_juankuan_zong.setText(infos.get("total"));
										}
									});	
										
										// 是一列数据
									ArrayList<Map<String, String>> parseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(infos.get("shouru"));
									// The list adapter is replaced on every load, so switching
									// tabs always shows the rows just returned for that tab.
									final ShouyeJkAdapter adapter = new ShouyeJkAdapter(getActivity(), parseKeyAndValueToMapList);
									//设置适配器
									liv_juankuan.setAdapter(adapter);	
									}
			
									@Override
									public void onFailure(HttpException error, String msg) {
										// Shows the failure message as a toast; the total and the
										// list keep their previous contents.
										ToastUtils.show(getActivity(), String.valueOf(msg));
									}
								});

	}

	@Override
	protected int getLayoutId() {
		
		return R.layout.shouye_jk;
	}

}
