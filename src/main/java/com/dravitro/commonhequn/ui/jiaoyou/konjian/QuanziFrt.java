/*
 * Supplies the shared jiaoyou_kjwz list layout, and getdata posts action "quanzi" with the
 * logged-in user's stored id to IPConfig.KONJIAN. On success it parses the "xiangce" value as a
 * list and reports by toast whether it holds any entries; on failure it toasts the error text.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @info 圈子
 * 
 */
public class QuanziFrt extends BaseFragment {
	@ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
	ListView liv_jiaoyoukonjian_wenzhang;
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_kjwz;
	}

	@Override
	protected void initParams() {

	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// The stored login id, or an empty string when none is saved.
		jsonObject.put("now_userid", SharedPloginUtils.getValue(getActivity(), "userid", ""));
		jsonObject.put("action", "quanzi");
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						Map<String, String> m = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
						// Parsing takes two steps: the top-level object, then its "xiangce" value
						// as a list of row maps.
						String xiangce = m.get("xiangce");
						ArrayList<Map<String, String>> l = JSONUtils
								.parseKeyAndValueToMapList(xiangce);
						// Only the entry count matters here: zero entries gives the no-content
						// toast, any other count the loading toast.
						if(l.size()!=0){
							ToastUtils.show(getActivity(), "加載中........");
						}else{
							ToastUtils.show(getActivity(), "没有内容");
						}
						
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
