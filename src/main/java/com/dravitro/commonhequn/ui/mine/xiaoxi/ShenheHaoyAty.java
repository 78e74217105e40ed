/*
 * Fetches one list for the stored user from IPConfig.GUANZHU, a different endpoint from ShenHeAty,
 * and shows it through JiaoyouindexAdapter. The request identifies the user twice, by the stored
 * phone and by the stored userid, and only the reply's "sh" value is used. The back button only
 * finishes the activity.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyouindexAdapter;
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

/**
 * 审核通知
 */
public class ShenheHaoyAty extends BaseActivity {

	@ViewInject(R.id.tv_minemyshenhyou_back)
	TextView tv_minemyshenhyou_back;
	@ViewInject(R.id.liv_mineshenhyou)
	ListView liv_mineshenhyou;

	@Override
	protected void initParams() {
		tv_minemyshenhyou_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request starts after the back button is wired, so the screen can be left while it
		// loads. A JSONException from building the body is printed and swallowed, which leaves the
		// list empty.
		try {
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getjuankuan() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// Both values are read with "" as the fallback argument, so when the fallback is used the
		// key is still sent, with an empty value.
		String phone = SharedPloginUtils.getValue(this, "phone", "");
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		jsonObject.put("login_user", phone);
		jsonObject.put("now_userid", userid);
		// With a stored userid of 42, the "json" form field carries
		// {"login_user":phone,"now_userid":"42","action":"dai"}.
		jsonObject.put("action", "dai");
		params.addBodyParameter("json", jsonObject.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(ShenheHaoyAty.this, String.valueOf(msg));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int i = responseInfo.statusCode;
				// The reply is parsed into a key-to-string map, then its "sh" value is parsed
				// again as a list; all other keys are ignored.
				Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				ArrayList<Map<String, String>> userlist = JSONUtils.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("sh"));
				liv_mineshenhyou.setAdapter(new JiaoyouindexAdapter(ShenheHaoyAty.this, userlist));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_shenh;
	}

}
