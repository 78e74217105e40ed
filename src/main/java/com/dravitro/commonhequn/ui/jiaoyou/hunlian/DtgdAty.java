/*
 * Shows a list of feed entries fetched from the server for the stored user, and opens a detail
 * screen for the tapped entry. initParams wires the back button, queues a POST request, and
 * registers the item click handler. The success callback parses the JSON array response with Gson
 * into Hunliandtgd objects and installs a new HunlianDtgdAdp. The click handler then reads that
 * adapter by position to get the entry id, which it passes to ShouyedongtaiXQAty. A failed request
 * shows its message as a toast.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HunlianDtgdAdp;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Hunliandtgd;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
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

public class DtgdAty extends BaseActivity {
	@ViewInject(R.id.liv_jiaoyou_dongtai)
	ListView liv_jiaoyou_dongtai;
	@ViewInject(R.id.tv_dongtai_back)
	TextView tv_dongtai_back;
	/**
	 * Assigned in the success callback and read by the item click handler, so it holds the list
	 * from the last completed load.
	 */
	HunlianDtgdAdp adapter;
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_dongtai;
	}
	@Override
	protected void initParams() {
		tv_dongtai_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// getaixin only builds and queues the request; the JSONException can come from
		// JSONObject.put while building the body.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		liv_jiaoyou_dongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(DtgdAty.this,ShouyedongtaiXQAty.class);
				// The position indexes the adapter's list, and the entry's id string goes to the
				// detail screen under the key "id".
				String siteid = ((Hunliandtgd)adapter.getItem(position)).getId();
				intent.putExtra("id", siteid);
				startActivity(intent);
			}
		});
	}
	/**
	 * 动态列表
	 * */
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject josnObject = new JSONObject();
		// Falls back to an empty string when no user id is stored, and that value is still sent.
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		josnObject.put("userid", userid);
		josnObject.put("action", "dongtai");
		// The server receives one form field "json" holding the serialized object, e.g.
		// {"userid":"42","action":"dongtai"}.
		params.addBodyParameter("json", josnObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIANSHOUYE,
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						String result = (String) response.result;
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type, so Gson builds Hunliandtgd
						// objects; the body must therefore be a JSON array.
						List <Hunliandtgd> list = (gson).fromJson(result,
								new TypeToken<List<Hunliandtgd>>() {
								}.getType());
						adapter = new HunlianDtgdAdp(DtgdAty.this, list);
						liv_jiaoyou_dongtai.setAdapter(adapter);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null message into the text "null" rather than
						// throwing.
						ToastUtils.show(DtgdAty.this, String.valueOf(msg));
					}
				});
	}
}
