/*
 * Shows a list view of people whose tapped rows open JiaoyouxqAty with that row's fields as
 * extras. gethaoyouall posts the saved phone and user id with action "guanzhus" to
 * IPConfig.GUANZHUPINGBI and pulls the row list out of the "gz" entry of the reply. When that list
 * is empty it shows a toast; otherwise it sets the list on the view through a new
 * JiaoyouindexAdapter, whose row maps the click listener reads back.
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

public class JiaoyouGuanFrt extends BaseFragment{

	/**
	 * Bound by xUtils view injection; the id must exist in the layout from getLayoutId.
	 */
	@ViewInject(R.id.liv_jiaoyou_guanzhu)
	ListView liv_jiaoyou_guanzhu;
	
	@Override
	protected void initParams() {
		
		new Thread(){
			public void run() {
			};
		}.start();
		
		liv_jiaoyou_guanzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// As in the other tabs, the "id" extra carries the selected user's id to
				// JiaoyouxqAty.
				HashMap<String, String> data = (HashMap<String, String>) parent.getItemAtPosition(position); 
				
				Intent intent = new Intent(getActivity(), JiaoyouxqAty.class);
				intent.putExtra("id", data.get("id"));
				// The remaining extras copy the row map, with "gender" renamed to "sex". A key
				// absent from the row gives a null extra.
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

	/**
	 * 我关注的人请求网络   
	 * @throws JSONException 
	 */
	private void gethaoyouall() throws JSONException {
		
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		
		String mobile = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		// Both values come from saved login data with an empty default, and the action "guanzhus"
		// goes in the same object.
		json.put("login_user", mobile);
		json.put("now_userid", userid);
		json.put("action", "guanzhus");
		
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHUPINGBI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resultinfo) {
				String result = resultinfo.result;
				// The reply is parsed twice: first as one object, then the string under its "gz"
				// key as the row list.
				HashMap<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
				String string = parseKeyAndValueToMap.get("gz");
				ArrayList<Map<String, String>> jsonParseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(string);
				L.e("++我关注的"+result);
				// An empty row list only shows a toast and leaves whatever adapter the list
				// already had.
				if(jsonParseKeyAndValueToMapList.size()==0){
					ToastUtils.show(getActivity(), "没有关注的好友");
				}else{
				liv_jiaoyou_guanzhu.setAdapter(new JiaoyouindexAdapter(getActivity(), jsonParseKeyAndValueToMapList));
				}
			}
			
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null message into the text "null".
				ToastUtils.show(getActivity(),String.valueOf(msg));
			}
		});
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_guanzhu;
	}

}
