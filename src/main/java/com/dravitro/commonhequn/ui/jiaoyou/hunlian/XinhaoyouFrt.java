/*
 * Requests one page of data from IPConfig.HUNLIAN as the fragment initialises and logs what comes
 * back. getdata posts the stored phone and userid with page 1 and action "new" inside a single
 * "json" form field. onSuccess logs the raw reply, then parses the "tuijian" and "qunyou" entries
 * of the reply object into lists of string maps and discards both. The injected views are never
 * filled. A failed request only raises a toast.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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

public class XinhaoyouFrt extends BaseFragment {

	@ViewInject(R.id.liv_dazhong_liebiao)
	private ListView liv_dazhong_liebiao;
	@ViewInject(R.id.liv_dazhong_tuijian)
	private GridView liv_dazhong_tuijian;
	@ViewInject(R.id.tv_dazhong_xiaoxi)
	private TextView tv_dazhong_xiaoxi;

	
	@Override
	protected void initParams() {
		// A JSONException here is printed and ends the load before anything is sent.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * The body looks like {"login_user":"...","now_userid":"...","page":1,"action":"new"}, with
	 * page sent as a number.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String phone = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		jsonObject.put("login_user", phone);
		jsonObject.put("now_userid", userid);
		jsonObject.put("page", 1);
		jsonObject.put("action", "new");
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIAN,params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// L.e receives the whole unparsed body, so the log shows the reply even
						// when later parsing yields nothing.
						L.e(result);
						Map<String, String> parseKeyAndValueToMap = JSONUtils.
								parseKeyAndValueToMap(result);
						String string = parseKeyAndValueToMap.get("tuijian");
						JSONUtils.parseKeyAndValueToMapList(string);
						String string2 = parseKeyAndValueToMap.get("qunyou");
						JSONUtils.parseKeyAndValueToMapList(string2);
						
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// The toast needs getActivity(), so the fragment must still be attached
						// when the failure callback runs.
						ToastUtils.show(getActivity(), String.valueOf(s));
					}
				});
	}
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_dazhongitem;
	}

}
