/*
 * Loads three lists for the stored user with one POST, shows them in three list views, and opens
 * detail or full-list screens from them. initParams starts the request and then wires the back
 * button and the three header rows. The request is asynchronous, so adapters and item-click
 * handlers are attached only later, in onSuccess. Each item handler reads the list captured in
 * that same onSuccess call, so a row position indexes the same data its adapter was built from.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyeTxcuxqAty;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JGFListview;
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
 * 关于我的
 */
public class GuanzhuAty extends BaseActivity {

	@ViewInject(R.id.tv_guanyuwo_huodong)
	LinearLayout tv_guanyuwo_huodong;
	@ViewInject(R.id.tv_guanyuwo_zanwo)
	LinearLayout tv_guanyuwo_zanwo;
	@ViewInject(R.id.tv_guanyuwo_pinglun)
	LinearLayout tv_guanyuwo_pinglun;
	@ViewInject(R.id.liv_huodong_guanyu)
	JGFListview liv_huodong_guanyu;
	@ViewInject(R.id.liv_zanwo_guanyu)
	JGFListview liv_zanwo_guanyu;
	@ViewInject(R.id.liv_pinglunwo_guanyu)
	JGFListview liv_pinglunwo_guanyu;
	@ViewInject(R.id.im_guantyuwo_back)
	ImageView im_guantyuwo_back;

	@Override
	protected void initParams() {
		// JSONException can come only from building the request body here; it is printed and
		// swallowed, so no request is sent and all three lists stay empty while the header rows
		// still work.
		try {
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		im_guantyuwo_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_guanyuwo_huodong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens GuanyuHuodongAty with no extras, so that screen has to load its own data.
				Intent intent = new Intent(GuanzhuAty.this, GuanyuHuodongAty.class);
				startActivity(intent);
			}
		});

		tv_guanyuwo_zanwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This row and the one below open the same screen and differ only in the "action"
				// extra: "zan" here, "pl" below.
				Intent intent = new Intent(GuanzhuAty.this, GuanyuDongtaiAty.class);
				intent.putExtra("action", "zan");
				startActivity(intent);
			}
		});

		tv_guanyuwo_pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GuanzhuAty.this, GuanyuDongtaiAty.class);
				intent.putExtra("action", "pl");
				startActivity(intent);
			}
		});

	}

	/**
	 * Posts a single form field named "json" whose value is a JSON string, for example
	 * {"userid":"42","action":"xiaoxi"} for a stored userid of 42, with "" passed as the fallback
	 * argument. The reply is read as an object whose "hdpl", "dtzan" and "dtpl" values are each
	 * parsed again as lists of string maps.
	 */
	private void getjuankuan() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		jsonObject.put("action", "xiaoxi");// hdpl,dtzan,dtpl
		params.addBodyParameter("json", jsonObject.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONG, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null failure message into the text "null", so the toast
				// always gets a string.
				ToastUtils.show(GuanzhuAty.this, String.valueOf(msg));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int i = responseInfo.statusCode;
				// The top-level reply is parsed first into a key-to-string map, so each sub-list
				// arrives as raw JSON text and is parsed a second time below.
				Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				final ArrayList<Map<String, String>> huodong = JSONUtils
						.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("hdpl"));
				final ArrayList<Map<String, String>> dongtaizan = JSONUtils
						.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("dtzan"));
				final ArrayList<Map<String, String>> dongtaipl = JSONUtils
						.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("dtpl"));

				// The "hdpl" list view is set to GONE before its adapter is attached, so it keeps
				// its data and click handler but takes no space in the layout.
				liv_huodong_guanyu.setVisibility(View.GONE);
				liv_huodong_guanyu.setAdapter(new GhuodongAty(GuanzhuAty.this, huodong));
				// The "dtzan" and "dtpl" lists share the GdongtaiAty adapter class, and each gets
				// its own instance.
				liv_zanwo_guanyu.setAdapter(new GdongtaiAty(GuanzhuAty.this, dongtaizan));
				liv_pinglunwo_guanyu.setAdapter(new GdongtaiAty(GuanzhuAty.this, dongtaipl));

				// 跳转
				liv_huodong_guanyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Login is checked when a row is tapped, not when the lists load: a userid
						// equal to the "010" fallback passed here shows a toast instead of opening
						// the detail screen.
						if (SharedPloginUtils.getValue(GuanzhuAty.this, "userid", "010").equals("010")) {
							ToastUtils.show(GuanzhuAty.this, "请进行登录进行查看");
						} else {
							Intent intent = new Intent(GuanzhuAty.this, ShouyeTxcuxqAty.class);
							// "hdpl" entries carry their id under "hdid", which is passed on as
							// the "id" extra.
							intent.putExtra("id", huodong.get(position).get("hdid"));
							startActivity(intent);
						}

					}
				});

				liv_zanwo_guanyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						if (SharedPloginUtils.getValue(GuanzhuAty.this, "userid", "010").equals("010")) {
							ToastUtils.show(GuanzhuAty.this, "请进行登录进行查看");
						} else {
							Intent intent = new Intent(GuanzhuAty.this, ShouyedongtaiXQAty.class);
							// "dtzan" entries use "wzid" for the id extra, while "dtpl" entries
							// below use "dtid", although both open ShouyedongtaiXQAty.
							intent.putExtra("id", dongtaizan.get(position).get("wzid"));
							startActivity(intent);
						}

					}
				});

				liv_pinglunwo_guanyu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (SharedPloginUtils.getValue(GuanzhuAty.this, "userid", "010").equals("010")) {
							ToastUtils.show(GuanzhuAty.this, "请进行登录进行查看");
						} else {
							Intent intent = new Intent(GuanzhuAty.this, ShouyedongtaiXQAty.class);
							intent.putExtra("id", dongtaipl.get(position).get("dtid"));
							startActivity(intent);
						}
					}
				});
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiaoxigaunzhu;
	}

}
