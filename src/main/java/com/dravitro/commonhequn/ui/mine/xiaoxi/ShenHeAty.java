/*
 * Loads several review lists for the stored user with one POST and fills two list views from the
 * reply, while header rows open further screens. initParams starts the request before wiring the
 * clicks, and adapters are attached only when the asynchronous reply arrives. The reply is parsed
 * once into a key-to-string map, and four of its values are parsed again as lists; only the
 * "haoyou" and "jingli" lists reach a view, and liv_shenhe_quxiao gets no adapter here.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyouindexAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JGFListview;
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

/**
 * 审核通知
 */
public class ShenHeAty extends BaseActivity {

	@ViewInject(R.id.tv_mineshenhe_back)
	TextView tv_mineshenhe_back;
	@ViewInject(R.id.tv_mineshenhe_haoyou)
	TextView tv_mineshenhe_haoyou;
	@ViewInject(R.id.tv_mineshenmhe_baomign)
	TextView tv_mineshenmhe_baomign;
	@ViewInject(R.id.tv_mineshenmhe_jiaowang)
	TextView tv_mineshenmhe_jiaowang;
	@ViewInject(R.id.liv_shenhe_daishenhe)
	JGFListview liv_shenhe_daishenhe;
	@ViewInject(R.id.liv_shenhe_baoming)
	JGFListview liv_shenhe_baoming;// 报名
	@ViewInject(R.id.liv_shenhe_quxiao)
	JGFListview liv_shenhe_quxiao;

	@Override
	protected void initParams() {
		// A JSONException from building the body is printed and swallowed, and the click handlers
		// below are still wired, so the screen stays usable with empty lists.
		try {
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		tv_mineshenhe_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_mineshenhe_haoyou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ShenheHaoyAty runs its own request to a different endpoint and does not reuse
				// the data loaded here.
				Intent intent = new Intent(ShenHeAty.this, ShenheHaoyAty.class);
				startActivity(intent);
			}
		});

		tv_mineshenmhe_jiaowang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	/**
	 * Posts to the same IPConfig.WODHUODONG endpoint as GuanzhuAty and WoTzAty; the requests
	 * differ only in "action", for example {"userid":"42","action":"shenhe_andr"} here.
	 */
	private void getjuankuan() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
		jsonObject.put("action", "shenhe_andr");
		params.addBodyParameter("json", jsonObject.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.WODHUODONG, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(ShenHeAty.this, String.valueOf(msg));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				int i = responseInfo.statusCode;
				// The first parse gives a key-to-string map, so each list value is still JSON text
				// and is parsed again below.
				Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				final ArrayList<Map<String, String>> haoyou = JSONUtils
						.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("haoyou"));
				final ArrayList<Map<String, String>> hunlian = JSONUtils
						.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("hunlian"));
				final ArrayList<Map<String, String>> xiangqiu = JSONUtils
						.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("qiuzhu"));
				// The "jingli" list fills the view marked 报名, through the BaomingShAty adapter.
				final ArrayList<Map<String, String>> baoming = JSONUtils
						.parseKeyAndValueToMapList(parseKeyAndValueToMap.get("jingli"));

				// The "haoyou" list uses the same JiaoyouindexAdapter class that ShenheHaoyAty
				// uses for its "sh" list.
				liv_shenhe_daishenhe.setAdapter(new JiaoyouindexAdapter(ShenHeAty.this, haoyou));
				liv_shenhe_baoming.setAdapter(new BaomingShAty(ShenHeAty.this, baoming));
			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_shenhetongzhi;
	}

}
