/*
 * Takes the viewed user's id from the hosting JiaoyouKonjian in initParams, then getdata posts
 * action "qinggan" to IPConfig.KONJIAN. The request carries the logged-in user's stored id under
 * the key "id", and a failed request shows the error text as a toast.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @info 情感中心
 * 
 */
public class QingganFrt extends BaseFragment {
	String id;
	@ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
	ListView liv_jiaoyoukonjian_wenzhang;

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_kjwz;
	}

	@Override
	protected void initParams() {
		// The cast requires the fragment to be hosted by JiaoyouKonjian; any other activity throws
		// ClassCastException.
		JiaoyouKonjian activity = (JiaoyouKonjian) getActivity();
		id = activity.getDatas();
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// The stored login id, or an empty string when none is saved; it goes out under "id",
		// unlike the "now_userid" key used by the other space fragments.
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		jsonObject.put("id", userid);
		jsonObject.put("action", "qinggan");
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						Map<String, String> m = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null msg into the text "null" instead of
						// throwing.
						ToastUtils.show(getActivity(), String.valueOf(msg));
					}
				});
	}
}
