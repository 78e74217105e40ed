/*
 * Fragment that loads a list of "juankuan" entries for the logged-in user and opens
 * HuodongJXiangqAty for the row the user taps. getdata posts the action with the stored user id to
 * the JUANKUAN endpoint. The reply's "huodong" field is then parsed into rows for
 * HUodongJuanAdapter. The click listener is attached right after the request is sent, but the list
 * stays empty until the asynchronous reply arrives.
 */
package com.dravitro.commonhequn.ui.huodong.juankuan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HUodongJuanAdapter;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuodongjFrt extends BaseFragment {

	@ViewInject(R.id.liv_huodong_caiwu)
	ListView liv_huodong_caiwu;

	@Override
	protected int getLayoutId() {
		return R.layout.huodong_caiwu;
	}

	@Override
	protected void initParams() {
		// A JSONException from building the request is only printed; the click listener is still
		// attached below.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		liv_huodong_caiwu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int arg2,
					long arg3) {

				// The cast assumes each row is a HashMap; its "id" is passed under the "id" extra
				// that the detail screen reads.
				HashMap map = (HashMap) parent.getItemAtPosition(arg2);
				Intent i = new Intent(getActivity(),
						HuodongJXiangqAty.class);
				i.putExtra("id", (String) map.get("id"));
				startActivity(i);

			}
		});

	}

	private void getdata() throws JSONException {
		RequestParams rp = new RequestParams();

		JSONObject jb = new JSONObject();

		// An empty string is sent when no user id is stored.
		String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
		jb.put("now_userid", userid);

		jb.put("action", "juankuan");
		jb.put("no_pj", "1");

		rp.addBodyParameter("json", jb.toString());

		HttpUtils hu = new HttpUtils();

		hu.send(HttpRequest.HttpMethod.POST, IPConfig.JUANKUAN, rp,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

						ToastUtils.show(getActivity(), "网络异常");

						L.e("huodongaixin", String.valueOf(arg1));

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						// The reply is nested: the outer object is parsed first, and then its
						// "huodong" value, itself a JSON string, is parsed as the list of rows.
						Map<String, String> m = JSONUtils
								.parseKeyAndValueToMap(arg0.result);
						L.e("111", m.get("huodong"));

						ArrayList<Map<String, String>> list = JSONUtils
								.parseKeyAndValueToMapList(m.get("huodong"));
						// An empty list sets no adapter, so the list view keeps whatever it showed
						// before, which is nothing on first load.
						if (list.size() != 0) {
							liv_huodong_caiwu.setAdapter(new HUodongJuanAdapter(
									getActivity(), list));
						}

					}
				});

	}

}
