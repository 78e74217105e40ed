/*
 * Shows the current user's like and comment notifications for posts. One POST with action dongtai
 * returns both lists, each list is bound to its own ListView, and the action extra chooses which
 * one is visible. When a userid is stored, tapping a row opens ShouyedongtaiXQAty for that post:
 * comment rows pass dtid as the id and like rows pass wzid.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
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

public class GuanyuDongtaiAty extends BaseActivity {

	@ViewInject(R.id.liv_minexiaoxidongtai_huodong)
	ListView liv_minexiaoxidongtai_huodong;
	@ViewInject(R.id.liv_minexiaoxidongtai_huodongpinglun)
	ListView liv_minexiaoxidongtai_huodongpinglun;

	@ViewInject(R.id.im_mineguanyudongtaixiaoxi_back)
	ImageView im_mineguanyudongtaixiaoxi_back;

	/**
	 * Copied from the launching Intent; zan shows the like list, and any other value shows the
	 * comment list.
	 */
	String action;

	@Override
	protected void initParams() {
		// The caller must put an action extra, because without it getStringExtra returns null and
		// equals throws.
		action = getIntent().getStringExtra("action");
		if (action.equals("zan")) {
			liv_minexiaoxidongtai_huodong.setVisibility(View.VISIBLE);
			liv_minexiaoxidongtai_huodongpinglun.setVisibility(View.GONE);
		} else {
			liv_minexiaoxidongtai_huodong.setVisibility(View.GONE);
			liv_minexiaoxidongtai_huodongpinglun.setVisibility(View.VISIBLE);
		}
		try {
			// This only starts the request, and both lists stay empty until onSuccess runs. If
			// building the body throws a JSONException, it is printed and nothing is sent.
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		im_mineguanyudongtaixiaoxi_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getjuankuan() throws JSONException {
		RequestParams requestParams = new RequestParams();
		JSONObject dataJson = new JSONObject();
		// An empty userid is sent when none is stored, because the fallback here is an empty
		// string, not the marker used in the click checks.
		dataJson.put("userid", SharedPloginUtils.getValue(GuanyuDongtaiAty.this, "userid", ""));
		dataJson.put("action", "dongtai");

		requestParams.addBodyParameter("json", dataJson.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONG, requestParams, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				Map<String, String> stringStringMap = JSONUtils
						.parseKeyAndValueToMap(responseInfo.result);
				// Both lists are parsed from the same reply whichever one is visible, so the
				// no-data toast can appear once for each empty list, twice when both are empty.
				final ArrayList<Map<String, String>> maps1 = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("pinglun"));
				if (maps1.size() != 0 && maps1 != null) {
					liv_minexiaoxidongtai_huodongpinglun.setAdapter(new GdongtaiAty(GuanyuDongtaiAty.this, maps1));
					liv_minexiaoxidongtai_huodongpinglun.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String userid = SharedPloginUtils.getValue(GuanyuDongtaiAty.this, "userid", "010");
							if (userid.equals("010")) {
								ToastUtils.show(GuanyuDongtaiAty.this, "请进行登录进行查看");
							} else {

								Intent dongtal = new Intent(GuanyuDongtaiAty.this, ShouyedongtaiXQAty.class);
								// maps1 is final, so the listener reads the same list the adapter
								// shows and position matches the tapped row.
								dongtal.putExtra("id", maps1.get(position).get("dtid"));
								startActivity(dongtal);
							}
						}
					});
				} else {

					ToastUtils.show(GuanyuDongtaiAty.this, "没有数据");
				}
				final ArrayList<Map<String, String>> maps2 = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("zan"));
				if (maps2.size() != 0 && maps2 != null) {
					liv_minexiaoxidongtai_huodong.setAdapter(new GdongtaiAty(GuanyuDongtaiAty.this, maps2));
					liv_minexiaoxidongtai_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							String userid = SharedPloginUtils.getValue(GuanyuDongtaiAty.this, "userid", "010");
							if (userid.equals("010")) {
								ToastUtils.show(GuanyuDongtaiAty.this, "请进行登录进行查看");
							} else {

								Intent dongtal = new Intent(GuanyuDongtaiAty.this, ShouyedongtaiXQAty.class);
								// Like rows carry their post id under wzid, while comment rows use
								// dtid.
								dongtal.putExtra("id", maps2.get(position).get("wzid"));
								startActivity(dongtal);
							}
						}
					});
				} else {

					ToastUtils.show(GuanyuDongtaiAty.this, "没有数据");
				}

			}

			@Override
			public void onFailure(HttpException e, String msg) {
				ToastUtils.show(GuanyuDongtaiAty.this, String.valueOf(msg));
			}

		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiaoxiwodongtai;
	}
}
