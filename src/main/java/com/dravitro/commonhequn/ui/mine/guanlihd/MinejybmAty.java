/*
 * Shows a list titled 我报名的项目交友 for the logged-in user and opens JiaoyouxmxiangqingAty for a tapped
 * row. initParams sets the title and back button, starts getdata on a new thread, and installs the
 * tap handler. getdata posts action 'my_baojy' with the stored user id to IPConfig.FAGONYI. On
 * success it parses the reply into a list of string maps and sets a new ShouyewofenxAdapter on the
 * list view. The tap handler reads 'id' and 'xmid' from those maps.
 */
package com.dravitro.commonhequn.ui.mine.guanlihd;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyewofenxAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty;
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

/**
 * 我报名的项目交友
 */
public class MinejybmAty extends BaseActivity {
	@ViewInject(R.id.tv_minemybaomings_back)
	TextView tv_minemybaoming_back;
	@ViewInject(R.id.liv_minebaomings)
	ListView liv_minebaoming;
	@ViewInject(R.id.tv_xiangmubaoming_tit)
	TextView tv_xiangmubaoming_tit;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_myxingmubao;
	}

	@Override
	protected void initParams() {
		tv_minemybaoming_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_xiangmubaoming_tit.setText("我报名的项目交友");
		// A JSONException while the body is built is only printed; no request is sent and the list
		// stays empty.
		new Thread() {
			public void run() {
				try {
					getdata();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			};
		}.start();
		liv_minebaoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast needs the adapter's getItem to return the HashMap row it was given.
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				Intent it=new Intent(MinejybmAty.this, JiaoyouxmxiangqingAty.class);
				// A key missing from the row map puts a null extra.
				it.putExtra("id", map.get("id"));
				it.putExtra("xmid", map.get("xmid"));
				startActivity(it);
			}
		});

	}


	/**
	 * Sends the stored user id (empty string if none) and action 'my_baojy' as JSON in the form
	 * field 'json'. Each success sets a new adapter, replacing any earlier one.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsontuxiangj = new JSONObject();
		jsontuxiangj.put("userid",
				SharedPloginUtils.getValue(this, "userid", ""));
		jsontuxiangj.put("action","my_baojy");
		params.addBodyParameter("json", jsontuxiangj.toString());
		HttpUtils httplianxi2 = new HttpUtils();
		httplianxi2.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int category = responseInfo.statusCode;
						String result = responseInfo.result;
						// Parses the reply into one string map per element, and
						// ShouyewofenxAdapter renders those maps.
						ArrayList<Map<String, String>> listyouxiang = JSONUtils
								.parseKeyAndValueToMapList(result);
						ShouyewofenxAdapter adapter = new ShouyewofenxAdapter(
								MinejybmAty.this, listyouxiang);
						liv_minebaoming.setAdapter(adapter);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf shows 'null' when the message is null; the list is left
						// as it was.
						ToastUtils.show(MinejybmAty.this, String.valueOf(msg));

					}
				});
	}
}
