/*
 * Lists the comments on the current user's activities. One POST with action huodong goes to
 * IPConfig.WODHUODONG, and the pinglun array in the reply is bound to GhuodongAty, whose avatar
 * taps open profiles. An empty list only shows a toast.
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

public class GuanyuHuodongAty extends BaseActivity {

	@ViewInject(R.id.liv_minexiaoxi_huodongpinglun)
	//活动评论列表
			ListView liv_minexiaoxi_huodongpinglun;

	@ViewInject(R.id.im_mineguanyuxiaoxi_back)
	//返回
			ImageView im_mineguanyuxiaoxi_back;

	@Override
	protected void initParams() {
		try {
			// Starts the request; if building the JSON body throws, the exception is printed,
			// nothing is requested and the list stays empty.
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//返回
		im_mineguanyuxiaoxi_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getjuankuan() throws JSONException {
		RequestParams requestParams = new RequestParams();
		JSONObject dataJson = new JSONObject();
		// An empty userid is sent when none is stored.
		dataJson.put("userid" , SharedPloginUtils.getValue(GuanyuHuodongAty.this, "userid",""));
		dataJson.put("action" , "huodong");

		requestParams.addBodyParameter("json", dataJson.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONG,
				requestParams, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						Map<String, String> stringStringMap = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
						String pinglun = stringStringMap.get("pinglun");
						// Only the pinglun key is read from this reply.
						ArrayList<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(pinglun);
						if (maps.size() != 0 && maps != null) {
							// The adapter is created with the parsed list once per reply, and the
							// request runs only from initParams, so rows do not refresh while the
							// screen stays open.
							liv_minexiaoxi_huodongpinglun.setAdapter(new GhuodongAty(GuanyuHuodongAty.this,maps));
						} else {

							ToastUtils.show(GuanyuHuodongAty.this, "没有数据");
						}
					}

					@Override
					public void onFailure(HttpException e, String msg) {
						// A null msg shows as the text null through String.valueOf.
						ToastUtils.show(GuanyuHuodongAty.this, String.valueOf(msg));
					}

				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiaoxiwohuodong;
	}
}
