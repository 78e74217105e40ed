/*
 * Shows the results of a search: initParams copies the criteria from the launching intent, then
 * gettdta posts them with the saved user id and lists the reply rows with HunlianTuiAdapter. The
 * criteria fields must be read before gettdta runs, because the request body is built from them.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HunlianTuiAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.AppManger;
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

/**
 * 
 * @title HunlianjiegAty
 * @package com.dravitro.commonhequn.ui.jiaoyou.hunlian
 */
public class HunlianjiegAty extends BaseActivity {

	@ViewInject(R.id.tv_hunlianjieguo_back)
	ImageView tv_hunlianjieguo_back;// 返回
	@ViewInject(R.id.liv_jieguo)
	ListView liv_jieguo;
	/**
	 * Range and filter values read from the intent. Any extra missing from the intent stays null
	 * and is dropped from the body, because JSONObject.put with a null value removes that key.
	 */
	String age1, age2, height1, height2, xueli, shenfenl, marr;

	String name, phone, nicheng;

	@Override
	protected int getLayoutId() {
		return R.layout.hunlian_jieguo;
	}

	@Override
	protected void initParams() throws JSONException {

		Intent intent = getIntent();
		age1 = intent.getStringExtra("age1");
		age2 = intent.getStringExtra("age2");
		// Extra keys differ from the field names: "shengao1" and "shengao2" fill height1 and
		// height2, "yonghu" fills shenfenl, and "hunyin" fills marr.
		height1 = intent.getStringExtra("shengao1");
		height2 = intent.getStringExtra("shengao2");
		xueli = intent.getStringExtra("xueli");
		shenfenl = intent.getStringExtra("yonghu");
		marr = intent.getStringExtra("hunyin");

		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		nicheng = intent.getStringExtra("nicheng");

		tv_hunlianjieguo_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				AppManger.getInstance().killActivity(HunlianjiegAty.this);
			}
		});
		// Called last, so every criteria field is set before the body is built.
		gettdta();
	}

	private void gettdta() {

		RequestParams params = new RequestParams();
		JSONObject object = new JSONObject();
		String userid = SharedPloginUtils.getValue(HunlianjiegAty.this,
				"userid", "");
		try {
			// Body keys rename some fields: shenfenl is sent as "shenfen", phone as "tel" and name
			// as "xingming".
			object.put("age", age1);
			object.put("age2", age2);
			object.put("height", height1);
			object.put("height2", height2);
			object.put("xueli", xueli);
			object.put("marr", marr);
			object.put("shenfen", shenfenl);
			object.put("userid", userid);
			object.put("tel", phone);
			object.put("nicheng", nicheng);
			object.put("xingming", name);
		} catch (JSONException e) {

			e.printStackTrace();
		}

		params.addBodyParameter("json", object.toString());

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, IPConfig.JIEGUO, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						// The reply is parsed as a list of string maps, one per matched user, and
						// bound directly to the list.
						ArrayList<Map<String, String>> date = JSONUtils
								.parseKeyAndValueToMapList(result);
						L.e("qweqwe", result);

						liv_jieguo.setAdapter(new HunlianTuiAdapter(
								HunlianjiegAty.this, date));

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ToastUtils.show(HunlianjiegAty.this, String.valueOf(arg1));
					}
				});
	}

}
