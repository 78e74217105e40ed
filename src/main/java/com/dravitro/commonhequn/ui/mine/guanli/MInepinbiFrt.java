/*
 * Lists the entries that the GUANZHU endpoint returns for action pingbi, or shows the tv_wuyou
 * label when there are none. initParams hides the label and runs getaixin on a new thread.
 * getaixin posts the stored phone, userid, action and page as one JSON string in the json form
 * field. The success callback reads the xg entry, parses it into maps and binds them with
 * HunlianpingbiAdp. The failure callback shows the message as a toast. The request and reply
 * handling match the other list fragments in this package; only the action and the adapter differ.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HunlianpingbiAdp;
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
 * 屏蔽页面
 */
public class MInepinbiFrt extends BaseFragment {

	@ViewInject(R.id.liv_xiangguan)
	ListView liv_xiangguan;
	@ViewInject(R.id.tv_wuyou)
	TextView tv_wuyou;
	List list;

	@Override
	protected void initParams() {
		// Starts hidden so that only an empty reply reveals it.
		tv_wuyou.setVisibility(View.GONE);
		new Thread() {
			public void run() {
				try {
					getaixin();
				} catch (JSONException e) {e.printStackTrace();}
			};
		}.start();
	};

	// 获取屏蔽列表
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		// Stored values fall back to empty strings when the user has not logged in, and the
		// request goes out regardless.
		String phone = SharedPloginUtils.getValue(getActivity(), "phone", "");
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		json.put("login_user", phone);
		json.put("now_userid", userid);
		json.put("action", "pingbi");
		// A fixed first page; later pages are never asked for here.
		json.put("page", "1");
		// The server receives the JSON text as one form parameter named json.
		params.addBodyParameter("json", json.toString());
		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				String result = responseInfo.result;// 返回数据
				// The strings null and [] are treated like a missing body and lead to the empty
				// label instead of parsing.
				if (result == null || result.equals("null")
						|| result.equals("[]")) {
					// 加入没获取到数据的提示
					tv_wuyou.setVisibility(View.VISIBLE);
				} else {
					Map<String, String> keyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
					// Only the xg array inside the reply is used.
					String xiangguan = keyAndValueToMap.get("xg");
					ArrayList<Map<String, String>> mapList = JSONUtils.parseKeyAndValueToMapList(xiangguan);
					if (mapList == null || mapList.equals("")) {
						tv_wuyou.setVisibility(View.VISIBLE);
					} else {
						tv_wuyou.setVisibility(View.GONE);
						// Unlike the other fragments, this adapter takes just the context and the
						// list.
						HunlianpingbiAdp mInexiangAdapter = new HunlianpingbiAdp(
								getActivity(), mapList);
						liv_xiangguan.setAdapter(mInexiangAdapter);

					}

				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A null message is shown as the text null through String.valueOf.
				ToastUtils.show(getActivity(), String.valueOf(msg));
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiangguan;
	}

}
