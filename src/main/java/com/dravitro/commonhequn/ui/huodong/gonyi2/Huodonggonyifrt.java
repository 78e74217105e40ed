/*
 * Shows the list of charity projects in a fragment. getdata posts action list to IPConfig.FAGONYI
 * and puts the parsed reply into a HUodonggonyiadapter. It runs once in initParams and again 300
 * ms later through a Handler, and each reply replaces the adapter. Tapping a row opens
 * XiangmuxqAty with the row's id and type, but only for a user with a stored user id.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HUodonggonyiadapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuxqAty;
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

public class Huodonggonyifrt extends BaseFragment{
	
	@ViewInject(R.id.liv_gonyi_index) ListView liv_gonyi_index;
	
	@Override
	protected int getLayoutId() {
		return R.layout.huodong_gonyiindex;
	}

	@Override
	protected void initParams() {
		
		try {
			// First load, started as soon as the views are set up.
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		liv_gonyi_index.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// "010" (also the default when no userid is stored) marks a user who is not logged
				// in; such users cannot open details.
				if(SharedPloginUtils.getValue(Huodonggonyifrt.this.getActivity(), "userid", "010").equals("010")){
					ToastUtils.show(Huodonggonyifrt.this.getActivity(), "请登录");
				}else{
					// The row map supplies both id and type, which XiangmuxqAty receives as
					// extras.
					HashMap<String, String> map=(HashMap<String, String>) parent.getItemAtPosition(position);
					Intent intent=new Intent(Huodonggonyifrt.this.getActivity(),XiangmuxqAty.class);
					intent.putExtra("id", map.get("id"));
					intent.putExtra("type", map.get("type"));
					Huodonggonyifrt.this.startActivity(intent);
				}
			}
		});
		
		/**
		 * 延时重新加载数据
		 */
		Handler handler=new Handler(new Handler.Callback() {
			
			// The delayed message starts a second getdata; both requests run on their own, and
			// whichever answers last sets the list shown.
			@Override
			public boolean handleMessage(Message msg) {
				try {
					getdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returning true marks the message as handled.
				return true;
			}
		});
		// The callback ignores the message's what value; the 300 ms delay counts from this call.
		handler.sendEmptyMessageDelayed(0, 300);
		
	}

	private void getdata() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject object=new JSONObject();
		// Only the action is sent, with no gyid, so the reply is the full project list.
		object.put("action", "list");
		params.addBodyParameter("json", object.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The reply is parsed directly as an array of rows, each a string map.
				ArrayList<Map<String, String>> list=JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
				liv_gonyi_index.setAdapter(new HUodonggonyiadapter(Huodonggonyifrt.this.getActivity(), list));
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// The library's failure message is shown as is; a null msg shows as "null".
				ToastUtils.show(Huodonggonyifrt.this.getActivity(),String.valueOf(msg));
			}
		});
	}

}
