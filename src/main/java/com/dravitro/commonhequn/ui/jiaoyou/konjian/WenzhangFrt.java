/*
 * Shows the "dongtai" entries of a user's space, a placeholder image when there are none, and
 * opens an entry's detail screen on tap. initParams takes the user id from the hosting
 * JiaoyouKonjian, calls getdata, then sets the click listener. getdata posts that id as
 * "now_userid" to IPConfig.KONJIAN; a non-empty response is bound through a KonjianDongtaiAdapter,
 * and flag, read by MyHandler after message 1, decides whether img_konjian_none is shown.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.KonjianDongtaiAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @info 文章
 * 
 */
public class WenzhangFrt extends BaseFragment {
	String id;
	@ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
	ListView liv_jiaoyoukonjian_wenzhang;
	@ViewInject(R.id.img_konjian_none)
	ImageView img_konjian_none;
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_kjwz;
	}
	/**
	 * Written by the success callback and read by MyHandler; true only after a response with at
	 * least one entry.
	 */
	Boolean flag = false;
	@Override
	protected void initParams() {
		// The cast requires a JiaoyouKonjian host; any other activity throws ClassCastException.
		JiaoyouKonjian activity = (JiaoyouKonjian) getActivity();
		id = activity.getDatas();
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		liv_jiaoyoukonjian_wenzhang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast expects each row to be a HashMap; its "id" becomes the "id" extra for
				// ShouyedongtaiXQAty.
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				String dongtaiId = map.get("id");
				Intent intent = new Intent(getActivity(),ShouyedongtaiXQAty.class);
				intent.putExtra("id",dongtaiId);
				startActivity(intent);
			}
		});
	}
	/**
	 * Replaced on each non-empty response; an empty response leaves an earlier adapter, if any,
	 * bound to the list.
	 */
	KonjianDongtaiAdapter adapter;
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("now_userid", id);
		jsonObject.put("action", "");
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Parsing takes two steps: the top-level object, then its "dongtai" value
						// as a list of row maps.
						Map<String, String> m = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
						String wenzhang = m.get("dongtai");
						ArrayList<Map<String, String>> l = JSONUtils
								.parseKeyAndValueToMapList(wenzhang);
						// With three entries, the adapter is built with mode "2", flag becomes
						// true and the placeholder is hidden; with zero, the list is left as it
						// was, flag becomes false and the placeholder is shown.
						if(l.size()!=0){
							adapter = new KonjianDongtaiAdapter(getActivity(), l,"2");
							liv_jiaoyoukonjian_wenzhang.setAdapter(adapter);
							if(l.size()>0){
								flag = true;
							}
						}else{
							flag = false;
						}
						
						// A no-argument Handler binds to the creating thread's looper, so the
						// visibility change runs on that thread.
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
			// Only message 1 is handled; flag alone decides the placeholder's visibility.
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
