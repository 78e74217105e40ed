/*
 * Ranking list screen that posts the stored userid with action "haoyou" to IPConfig.AIXIN and
 * shows the returned array in the mine_aixinpai layout through AixinczAdapter. initParams starts
 * the request before wiring the back image, and the list stays empty until the response arrives.
 */
package com.dravitro.commonhequn.ui.mine.aixinchengzhang;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.AixinczAdapter;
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

public class MineaxhaoyoupaiAty extends BaseActivity {
	/**
	 * Injected from R.id.liv_aixinpai, the same list id MineaxpaiAty uses in this shared layout.
	 */
	@ViewInject(R.id.liv_aixinpai)
	ListView liv_chengzhnagpai;
	@ViewInject(R.id.tv_aixinpai_back)
	ImageView tv_chengzhangpai_back;
	@Override
	protected int getLayoutId() {
		return  R.layout.mine_aixinpai;
	}

	@Override
	protected void initParams() {
		// A JSONException is only logged, leaving an empty list with a working back button.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_chengzhangpai_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish(); 
			}
		});
	}
	
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject obj=new JSONObject();
		obj.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		// "haoyou" selects this list; MineaxpaiAty sends "hequn" to the same endpoint.
		obj.put("action", "haoyou");
		params.addBodyParameter("json", obj.toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.AIXIN,
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String msg) {
						ToastUtils.show(MineaxhaoyoupaiAty.this, String.valueOf(msg));
					}

					@Override
					public void onSuccess(ResponseInfo<String> mmag) {
						// The whole response body is parsed as a JSON array with one map per row,
						// and the final argument 1 is passed to AixinczAdapter as is.
						ArrayList<Map<String, String>>list=JSONUtils.parseKeyAndValueToMapList(mmag.result);
						liv_chengzhnagpai.setAdapter(new AixinczAdapter(MineaxhaoyoupaiAty.this, list, 1));
					}
				});

	}
}
