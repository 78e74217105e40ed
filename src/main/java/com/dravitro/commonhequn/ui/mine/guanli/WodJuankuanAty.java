/*
 * Lists donations for the logged-in user. Setup wires a back button and a text button that opens
 * MineJuanAty, then posts the stored user id with action "shouru" to IPConfig.JUANKUAN. On
 * success, the reply's "shouru" value is parsed into row maps and handed to WodeJKAdapter. On
 * failure, the error message is toasted.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.WodeJKAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.MineJuanAty;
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

public class WodJuankuanAty extends BaseActivity {
	@ViewInject(R.id.liv_wodjuankuan_liebiao)
	ListView liv_wodjuankuan_liebiao;
	@ViewInject(R.id.tv_wodjuankuan_back)
	ImageView tv_wodjuankuan_back;
	/**
	 * Tapping it opens MineJuanAty on top of this screen, which stays in the back stack, so Back
	 * returns here.
	 */
	@ViewInject(R.id.im_minejuanm_xaing)
	TextView im_minejuanm_xaing;

	@Override
	protected void initParams() {
		tv_wodjuankuan_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WodJuankuanAty.this.finish();

			}
		});
		im_minejuanm_xaing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WodJuankuanAty.this,
						MineJuanAty.class);
				startActivity(intent);
			}
		});

		// The request starts after both listeners are set, so the buttons respond while it is
		// pending and even if building the JSON fails.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		// Falls back to an empty string when no user id is stored.
		String userid = SharedPloginUtils.getValue(this, "userid", "");// 已登录的userid

		json.put("now_userid", userid);
		// The action value asks for the "shouru" data set, and the same key is read back from the
		// reply below.
		json.put("action", "shouru");
		params.addBodyParameter("json", json.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.JUANKUAN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						String result = responseInfo.result;
						// The reply is parsed directly: no status field or empty body is checked
						// before "shouru" is read and passed to the adapter.
						Map<String, String> parseKeyAndValueToMap = JSONUtils
								.parseKeyAndValueToMap(result);
						String shouru = parseKeyAndValueToMap.get("shouru");
						ArrayList<Map<String, String>> parseKeyAndValueToMapList = JSONUtils
								.parseKeyAndValueToMapList(shouru);
						liv_wodjuankuan_liebiao
								.setAdapter(new WodeJKAdapter(
										WodJuankuanAty.this,
										parseKeyAndValueToMapList));

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A null message is shown as the text "null" through String.valueOf.
						ToastUtils.show(WodJuankuanAty.this, String.valueOf(msg));

					}
				});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_wojuankuan;
	}

}
