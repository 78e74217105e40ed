/*
 * Shows the current user's friend list and links to the blocked-list screen. initParams wires the
 * back and blocked-list buttons. onStart posts action "haoyou" for page "1" to IPConfig.GUANZHU,
 * so the list reloads each time the screen becomes visible again, including after returning from
 * HeimingdanAty. Each reply's "haoyou" value is parsed into row maps and shown through a new
 * ListViewSlideAdapter.
 */
package com.dravitro.commonhequn.ui.mine.haoyou;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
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

public class JiaoyouWoAty extends BaseActivity {
	@ViewInject(R.id.tv_wodhaoyou_back)
	TextView tv_wodhaoyou_back;
	@ViewInject(R.id.tv_wodhaoyou_heimingdan)
	TextView tv_wodhaoyou_heimingdan;
	private SlideListView listView;
	private ListViewSlideAdapter listViewSlideAdapter;
	/**
	 * Replaced by every load, so each reply fully replaces earlier rows and never merges with
	 * them.
	 */
	private ArrayList<Map<String, String>> list;
	

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_wod;
	}

	@Override
	protected void initParams() {
		listView = (SlideListView) findViewById(R.id.list);
		tv_wodhaoyou_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_wodhaoyou_heimingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JiaoyouWoAty.this, HeimingdanAty.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Any exception while building the request is only logged; the previously set adapter, if
		// any, stays on screen.
		try {
			getdata();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getdata() throws JSONException {
		RequestParams user = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String phone = SharedPloginUtils
				.getValue(JiaoyouWoAty.this,"phone", "");
		String userid = SharedPloginUtils.getValue(JiaoyouWoAty.this,
				"userid", "");

		jsonObject.put("login_user", phone);
		jsonObject.put("now_userid", userid);
		jsonObject.put("action", "haoyou");
		// Only the first page is fetched on each load.
		jsonObject.put("page", "1");

		user.addBodyParameter("json", jsonObject.toString());
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, user,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Map<String,String> map = JSONUtils.parseKeyAndValueToMap(result);
						// The friend rows are nested as a JSON string under "haoyou" in the
						// top-level reply.
						list = JSONUtils.parseKeyAndValueToMapList(map.get("haoyou"));
						
						// A fresh adapter is built per reply instead of updating the old one, so
						// whatever state the old adapter held is dropped.
						listViewSlideAdapter = new ListViewSlideAdapter(JiaoyouWoAty.this,list);
						if (list.size() != 0 || list != null || !"".equals(list)) {
							listView.setAdapter(listViewSlideAdapter);
						}
					
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed load shows the library's message and keeps whatever list was
						// shown before.
						ToastUtils.show(JiaoyouWoAty.this, String.valueOf(msg));
					}

				});
	}
}
