/*
 * Fragment that loads the current user's help requests from IPConfig.QIUZHU when it is set up.
 * initParams calls getjuankuan, which sends the stored user id with action "mine" and page "1" as
 * one JSON form field. The reply is read as an array of flat key/value maps, and a failed request
 * shows the library message in a toast.
 */
package com.dravitro.commonhequn.ui.mine.woddt;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//我的动态-求助
public class WdqiuzhuAty extends BaseFragment{
	@ViewInject(R.id.liv_mine_wdqiuzhu)
	ListView liv_mine_wdqiuzhu;
	@Override
	protected void initParams() {
		// Only a JSONException from building the request is caught here; other runtime errors
		// still propagate out of initParams.
		try {
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void getjuankuan() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject ob=new JSONObject();
		String value = SharedPloginUtils.getValue(getActivity(), "userid", "");
		ob.put("now_userid", value);
		ob.put("action", "mine");
		// A fixed first page; no later pages are requested.
		ob.put("page", "1");
		params.addBodyParameter("json",ob.toString());
		HttpUtils httpUtils=new HttpUtils();
		// The send is asynchronous, so initParams returns before either callback runs.
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				String result = responseInfo.result;
				// Each element of the reply array becomes one map of field names to string values.
				List<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(getActivity(), String.valueOf(msg));
			}
		});
	}
	/**
	 * Uses the same layout and list id as HuodongfxAty.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.mine_wdqiuzhu;
	}

}
