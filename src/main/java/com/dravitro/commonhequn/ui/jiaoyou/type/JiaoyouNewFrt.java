/*
 * Loads a list of people for the signed-in user and opens JiaoyouxqAty for a tapped row.
 * initParams starts a thread calling gethaoyouall, which posts the saved phone and user id to
 * IPConfig.KENENGYOU with no "action" key. The success callback takes the row list from the "new"
 * entry of the reply and sets it on the list view through a new JiaoyouindexAdapter, whose row
 * maps the click listener reads back.
 */
package com.dravitro.commonhequn.ui.jiaoyou.type;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyouindexAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouxqAty;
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

public class JiaoyouNewFrt extends BaseFragment{

	/**
	 * xUtils binds this field only if the id is in the layout from getLayoutId.
	 */
	@ViewInject(R.id.liv_jiaoyou_new)
	ListView liv_jiaoyou_new;
	
	@Override
	protected void initParams() {
		new Thread(){
			public void run() {
				try {
					// A JSONException here is only printed, so no request is made.
					gethaoyouall();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
		liv_jiaoyou_new.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the adapter returning each row's HashMap as its item.
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position); 
				
				Intent intent = new Intent(getActivity(), JiaoyouxqAty.class);
				// The extra "id" takes the row's "userid", "touxiang" takes "photo" and "sex"
				// takes "gender"; missing keys give null extras.
				intent.putExtra("id", data.get("userid"));
				intent.putExtra("touxiang", data.get("photo"));
				intent.putExtra("nicheng", data.get("nicheng"));
				intent.putExtra("aixin", data.get("aixin"));
				intent.putExtra("chengzhang", data.get("chengzhang"));
				intent.putExtra("groupid", data.get("groupid"));
				intent.putExtra("sex", data.get("gender"));
				intent.putExtra("techang", data.get("techang"));
				intent.putExtra("qianming", data.get("qianming"));
				
				startActivity(intent);
			}
		});
	}

	private void gethaoyouall() throws JSONException {
		
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		String mobile = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		json.put("login_user", mobile);
		json.put("now_userid", userid);
		
		// The body holds only the two identity keys, for example
		// {"login_user":phone,"now_userid":id}, sent as form field "json".
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.KENENGYOU, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resultinfo) {
				String result = resultinfo.result;
				// The reply is read as one object, and the string under "new" is parsed again as
				// the row list; an empty list still gets an adapter.
				HashMap<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
				String string = parseKeyAndValueToMap.get("new");
				ArrayList<Map<String, String>> jsonParseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(string);
				
				liv_jiaoyou_new.setAdapter(new JiaoyouindexAdapter(getActivity(), jsonParseKeyAndValueToMapList));
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A null message shows as "null" through String.valueOf.
				ToastUtils.show(getActivity(),String.valueOf(msg));
			}
		});
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_new;
	}

}
