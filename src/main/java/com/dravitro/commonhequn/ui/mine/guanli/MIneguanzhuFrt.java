/*
 * Shows one page of the list that the GUANZHU endpoint returns for action guanzhus in a ListView,
 * or an empty-state label when nothing usable comes back. initParams hides the label and starts a
 * thread that calls getaixin. getaixin reads the stored phone and userid and wraps them with
 * action and page into one JSON string, sent as the json form field. On success the callback takes
 * the xg entry of the reply, parses it into a list of maps and binds it through MInexiangAdapter.
 * On failure it shows the error text as a toast.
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
 * 我的关注
 */
public class MIneguanzhuFrt extends BaseFragment {

	@ViewInject(R.id.liv_xiangguan)
	ListView liv_xiangguan;

	@ViewInject(R.id.tv_wuyou)
	TextView tv_wuyou;
	List list;

	@Override
	protected void initParams() {
		// Hidden first so the label appears only after a reply has been judged empty.
		tv_wuyou.setVisibility(View.GONE);
		new Thread() {
			public void run() {
				try {
					getaixin();
				} catch (JSONException e) {e.printStackTrace();}
			};
		}.start();
	};

	// 获取关注列表
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		// Missing preference values default to empty strings, so the request is still sent when no
		// login is stored.
		String phone = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		json.put("login_user", phone);
		json.put("now_userid",userid );
		json.put("action", "guanzhus");
		// Only page 1 is requested; this fragment does no paging.
		json.put("page", "1");
		// The whole request travels as a single form field named json, not as separate parameters.
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST ,IPConfig.GUANZHU,params,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;// 返回数据
				
				// A null body, or the literal text null or [], counts as no data. Any other text
				// is parsed as a JSON object.
				if (result == null || result.equals("null") || result.equals("[]")) {
					// 加入没获取到数据的提示

					tv_wuyou.setVisibility(View.VISIBLE);
				} else {

					Map<String, String> keyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
					// The list lives under the xg key of the top-level object; no other key is
					// read.
					String xiangguan = keyAndValueToMap.get("xg");

					ArrayList<Map<String, String>> mapList = JSONUtils.parseKeyAndValueToMapList(xiangguan);
					
					if (mapList == null || mapList.equals("")) {
						tv_wuyou.setVisibility(View.VISIBLE);
					} else {
						tv_wuyou.setVisibility(View.GONE);

						// A new adapter is built on each successful reply, with an empty string as
						// its third argument.
						MInexiangAdapter mInexiangAdapter = new MInexiangAdapter(
								getActivity(), mapList,"");
						
						liv_xiangguan.setAdapter(mInexiangAdapter);

					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf turns a null message into the text null instead of failing.
				ToastUtils.show(getActivity(), String.valueOf(msg));
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiangguan;
	}

}
