/*
 * Fetches one list for the stored user with a single POST to IPConfig.QIUZHU and shows it through
 * WoshenheqiuzhuAdapter. The back button only finishes the activity and is wired before the
 * request starts.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.WoshenheqiuzhuAdapter;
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

public class QiuzhuShenhAty extends BaseActivity {

	@ViewInject(R.id.liv_xiaoxiqiuzhu_shenhe)
	ListView liv_xiaoxiqiuzhu_shenhe;
	@ViewInject(R.id.im_xiaoxiqiuzhu_back)
	ImageView im_xiaoxiqiuzhu_back;

	@Override
	protected void initParams() {
		im_xiaoxiqiuzhu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A JSONException from building the body is printed and swallowed, which leaves the list
		// empty and shows no message.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// The stored userid is sent under the key "now_userid", not "userid", with "" as the
		// fallback argument.
		String now_userid = SharedPloginUtils.getValue(QiuzhuShenhAty.this, "userid", "");
		// With a stored userid of 42, the "json" form field carries
		// {"action":"list","now_userid":"42"}.
		jsonObject.put("action", "list");
		jsonObject.put("now_userid", now_userid);
		params.addBodyParameter("json", jsonObject.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ArrayList<Map<String, String>> data = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
				// When parsing yields null, no adapter is set and the list keeps what it showed
				// before, which is empty on first load.
				if (data != null) {
					liv_xiaoxiqiuzhu_shenhe.setAdapter(new WoshenheqiuzhuAdapter(QiuzhuShenhAty.this, data));
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null failure message into the text "null" for the toast.
				ToastUtils.show(QiuzhuShenhAty.this, String.valueOf(msg));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiaoxiqiuzhu;
	}

}
