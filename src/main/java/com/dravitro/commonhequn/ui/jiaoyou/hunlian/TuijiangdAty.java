/*
 * Shows a list screen filled by one POST request. initParams wires the back text to finish() and
 * then calls getaixin, which builds a JSON body from the stored userid and the action "tuijian"
 * and sends it to IPConfig.HUNLIANSHOUYE. When the reply arrives, the whole body is parsed as a
 * list of string maps and handed to a new HunlianTuiAdapter on the ListView. A failed request only
 * shows a toast. The injected view fields must already be bound when initParams runs, since it
 * uses them without checks.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HunlianTuiAdapter;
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

public class TuijiangdAty extends BaseActivity {

	@ViewInject(R.id.liv_jiaoyou_tuijian)
	ListView liv_jiaoyou_tuijian;
	@ViewInject(R.id.tv_tuijian_back)
	TextView tv_tuijian_back;
	
	@Override
	protected void initParams() {
		tv_tuijian_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A JSONException while building the body is only printed, so no request goes out and the
		// list stays empty.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getaixin() throws JSONException{
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String userid = SharedPloginUtils.getValue(TuijiangdAty.this, "userid", "");
		jsonObject.put("userid", userid);
		jsonObject.put("action", "tuijian");
		// The server gets a single form field named "json" holding the serialized object, e.g.
		// {"userid":"42","action":"tuijian"}.
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIANSHOUYE,params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = response.result;
						ArrayList<Map<String, String>> arrayList = JSONUtils.
								parseKeyAndValueToMapList(result);
						HunlianTuiAdapter hunlianTuAdatper = new HunlianTuiAdapter(TuijiangdAty.this, arrayList);
						liv_jiaoyou_tuijian.setAdapter(hunlianTuAdatper);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// String.valueOf turns a null message into the text "null" instead of
						// throwing.
						ToastUtils.show(TuijiangdAty.this, String.valueOf(arg1));
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_tuijiand;
	}

}
