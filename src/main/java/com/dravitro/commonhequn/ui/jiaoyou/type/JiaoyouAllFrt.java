/*
 * Fetches a list of people for the signed-in user from the server, shows it in a list view and
 * opens JiaoyouxqAty for a tapped row. initParams starts a thread that calls gethaoyouall, which
 * posts the saved phone and user id with action "searchall" to IPConfig.HAOYOU. On success the
 * reply becomes a list of string maps behind a new JiaoyouindexAdapter. The click listener reads
 * those same maps back, so its keys must match what the parser yields.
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

public class JiaoyouAllFrt extends BaseFragment{

	/**
	 * Filled by xUtils view injection, so this id must exist in the layout returned by
	 * getLayoutId.
	 */
	@ViewInject(R.id.liv_jiaoyou_all)
	ListView liv_jiaoyou_all;
	
	@Override
	protected void initParams() {
		new Thread(){
			public void run() {
				// A JSONException while building the body is only printed; no request goes out and
				// the list stays empty.
				try {
					gethaoyouall();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		}.start();
		
		liv_jiaoyou_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cast relies on the adapter returning each row's HashMap as its item.
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position); 
				
				Intent intent = new Intent(getActivity(), JiaoyouxqAty.class);
				// Three extra names differ from the map keys: "id" takes "userid", "touxiang"
				// takes "photo" and "sex" takes "gender". A key missing from the row gives a null
				// extra.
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
		json.put("action", "searchall");
		
		// The whole request is one form field "json", for example
		// {"login_user":phone,"now_userid":id,"action":"searchall"}.
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.HAOYOU, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resultinfo) {
				String jsonstring = resultinfo.result;
				L.e("这是全部好友"+jsonstring);
				ArrayList<Map<String, String>> jsonParseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(jsonstring);
				
				liv_jiaoyou_all.setAdapter(new JiaoyouindexAdapter(getActivity(), jsonParseKeyAndValueToMapList));
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf shows a null message as the text "null".
				ToastUtils.show(getActivity(),String.valueOf(msg));
			}
		});
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_allyou;
	}

}
