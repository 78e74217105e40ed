/*
 * Shows the list of users for the logged-in account under the "see_me" action, with a screen title
 * taken from the launching intent. initParams sets the title and back button, hides the
 * empty-state label, and runs getaixin on a new thread. getaixin posts the stored phone and user
 * id with page 1. On success the response is either an empty marker, which shows the label, or a
 * JSON object whose "see_me" value is parsed into a list of maps. An empty list shows the label; a
 * non-empty list is bound to a MInexiangAdapter. A failure shows its message as a toast.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MInexiangAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注我的
 * */
public class GuanzhuWAty extends BaseActivity {
	@ViewInject(R.id.liv_xiangguan)
	ListView liv_xiangguan;
	@ViewInject(R.id.tv_guanzhu_back)
	TextView tv_guanzhu_back;
	@ViewInject(R.id.tv_wuyou)
	TextView tv_wuyou;
	List list;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiangguan;
	}

	@Override
	protected void initParams() {
		Intent intent=getIntent();
		String title=intent.getStringExtra("title");
		tv_title.setText(title);
		tv_guanzhu_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Hidden until the response decides whether there is anything to list.
		tv_wuyou.setVisibility(View.GONE);
		// If building the body throws JSONException, it is only printed, so no request is sent and
		// the empty label stays hidden.
		new Thread() {
			@Override
			public void run() {
				try {
					getaixin();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 相关列表
	 * */
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject josnObject = new JSONObject();
		// Both values default to an empty string when nothing is stored.
		String phone = SharedPloginUtils.getValue(GuanzhuWAty.this, "phone", "");
		String userid = SharedPloginUtils.getValue(GuanzhuWAty.this, "userid", "");
		josnObject.put("login_user", phone);
		josnObject.put("now_userid", userid);
		josnObject.put("action", "see_me");
		// The page is fixed at "1", so only the first page is requested here.
		josnObject.put("page", "1");
		params.addBodyParameter("json", josnObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = (String) response.result;
						// A body of the literal text "null" or "[]" counts as no results and skips
						// parsing.
						if (result.equals("null") || result == null
								|| result.equals("[]")) {
							tv_wuyou.setVisibility(View.VISIBLE);
						} else {
							// Any other body is read as a JSON object whose "see_me" value is
							// itself parsed into rows, e.g. {"see_me":[{...},{...}]} gives two
							// rows.
							Map<String, String> map = JSONUtils
									.parseKeyAndValueToMap(result);
							String string = (String) map.get("see_me");
							ArrayList<Map<String, String>> list = JSONUtils
									.parseKeyAndValueToMapList(string);
							// A null or empty row list shows the empty label instead of setting an
							// adapter.
							if (list == null || list.isEmpty()) {
								tv_wuyou.setVisibility(View.VISIBLE);
							} else {
								tv_wuyou.setVisibility(View.GONE);
								liv_xiangguan.setAdapter(new MInexiangAdapter(
										GuanzhuWAty.this, list, ""));
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null message into the text "null".
						ToastUtils.show(GuanzhuWAty.this, String.valueOf(msg));
					}
				});
	}
}
