/*
 * Shows the current user's plaques of the "haoyou" kind in a list. initParams posts a JSON body
 * with the stored userid and that action to IPConfig.CHENGZHANG. A successful reply is parsed into
 * rows that fill the list through an AixinczAdapter. A failure only shows the message as a toast,
 * and the back image closes the screen.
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
 * 获取最新招友牌
 */
public class MineczhaoyoupaiAty extends BaseActivity {
	/**
	 * Both views come from the mine_chengzhangpai layout by xUtils ViewInject, and initParams uses
	 * both of them.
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
		// The request starts before the back listener is set, so the back image is wired whether
		// or not the request starts; a JSONException while building the body is only printed and
		// the list stays empty.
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
		// A missing stored userid becomes an empty string, which is still sent.
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		o.put("userid", userid);
		o.put("action", "haoyou");
		params.addBodyParameter("json", o.toString());
		// The send is asynchronous, so the list shows nothing until onSuccess sets the adapter.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.CHENGZHANG, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// Each map is one row of the reply; mode 2 is the same value the hequn
						// plaque screen passes.
						ArrayList<Map<String, String>> list = JSONUtils
								.parseKeyAndValueToMapList(result);
						liv_chengzhnagpai.setAdapter(new AixinczAdapter(
								MineczhaoyoupaiAty.this, list, 2));
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null message into the text "null" instead of
						// failing.
						ToastUtils.show(MineczhaoyoupaiAty.this,
								String.valueOf(msg));
					}
				});
	}

}
