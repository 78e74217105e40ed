/*
 * Fragment that lists the people signed up for one activity. It posts the user's phone and id, the
 * activity id held statically in HUodongguanliAty, and action "baomingren" to IPConfig.BAOMING.
 * The reply body is parsed as a JSON array into rows for JiaoyousyAdapter, and a failure toasts
 * the error message.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyousyAdapter;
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaomingFrt extends BaseFragment {

	@ViewInject(R.id.liv_baominggunali)
	ListView liv_baominggunali;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_baomingguanli;
	}

	@Override
	protected void initParams() {
		// A JSONException is only printed, and the list then stays empty.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		
		// getActivity() supplies the context, so this must run while the fragment is attached.
		String phone= SharedPloginUtils.getValue(getActivity(), "phone", "");//已登录的手机号
		String userid= SharedPloginUtils.getValue(getActivity(), "userid", "");//已登录的userid		
		
		json.put("login_user", phone);
		json.put("now_userid", userid); 
		// The activity id comes from a static field rather than from fragment arguments, so
		// HUodongguanliAty must have set it before this fragment loads.
		json.put("id", HUodongguanliAty.id);
		// The endpoint is shared with the user's own sign-up list; the action value selects the
		// sign-up roster instead.
		json.put("action", "baomingren");
		
		params.addBodyParameter("json", json.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST,IPConfig.BAOMING, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				// No empty or status check is made; the parsed rows go straight to the adapter.
				ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(result);
				L.e("11", result);
				L.e("11", result);
				liv_baominggunali.setAdapter(new JiaoyousyAdapter(getActivity(), list));
				}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(getActivity(), String.valueOf(msg));

			}
		});
		
	}

}
