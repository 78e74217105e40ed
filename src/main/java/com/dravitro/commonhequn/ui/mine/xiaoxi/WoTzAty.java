/*
 * Posts the stored userid with action "tongzhi" to IPConfig.WODHUODONG and shows the reply through
 * WodtzAdapter. MinetongzhiAty uses the same action value, but it posts to IPConfig.TONGZHI and
 * sends no userid. The whole reply is parsed as a list, with no wrapping object.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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

public class WoTzAty extends BaseActivity {

	@ViewInject(R.id.liv_wodtongzhi)
	ListView liv_wodtongzhi;
	@ViewInject(R.id.tv_minewdtz_back)
	ImageView tv_minewdtz_back;

	@Override
	protected void initParams() throws JSONException {
		tv_minewdtz_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The back button is wired first, so it still works even if building the request throws.
		getdata();
	}

	/**
	 * With a stored userid of 42, the "json" form field carries
	 * {"userid":"42","action":"tongzhi"}, and "" is the fallback argument.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		jsonObject.put("userid", userid);
		jsonObject.put("action", "tongzhi");
		params.addBodyParameter("json", jsonObject.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONG, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int i = responseInfo.statusCode;
				ArrayList<Map<String, String>> content = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
				// Each reply replaces the list's adapter with a new WodtzAdapter built on the
				// parsed content.
				liv_wodtongzhi.setAdapter(new WodtzAdapter(WoTzAty.this, content));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(WoTzAty.this, String.valueOf(msg));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_wodtongzhi;
	}

}
