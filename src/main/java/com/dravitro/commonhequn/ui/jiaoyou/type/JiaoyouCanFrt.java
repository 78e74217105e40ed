/*
 * Loads one list of people for the signed-in user and opens JiaoyouxqAty for a tapped row.
 * initParams starts a thread calling gethaoyouall, which posts the saved phone and user id with
 * action "czyh" to IPConfig.HAOYOU. The success callback parses the whole reply as a list of
 * string maps and sets it on the list view through a new JiaoyouindexAdapter, whose rows the click
 * listener later reads back.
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

public class JiaoyouCanFrt extends BaseFragment{
	
	/**
	 * The id must be in the layout from getLayoutId for xUtils to bind this field.
	 */
	@ViewInject(R.id.liv_jiaoyou_can)
	ListView liv_jiaoyou_can;
	
	@Override
	protected void initParams() {
		
		new Thread(){
			public void run() {
				try {
					// If building the body fails, the exception is printed and nothing is
					// requested.
					gethaoyouall();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
		liv_jiaoyou_can.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position); 
				
				Intent intent = new Intent(getActivity(), JiaoyouxqAty.class);
				// The extra names are what JiaoyouxqAty is given: "id" carries the row's "userid"
				// and "sex" its "gender", so keep both sides in step when renaming.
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
		
		// An absent login entry yields the empty default, which is still sent.
		String mobile = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		json.put("login_user", mobile);
		json.put("now_userid", userid);
		json.put("action", "czyh");
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.HAOYOU, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resultinfo) {
				String jsonstring = resultinfo.result;
				ArrayList<Map<String, String>> jsonParseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(jsonstring);
				
				// Every success replaces the adapter, so rows from an earlier reply are not kept.
				liv_jiaoyou_can.setAdapter(new JiaoyouindexAdapter(getActivity(), jsonParseKeyAndValueToMapList));
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// A null message shows as "null" because of String.valueOf.
				ToastUtils.show(getActivity(),String.valueOf(msg));
			}
		});
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_can;
	}

}
