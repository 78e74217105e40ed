/*
 * Lists the activities the logged-in user has published and opens the management screen for one of
 * them. Setup wires the back button, posts phone, user id and page 1 to IPConfig.WOHUODONG, and
 * registers an item click listener. The reply body is a JSON array that is parsed into rows for
 * ShouyehequnAdapter. A tap reads the row's "id" and passes it to HUodongguanliAty as the "id"
 * extra.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.HUodongguanliAty;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发步的活动
 * 
 */
public class WofabuAty extends BaseActivity {

	@ViewInject(R.id.liv_minefabu_huodong)
	ListView liv_minefabu_huodong;
	@ViewInject(R.id.im_minefabu_back)
	ImageView im_minefabu_back;

	@Override
	protected void initParams() {
		im_minefabu_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WofabuAty.this.finish();
				
			}
		});
		// A JSONException is only printed, leaving the list empty, but the click listener below is
		// still registered.
		try {
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// This is registered after the request is sent, but the reply arrives asynchronously, so
		// the listener is in place before any rows can appear.
		liv_minefabu_huodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes the adapter's items are HashMap instances; any other Map type
				// would throw ClassCastException here.
				HashMap<String, String> hashmap=(HashMap<String, String>) parent.getItemAtPosition(position);
					Intent intent=new Intent(WofabuAty.this,HUodongguanliAty.class);
					// Only the row's "id" is passed on, under the same key, to the management
					// screen.
					intent.putExtra("id", hashmap.get("id"));
					startActivity(intent);					
				}
		});
	}

	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
				
		String phone= SharedPloginUtils.getValue(this, "phone", "");//已登录的手机号
		String userid= SharedPloginUtils.getValue(this, "userid", "");//已登录的userid		
		
		json.put("login_user", phone);
		json.put("now_userid", userid);
		// Only the first page is requested.
		json.put("page", "1");
		
		params.addBodyParameter("json", json.toString());
		new HttpUtils().send(HttpRequest.HttpMethod.POST,IPConfig.WOHUODONG, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result=responseInfo.result;
				// The body here is the array itself rather than an object with a status, so "[]"
				// means nothing has been published.
				if (result==null||result.equals("null")||result.equals("[]")) {
					ToastUtils.show(WofabuAty.this, "暂无数据");
				} else {
					ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(result);
					if(list==null||list.equals("")){
						ToastUtils.show(WofabuAty.this, "暂无数据");
					}else{
						liv_minefabu_huodong.setAdapter(new ShouyehequnAdapter(WofabuAty.this, list));
					}
				}
				}

			@Override
			public void onFailure(HttpException error, String msg) {
				// String.valueOf shows a null message as "null" rather than throwing.
				ToastUtils.show(WofabuAty.this, String.valueOf(msg));

			}
		});
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_fabuhuodong;
	}

}
