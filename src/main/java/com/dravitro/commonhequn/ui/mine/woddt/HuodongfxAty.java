/*
 * Fragment that asks the server for the current user's activity shares when it is set up, with a
 * layout shared with WdqiuzhuAty. initParams calls getjuankuan, which builds a JSON request from
 * the stored user id, posts it asynchronously to IPConfig.WODHUODONGFENXIASNG, and turns the reply
 * into a list of MInetupian in the success callback. Network failures end in a toast with the
 * library's message.
 */
package com.dravitro.commonhequn.ui.mine.woddt;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.entity.MInetupian;
import com.dravitro.commonhequn.http.IPConfig;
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

import org.json.JSONException;
import org.json.JSONObject;

//我的动态-活动分享
public class HuodongfxAty extends BaseFragment{
	/**
	 * Bound to the view by the xUtils ViewInject annotation, so it holds the list only after
	 * injection has run.
	 */
	@ViewInject(R.id.liv_mine_wdqiuzhu)
	ListView liv_mine_wdqiuzhu;
	@Override
	protected void initParams() {
		// Catches every Exception, not only JSONException, so any error while building or sending
		// the request is logged instead of thrown.
		try {
			getjuankuan();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void getjuankuan() throws JSONException {
		RequestParams params=new RequestParams();
		JSONObject ob=new JSONObject();
		String phone = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String value = SharedPloginUtils.getValue(getActivity(), "userid", "");
		ob.put("now_userid", value);
		ob.put("action", "mine");
		// The page is fixed at "1", so only the first page is ever requested.
		ob.put("page", "1");
		// The whole request travels as one form field named "json" that holds the serialized
		// object.
		params.addBodyParameter("json",ob.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONGFENXIASNG, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int statusCode = responseInfo.statusCode;
				String result = responseInfo.result;
				Gson gson=new Gson();
				// The anonymous TypeToken subclass keeps the generic type at runtime, so Gson
				// builds MInetupian elements rather than untyped maps.
				List<MInetupian> list=gson.fromJson(result, new TypeToken<List<MInetupian>>() {
				}.getType());
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null message into the text "null" instead of passing null
				// to the toast.
				ToastUtils.show(getActivity(), String.valueOf(msg));
			}
		});
	}
	@Override
	protected int getLayoutId() {
		return R.layout.mine_wdqiuzhu;
	}

}
