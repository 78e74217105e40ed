/*
 * Growth summary screen with the same flow as the love summary, except that getaixin posts action
 * "index" to IPConfig.CHENGZHANG. initParams starts the request first and then wires the back
 * image, the rules link and the two ranking rows. On success the flat response map fills the three
 * counters. Its "mingxi" entry is parsed again into rows for the detail ListView.
 */
package com.dravitro.commonhequn.ui.mine.aixinchengzhang;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ChengzhangmxAdapter;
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

public class MineChengzhangAty extends BaseActivity {

	@ViewInject(R.id.tv_chengzhang_back)
	ImageView tv_chengzhang_back;
	
	@ViewInject(R.id.tv_chengzhang_zong)
	TextView tv_chengzhang_zong;
	
	@ViewInject(R.id.tv_chengzhang_guize)
	TextView tv_chengzhang_guize;
	
	@ViewInject(R.id.tv_chengzhang_hequn)
	TextView tv_chengzhang_hequn;
	@ViewInject(R.id.lin_chengzhang_hequn)
	LinearLayout lin_chengzhang_hequn;
	
	@ViewInject(R.id.tv_chengzhang_haoyou)
	TextView tv_chengzhang_haoyou;
	@ViewInject(R.id.lin_chengzhang_haoyou)
	LinearLayout lin_chengzhang_haoyou;
	
	@ViewInject(R.id.mine_aixin_mingxi)
	ListView mine_aixin_mingxi;
	/**
	 * Created only in the success callback, so the ListView has no adapter until a response
	 * arrives.
	 */
	ChengzhangmxAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.mine_chengzhang;
	}

	@Override
	protected void initParams() {
		// A failure to build the JSON body is only logged; navigation still works, but no request
		// is sent.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_chengzhang_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MineChengzhangAty.this.finish(); 
			}
		});
		tv_chengzhang_guize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MineChengzhangAty.this, ChengzgzAty.class);
				startActivity(intent);
			}
		});
		// lin_chengzhang_hequn opens MineczpaiAty and lin_chengzhang_haoyou opens
		// MineczhaoyoupaiAty.
		lin_chengzhang_hequn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MineChengzhangAty.this, MineczpaiAty.class);
				startActivity(intent);
			}
		});
		lin_chengzhang_haoyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MineChengzhangAty.this, MineczhaoyoupaiAty.class);
				startActivity(intent);
			}
		});
	}
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject obj=new JSONObject();
		// The userid comes from stored login values, with an empty string when absent.
		obj.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		obj.put("action", "index");
		// Sent as a single form field "json", for example {"userid":"12","action":"index"}.
		params.addBodyParameter("json", obj.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.CHENGZHANG,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						ToastUtils.show(MineChengzhangAty.this, String.valueOf(msg));
					}

					@Override
					public void onSuccess(ResponseInfo<String> mmag) {
						// The top level is read as a flat map of strings, so nested data arrives
						// as text that must be parsed again.
						final Map<String, String>map=JSONUtils.parseKeyAndValueToMap(mmag.result);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tv_chengzhang_hequn.setText(map.get("hequn"));
								// The "chengzhang" value fills the overall total, while "hequn"
								// and "haoyou" fill the two ranking counters.
								tv_chengzhang_zong.setText(map.get("chengzhang"));
								tv_chengzhang_haoyou.setText(map.get("haoyou"));
								// The "mingxi" value is a JSON array string, turned here into one
								// map per detail row.
								ArrayList<Map<String, String>>listmx=JSONUtils.parseKeyAndValueToMapList(map.get("mingxi"));
								// A new adapter is built on each successful response; getaixin
								// runs once from initParams, so this happens once per screen
								// start.
								adapter=new ChengzhangmxAdapter(MineChengzhangAty.this, listmx);
								mine_aixin_mingxi.setAdapter(adapter);
							}
						});
					}
				});
	}
}
