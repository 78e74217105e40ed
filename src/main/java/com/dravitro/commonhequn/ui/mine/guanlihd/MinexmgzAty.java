/*
 * Shows a list titled 我关注的项目活动 for the logged-in user and opens HuodongxmxiangqingAty for a tapped
 * row. initParams sets the title and back button, starts getdata on a new thread, and installs the
 * tap handler. getdata posts action 'list' with type '2' to IPConfig.GAUNZHUHUODONG, the same
 * request MinejygzAty sends with type '3'. On success the reply becomes string maps shown through
 * ShouyewofenxAdapter, and a tap forwards the row's 'id' and 'xmid'.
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
import com.dravitro.commonhequn.ui.huodong.gonyi3.HuodongxmxiangqingAty;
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
 * 关注的活动
 */
public class MinexmgzAty extends BaseActivity {
	@ViewInject(R.id.tv_minemybaoming_back)
	TextView tv_minemybaoming_back;
	@ViewInject(R.id.liv_minebaoming)
	ListView liv_minebaoming;
	@ViewInject(R.id.tv_woxiangmu_tite)
	TextView tv_woxiangmu_tite;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_mybaominf;
	}

	@Override
	protected void initParams() {
		tv_woxiangmu_tite.setText("我关注的项目活动");
		tv_minemybaoming_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If the request body cannot be built, the JSONException is only printed; no request goes
		// out and the list stays empty.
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
				// The cast needs the adapter's getItem to return the HashMap row it was built
				// from.
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				Intent it=new Intent(MinexmgzAty.this, HuodongxmxiangqingAty.class);
				// A row without 'id' or 'xmid' passes a null extra for that key.
				it.putExtra("id", map.get("id"));
				it.putExtra("xmid", map.get("xmid"));
				startActivity(it);
			}
		});

	}

	/**
	 * Sends the stored user id (empty string if none), action 'list' and type '2' as JSON in the
	 * form field 'json'. Only the type value and the detail screen distinguish this screen from
	 * MinejygzAty.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsontuxiangj = new JSONObject();
		jsontuxiangj.put("userid",
				SharedPloginUtils.getValue(this, "userid", ""));
		jsontuxiangj.put("action","list");
		jsontuxiangj.put("type","2");
		params.addBodyParameter("json", jsontuxiangj.toString());
		HttpUtils httplianxi2 = new HttpUtils();
		httplianxi2.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int category = responseInfo.statusCode;
						String result = responseInfo.result;
						// Each element of the reply becomes one string map, and a new adapter
						// replaces any earlier one.
						ArrayList<Map<String, String>> listyouxiang = JSONUtils
								.parseKeyAndValueToMapList(result);
						ShouyewofenxAdapter adapter = new ShouyewofenxAdapter(
								MinexmgzAty.this, listyouxiang);
						liv_minebaoming.setAdapter(adapter);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf shows 'null' when the message is null; the list is left
						// as it was.
						ToastUtils.show(MinexmgzAty.this, String.valueOf(msg));

					}
				});
	}
}
