/*
 * Summary screen that posts one request, fills three counters and links to a rules page and two
 * ranking lists. initParams starts the request first and then wires the back button and the three
 * navigation targets. The request is asynchronous, so the listeners are ready before any data
 * arrives. getaixin sends the stored userid with action "index" to IPConfig.AIXIN. On success it
 * copies the "hequn", "aixin" and "haoyou" values from the flat response map into the text views.
 */
package com.dravitro.commonhequn.ui.mine.aixinchengzhang;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineAiXinAty extends BaseActivity {

	@ViewInject(R.id.tv_aixin_back)
	ImageView tv_aixin_back;
	
	@ViewInject(R.id.tv_aixin_zongaixin)
	TextView tv_aixin_zongaixin;
	
	@ViewInject(R.id.tv_aixin_guize)
	TextView tv_aixin_guize;
	
	@ViewInject(R.id.tv_aixin_hequnpai)
	TextView tv_aixin_hequnpai;
	@ViewInject(R.id.lin_aixin_hequn)
	LinearLayout lin_aixin_hequn;
	
	@ViewInject(R.id.tv_aixin_haoyoupai)
	TextView tv_aixin_haoyoupai;
	@ViewInject(R.id.lin_aixin_haoyou)
	LinearLayout lin_aixin_haoyou;
	@Override
	protected int getLayoutId() {
		return R.layout.mine_aixin;
	}

	@Override
	protected void initParams() {
		// A JSONException from building the body is only logged; the screen still opens with its
		// buttons working and the counters unfilled.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_aixin_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish(); 
			}
		});
		tv_aixin_guize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MineAiXinAty.this, AixingzAty.class);
				startActivity(intent);
			}
		});
		// lin_aixin_haoyou opens MineaxhaoyoupaiAty and lin_aixin_hequn opens MineaxpaiAty; both
		// query IPConfig.AIXIN with the actions "haoyou" and "hequn".
		lin_aixin_haoyou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MineAiXinAty.this, MineaxhaoyoupaiAty.class);
				startActivity(intent);
			}
		});
		lin_aixin_hequn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(MineAiXinAty.this, MineaxpaiAty.class);
				startActivity(intent);
			}
		});
	}
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject obj=new JSONObject();
		// An empty userid is sent when none is stored, and the reply then decides what appears.
		obj.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		obj.put("action", "index");
		// The whole request is one form field named "json" that holds the serialized object, for
		// example {"userid":"12","action":"index"}.
		params.addBodyParameter("json", obj.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.AIXIN,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						// msg may be null on some failures, and is then shown as "null".
						ToastUtils.show(MineAiXinAty.this, String.valueOf(msg));
					}

					@Override
					public void onSuccess(ResponseInfo<String> mmag) {
						final Map<String, String>map=JSONUtils.parseKeyAndValueToMap(mmag.result);
						// A key missing from the response gives null, which setText shows as empty
						// text.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								tv_aixin_hequnpai.setText(map.get("hequn"));
								tv_aixin_zongaixin.setText(map.get("aixin"));
								tv_aixin_haoyoupai.setText(map.get("haoyou"));
							}
						});
					}
				});

	}
}
