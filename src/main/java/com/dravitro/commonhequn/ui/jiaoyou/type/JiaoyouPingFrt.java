/*
 * Holds a list view and gethaoyouall, which posts the saved phone and user id with action "pingbi"
 * to IPConfig.GUANZHUPINGBI and takes the row list from the "pb" entry of the reply. When that
 * list is empty it shows a toast; otherwise it sets the list on the view through a new
 * JiaoyouindexAdapter.
 */
package com.dravitro.commonhequn.ui.jiaoyou.type;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyouindexAdapter;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyouPingFrt extends BaseFragment{

	/**
	 * Bound by xUtils view injection; the id must be present in the layout from getLayoutId.
	 */
	@ViewInject(R.id.liv_jiaoyou_ping)
	ListView liv_jiaoyou_ping;
	
	
	@Override
	protected void initParams() {
		new Thread(){
			public void run() {
			};
		}.start();
		
		liv_jiaoyou_ping.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * 我屏蔽的人请求网络
	 * @throws JSONException 
	 */
	private void gethaoyouall() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		
		String mobile = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		// Both identity values come from saved login data with an empty default.
		json.put("login_user", mobile);
		json.put("now_userid", userid);
		json.put("action", "pingbi");
		
		// Everything travels in one form field named "json".
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHUPINGBI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> resultinfo) {
				String result = resultinfo.result;
				// The reply is parsed twice: first as one object, then the string under its "pb"
				// key as the row list.
				HashMap<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
				String string = parseKeyAndValueToMap.get("pb");
				ArrayList<Map<String, String>> jsonParseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(string);
				// With an empty row list only a toast appears, and the list keeps its current
				// adapter.
				if(jsonParseKeyAndValueToMapList.size()==0||jsonParseKeyAndValueToMapList==null||jsonParseKeyAndValueToMapList.equals("")){
					ToastUtils.show(getActivity(), "没有屏蔽的好友");
				}else{
				liv_jiaoyou_ping.setAdapter(new JiaoyouindexAdapter(getActivity(), jsonParseKeyAndValueToMapList));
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
		return R.layout.jiaoyou_ping;
	}


}
