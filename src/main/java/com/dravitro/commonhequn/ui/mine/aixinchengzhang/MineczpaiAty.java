/*
 * Lists the current user's plaques of the "hequn" kind. The flow matches the haoyou plaque screen
 * and uses the same layout and endpoint; only the action value in the request body differs.
 * initParams starts a POST to IPConfig.CHENGZHANG with the stored userid, and onSuccess builds an
 * AixinczAdapter from the parsed rows. The back image ends the activity.
 */
package com.dravitro.commonhequn.ui.mine.aixinchengzhang;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.AixinczAdapter;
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
 * 获取最新核群牌
 */
public class MineczpaiAty extends BaseActivity {
	/**
	 * Injected by id from mine_chengzhangpai; initParams uses both views.
	 */
	@ViewInject(R.id.liv_chengzhnagpai)
	ListView liv_chengzhnagpai;
	@ViewInject(R.id.tv_chengzhangpai_back)
	ImageView tv_chengzhangpai_back;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_chengzhangpai;
	}

	@Override
	protected void initParams() {
		// A JSONException while building the request is only printed, so the screen opens with an
		// empty list.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_chengzhangpai_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/** 获取牌匾信息 */
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject o = new JSONObject();
		// An absent userid falls back to an empty string and is sent as is.
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		o.put("userid", userid);
		// This action value is what separates this list from the haoyou one; both hit the same
		// endpoint.
		o.put("action", "hequn");
		params.addBodyParameter("json", o.toString());
		// The response arrives asynchronously; the adapter is set only in onSuccess, so the list
		// stays empty until then or on failure.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.CHENGZHANG, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						ArrayList<Map<String, String>> list = JSONUtils
								.parseKeyAndValueToMapList(result);
						liv_chengzhnagpai.setAdapter(new AixinczAdapter(
								MineczpaiAty.this, list,2));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Null messages become the text "null" through String.valueOf.
						ToastUtils.show(MineczpaiAty.this,
								String.valueOf(msg));
					}
				});
	}

}
