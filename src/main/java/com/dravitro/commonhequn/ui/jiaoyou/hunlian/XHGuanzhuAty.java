/*
 * Loads one page of users into a list and shows a text view instead when the reply holds nothing.
 * initParams takes the title from the "title" intent extra, hooks the back text to finish(), hides
 * the empty-view text and runs getaixin on a new thread. getaixin posts the phone, userid, action
 * "xianghu" and page "1" to IPConfig.GUANZHU. onSuccess reads the "xianghu" entry of the reply,
 * parses it as a list of string maps, and either sets a MInexiangAdapter on the list or shows the
 * empty-view text.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MInexiangAdapter;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 互相关注
 * 
 */
public class XHGuanzhuAty extends BaseActivity{

	@ViewInject(R.id.liv_xiangguan)
	ListView liv_xiangguan;
	@ViewInject(R.id.tv_guanzhu_back)
	TextView tv_guanzhu_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_wuyou)
	TextView tv_wuyou;

	List list;
	@Override
	protected void initParams() {
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		tv_title.setText(title);

		tv_guanzhu_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Starts hidden so the empty-view text shows only after a reply has been checked.
		tv_wuyou.setVisibility(View.GONE);

		new Thread(){
			@Override
			public void run() {
				try {
					getaixin();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();

	}


	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		// Phone and userid come from stored login values; when either is missing, the default
		// given here is sent as-is.
		String value = SharedPloginUtils.getValue(XHGuanzhuAty.this, "phone", "");
		String value2 = SharedPloginUtils.getValue(XHGuanzhuAty.this, "userid", "");
		jsonObject.put("login_user", value);
		jsonObject.put("now_userid", value2);
		jsonObject.put("action", "xianghu");
		jsonObject.put("page", "1");
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.GUANZHU,params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String result = responseInfo.result;

						// The raw body is screened first: null, or text reading exactly "null" or
						// "[]", counts as empty without any parsing.
						if(result!=null&&!result.equals("null")&&!result.equals("[]")){
							Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(result);
							// The string sent as the action also names the reply entry read here,
							// e.g. {"xianghu":[{...},{...}]} yields a two-item list.
							String data = parseKeyAndValueToMap.get("xianghu");
							ArrayList<Map<String, String>> arrayList = JSONUtils.parseKeyAndValueToMapList(data);
							if(arrayList!=null&&!arrayList.equals("")) {
								tv_wuyou.setVisibility(View.GONE);
								// The third argument is a fixed label string, where WGuanzhuAty
								// passes an empty one.
								MInexiangAdapter mMiexiaAdapter = new MInexiangAdapter(XHGuanzhuAty.this, arrayList, "升级");
								liv_xiangguan.setAdapter(mMiexiaAdapter);
							} else {
								tv_wuyou.setVisibility(View.VISIBLE);
							}
						} else{
							// Reached for a null body or one reading exactly "null" or "[]".
							tv_wuyou.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// String.valueOf keeps a null failure message from throwing and shows
						// "null" instead.
						ToastUtils.show(XHGuanzhuAty.this, String.valueOf(s));
					}
				});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_xiangguan;
	}
}
