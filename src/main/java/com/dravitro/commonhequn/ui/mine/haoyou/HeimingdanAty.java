/*
 * Shows the current user's blocked list. When initParams runs, it wires the back button to finish
 * and posts action "pingbi" for page "1" to IPConfig.GUANZHU. The reply's "pb" value is parsed
 * into row maps and given to a HeiListViewSlideAdapter. That adapter then handles removing entries
 * and opening profiles on its own.
 */
package com.dravitro.commonhequn.ui.mine.haoyou;

import android.view.View;
import android.widget.TextView;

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

public class HeimingdanAty extends BaseActivity {
	@ViewInject(R.id.tv_hei_back)
	TextView tv_hei_back;
	@ViewInject(R.id.list_hei)
	SlideListView list_hei;
	@Override
	protected int getLayoutId() {
		return R.layout.haoyou_hei;
	}

	@Override
	protected void initParams() {
		tv_hei_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		// A failure while building the request body is only logged, so the list stays empty and no
		// request is sent.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void getdata() throws JSONException {
		RequestParams user = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String phone = SharedPloginUtils
				.getValue(HeimingdanAty.this, "phone", "");
		String userid = SharedPloginUtils.getValue(HeimingdanAty.this,
				"userid", "");
		
			jsonObject.put("login_user", phone);
			jsonObject.put("now_userid", userid);
			jsonObject.put("action", "pingbi");
			// Only the first page is requested; this screen loads no later pages.
			jsonObject.put("page", "1");

		user.addBodyParameter("json", jsonObject.toString());
		HttpUtils hu = new HttpUtils();
		hu.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU, user,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Map<String, String> dong = JSONUtils
								.parseKeyAndValueToMap(result);

						// The list rows are nested as a JSON string under "pb" inside the
						// top-level reply.
						String pbJson = dong.get("pb");
							
							ArrayList<Map<String, String>> oad =JSONUtils.parseKeyAndValueToMapList(pbJson);
							
							// The activity itself is passed as the context, which the adapter
							// needs for its dialogs and for starting screens.
							HeiListViewSlideAdapter ListViewSlideAdapter = new HeiListViewSlideAdapter(HeimingdanAty.this,oad);
							if (oad.size() != 0 || oad != null || !"".equals(oad)) {
								list_hei.setAdapter(ListViewSlideAdapter);
							}

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows the library's message and leaves the list
						// without an adapter.
						ToastUtils.show(HeimingdanAty.this, String.valueOf(msg));
					}

				
				});
	}
}
