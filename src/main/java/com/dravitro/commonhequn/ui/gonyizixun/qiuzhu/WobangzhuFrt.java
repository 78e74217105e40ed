/*
 * Shows the list of help requests the current user is helping with. On init it hides the publish
 * icon and POSTs action "bangzhu" with the stored user id to IPConfig.QIUZHU. The reply is parsed
 * into a list of key/value maps and bound through WobangzhuqiuzhuAdapter; a failure only toasts
 * the message.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.WobangzhuqiuzhuAdapter;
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
 * 我要帮助
 * */
public class WobangzhuFrt extends BaseFragment {

	@ViewInject(R.id.liv_jiaoyou_can)
	ListView liv_jiaoyou_can ;
	
	@ViewInject(R.id.im_woqiuzhu_fabu)
	ImageView im_woqiuzhu_fabu ;
	@Override
	protected void initParams() {
		// This tab offers no publishing, so the shared layout's publish icon is hidden.
		im_woqiuzhu_fabu.setVisibility(View.GONE);
		// A JSONException while building the body is only logged and no request is sent.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// An empty id is sent when no "userid" is stored.
		String userid = SharedPloginUtils.getValue(getActivity(), "userid","");
		jsonObject.put("action", "bangzhu");
		jsonObject.put("now_userid", userid);
		params.addBodyParameter("json", jsonObject.toString());

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ArrayList<Map<String, String>> json = JSONUtils
								.parseKeyAndValueToMapList(arg0.result);
						// A null parse result leaves the list without an adapter.
						if (json!= null) {
							liv_jiaoyou_can.setAdapter(new WobangzhuqiuzhuAdapter(getActivity(), json));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(getActivity(), String.valueOf(arg1));
					}
				});
	}
	@Override
	protected int getLayoutId() {
		// Same layout as WofabuFrt, which is why the publish icon exists here.
		return R.layout.jiaoyou_can;
	}


}
