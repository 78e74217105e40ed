/*
 * Shows the "huodong" entries of a user's space, a placeholder image when there are none, and
 * opens an entry's detail screen on tap. initParams takes the user id from the hosting
 * JiaoyouKonjian, calls getdata, then sets the click listener. getdata posts action "huodong" to
 * IPConfig.KONJIAN; its success callback binds the rows, sets flag by whether any came back, and
 * signals a MyHandler that reads flag to toggle img_konjian_none.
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
import com.dravitro.commonhequn.adapter.JiaokonjianHUoAdp;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @info 活动
 * 
 */
public class HuodongFrt extends BaseFragment {
	String id;
	@ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
	ListView liv_jiaoyoukonjian_wenzhang;
	@ViewInject(R.id.img_konjian_none)
	ImageView img_konjian_none;
	/**
	 * Shared between the success callback, which writes it, and MyHandler, which reads it; false
	 * until a response arrives.
	 */
	Boolean flag = false;
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_kjwz;
	}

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
				// Inside this method id is the long row-id parameter, which hides the String
				// field; the "id" looked up here is a key of the row's HashMap and becomes the
				// detail screen's "id" extra.
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				String string = map.get("id");
				Intent intent = new Intent(getActivity(),HuodongHdxiangqingAty.class);
				intent.putExtra("id",string);
				startActivity(intent);
			}
		});
	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("now_userid", id);
		jsonObject.put("action", "huodong");
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						// Parsing takes two steps: the top-level object, then its "huodong" value
						// as a list of row maps.
						Map<String, String> m = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
						String xiangmu = m.get("huodong");
						ArrayList<Map<String, String>> l = JSONUtils
								.parseKeyAndValueToMapList(xiangmu);
						liv_jiaoyoukonjian_wenzhang
								.setAdapter(new JiaokonjianHUoAdp(
										getActivity(), l));
						if(l.size()>0){
							flag = true;
						}else{
							flag = false;
						}
						// A no-argument Handler binds to the creating thread's looper, so the
						// visibility change runs there.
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
			// Only message 1 is handled: one or more rows hide the placeholder, zero rows show it.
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
