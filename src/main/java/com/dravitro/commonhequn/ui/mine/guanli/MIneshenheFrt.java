/*
 * Loads the list that the GUANZHU endpoint returns for action dai into liv_xiangguan, falling back
 * to the tv_wuyou label when the reply is empty. initParams hides the label and starts a thread
 * that calls getaixin. getaixin builds a JSON object from the stored phone and userid plus action
 * and page, and posts it as the json form field. The success callback pulls the xg entry, turns it
 * into a list of maps and binds it with MInexiangAdapter. The failure callback toasts the error
 * message.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MInexiangAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待审核
 */
public class MIneshenheFrt extends BaseFragment {

	@ViewInject(R.id.liv_xiangguan)
	ListView liv_xiangguan;

	@ViewInject(R.id.tv_wuyou)
	TextView tv_wuyou;
	List list;

	@Override
	protected void initParams() {
		// Reset to hidden so the empty hint depends only on the coming reply.
		tv_wuyou.setVisibility(View.GONE);
		new Thread() {
			public void run() {
				try {
					getaixin();
				} catch (JSONException e) {e.printStackTrace();}
			};
		}.start();
	};

	// 获取待审核列表
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		// Both values default to empty strings when nothing is stored, and the request is still
		// made.
		String phone = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		json.put("login_user", phone);
		json.put("now_userid", userid);
		json.put("action", "dai");
		// Always page 1; no further pages are loaded.
		json.put("page", "1");
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST ,IPConfig.GUANZHU,params,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;// 返回数据
				// null, the text null and [] all mean nothing to show. Anything else is parsed as
				// an object holding xg.
				if (result == null || result.equals("null") || result.equals("[]")) {

					// 加入没获取到数据的提示
					tv_wuyou.setVisibility(View.VISIBLE);
				} else {

					Map<String, String> keyAndValueToMap = JSONUtils
							.parseKeyAndValueToMap(result);
					// The rows come from the xg key; other keys in the reply are ignored.
					String xiangguan = keyAndValueToMap.get("xg");

					ArrayList<Map<String, String>> mapList = JSONUtils
							.parseKeyAndValueToMapList(xiangguan);
					if (mapList == null || mapList.equals("")) {

						tv_wuyou.setVisibility(View.VISIBLE);
					} else {
						tv_wuyou.setVisibility(View.GONE);

						// Same adapter and empty third argument as the related-list fragment, so
						// rows render the same way.
						MInexiangAdapter mInexiangAdapter = new MInexiangAdapter(
								getActivity(), mapList,"");
						liv_xiangguan.setAdapter(mInexiangAdapter);

					}

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf shows null as text when the library passes no message.
				ToastUtils.show(getActivity(), String.valueOf(msg));
			}
		});

	}

	@Override
	protected int getLayoutId() {

		// The same layout as the other list fragments, so the same view ids are injected.
		return R.layout.mine_xiangguan;
	}

}
