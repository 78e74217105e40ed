/*
 * Loads the 通知 list with one POST and shows it through ShouyetongzhiAdp, and the back button only
 * finishes the activity. The request body carries the action and no user id.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyetongzhiAdp;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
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
 * 通知
 */
public class MinetongzhiAty extends BaseActivity {

	@ViewInject(R.id.im_minetongzhi_back)
	ImageView im_minetongzhi_back;
	@ViewInject(R.id.liv_shouye_tongzhi)
	private ListView liv_shouye_tongzhi;

	@Override
	protected void initParams() {
		im_minetongzhi_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The back button is wired before the request starts, and the request runs asynchronously,
		// so the screen can be closed while it is still loading.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one form field "json" holding {"action":"tongzhi"}. The whole reply text is parsed
	 * directly as a list of string maps, with no wrapping object.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("action", "tongzhi");
		params.addBodyParameter("json", jsonObject.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.TONGZHI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int i = responseInfo.statusCode;
				ArrayList<Map<String, String>> data = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
				// Each reply builds a fresh adapter that replaces any adapter already on the list.
				liv_shouye_tongzhi.setAdapter(new ShouyetongzhiAdp(MinetongzhiAty.this, data));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null failure message into the text "null" for the toast.
				ToastUtils.show(MinetongzhiAty.this, String.valueOf(msg));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shouye_tongzhi;
	}

}
