/*
 * Fetches a list for the logged-in user from IPConfig.PINGBI with the action "list" and shows it
 * in a ListView through HunlianpingbiAdp. The adapter is built only when the reply arrives, and
 * the back image closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HunlianpingbiAdp;
import com.dravitro.commonhequn.base.BaseActivity;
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

public class QuxiaoxingquAty extends BaseActivity {
	@ViewInject(R.id.im_mine_buganxingqu_back)
	ImageView im_mine_buganxingqu_back;
	@ViewInject(R.id.liv_mine_buganxingqu)
	ListView liv_mine_buganxingqu;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.mine_qxbgxq;
	}

	@Override
	protected void initParams() {
		im_mine_buganxingqu_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
	}

	/**
	 * Posts {"userid": stored id, "action": "list"} as the "json" form field. The stored id falls
	 * back to an empty string when none is saved.
	 */
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		String s = SharedPloginUtils.getValue(QuxiaoxingquAty.this, "userid", "");
		obj.put("userid", s);
		
		obj.put("action", "list");
		params.addBodyParameter("json", obj.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.PINGBI, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int code = responseInfo.statusCode;
				String result = responseInfo.result;
				L.e("1", result);
				// Each element of the parsed list is one row's key/value map, and the whole list
				// goes to the adapter.
				ArrayList<Map<String, String>> lists = JSONUtils.parseKeyAndValueToMapList(result);
				// Setting a new adapter replaces any earlier one, so the list shows only the
				// latest reply.
				liv_mine_buganxingqu.setAdapter(new HunlianpingbiAdp(QuxiaoxingquAty.this, lists));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On failure no adapter is set, so the list stays empty.
				ToastUtils.show(QuxiaoxingquAty.this, String.valueOf(msg));
			}
		});
	}

}
