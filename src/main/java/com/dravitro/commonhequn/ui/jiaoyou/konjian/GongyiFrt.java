/*
 * Shows the "xiangmu" entries of a user's space and a placeholder image when there are none.
 * initParams takes the user id from the hosting JiaoyouKonjian and calls getdata, which posts
 * action "gongyi" to IPConfig.KONJIAN. The success callback binds the rows, records in flag
 * whether any arrived, and sends message 1 to a MyHandler, which reads flag to toggle
 * img_konjian_none.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaokonjiangonyiAdp;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.utils.JSONUtils;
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
 * 
 * @info 公益
 * 
 */
public class GongyiFrt extends BaseFragment {
	String id;
	@ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
	ListView liv_jiaoyoukonjian_wenzhang;
	@ViewInject(R.id.img_konjian_none)
	ImageView img_konjian_none;
	/**
	 * Written by the success callback and read by MyHandler; stays false until a response arrives.
	 */
	Boolean flag = false;
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_kjwz;
	}

	@Override
	protected void initParams() {
		// The cast requires the fragment to sit in a JiaoyouKonjian; any other host throws
		// ClassCastException here.
		JiaoyouKonjian activity = (JiaoyouKonjian) getActivity();
		id = activity.getDatas();
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("now_userid", id);
		jsonObject.put("action", "gongyi");
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Parsing takes two steps: the top-level object first, then its "xiangmu"
						// value as a list of row maps.
						Map<String, String> m = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
						String xiangmu = m.get("xiangmu");
						ArrayList<Map<String, String>> l = JSONUtils
								.parseKeyAndValueToMapList(xiangmu);
						liv_jiaoyoukonjian_wenzhang
								.setAdapter(new JiaokonjiangonyiAdp(
										getActivity(), l));
						if(l.size()>0){
							flag = true;
						}else{
							flag = false;
						}
						// A Handler built with no arguments binds to the looper of the thread that
						// creates it, so handleMessage runs on that thread.
						new MyHandler().sendEmptyMessage(1);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(getActivity(), String.valueOf(msg));
					}
				});
	}
	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 is handled: a non-empty list hides the placeholder, an empty one,
			// e.g. zero rows, shows it.
			if(msg.what == 1){
				if(flag){
					img_konjian_none.setVisibility(View.GONE);
				}else{
					img_konjian_none.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
