/*
 * Loads a list of users from the server and, when a row is tapped, asks the server whether the
 * logged-in user may open that user's space. initParams reads the "type" extra, wires the back
 * button and list clicks, then calls getaixin, which posts to IPConfig.HUNLIANSHOUYE and binds the
 * parsed rows through a ZuixinAdapter. A row click passes the row's "userid" and "nicheng" to
 * getdata, which posts a "yanzheng" check to IPConfig.KONJIAN and, by the returned status, opens a
 * space screen, shows the server's message, or offers a dialog leading to a profile or avatar
 * screen.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ZuixinAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.main.Tianxie2nodengluAty;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.HuliantouxiangAty;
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
 * 
 * @info 最新加入
 * 
 */
public class ZuixindAty extends BaseActivity {
	/**
	 * Filled from the launching intent's "type" extra before getaixin runs; getaixin compares it
	 * with "2", so the extra must be present.
	 */
	String type;
	@ViewInject(R.id.tv_zuixin_title)
	TextView tv_zuixin_title;
	@ViewInject(R.id.tv_tuijian_back)
	TextView tv_tuijian_back;
	@ViewInject(R.id.liv_jiaoyou_tuijian)
	ListView liv_jiaoyou_tuijian;
	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_tuijiand;
	}

	@Override
	protected void initParams() {
		type = getIntent().getStringExtra("type");
		tv_zuixin_title.setText("最新加入");
		tv_tuijian_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request itself is asynchronous; only building its JSON can throw here, and that
		// failure is just logged, so no adapter is set and the list stays empty.
		try {
			getaixin();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		liv_jiaoyou_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast expects the adapter's getItem to return the row's HashMap of string
				// fields; "userid" becomes the target of the check and "nicheng" the name passed
				// on.
				HashMap<String, String> map = (HashMap<String, String>) parent
						.getItemAtPosition(position);
				String userid = map.get("userid");
				String nicheng = map.get("nicheng");
				getdata(userid,nicheng);
			}
		});
	}
	/**
	 * position carries the tapped user's id, not a list index: it is sent as "targetid" and
	 * forwarded as the "id" extra, while name becomes the "name" extra.
	 */
	private void getdata(final String position,final String name){
		RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        // The logged-in user's stored id, or an empty string when none is saved; it goes out as
        // "now_userid" and, for status "5", to the profile form.
        String userid = SharedPloginUtils.getValue(ZuixindAty.this, "userid", "");
    	try {
			jsonObject.put("action", "yanzheng");
			jsonObject.put("now_userid", userid);
			jsonObject.put("targetid", position);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Map<String, String> map = JSONUtils
								.parseKeyAndValueToMap(responseInfo.result);
						// Statuses "1" and "3" open a space screen, "2" and "4" toast the server's
						// "mess", "5" asks for profile details, and any other value asks for an
						// avatar upload. For example, status "3" for a row with userid "42" and
						// nicheng "A" opens HunliankonjianAty with id "42", type "2" and name "A".
						String status = map.get("status");
						if (status.equals("1")) {
							// The "type" extra tells the opened screen which branch sent it: "1"
							// here, "2" for status "3".
							Intent intent = new Intent(ZuixindAty.this,JiaoyouKonjian.class);
							intent.putExtra("id",position);
							intent.putExtra("type","1");
							intent.putExtra("name",name);
							startActivity(intent);
						}else if(status.equals("2")){
							ToastUtils.show(ZuixindAty.this, map.get("mess"));
						}else if(status.equals("3")){
							Intent intent = new Intent(ZuixindAty.this,HunliankonjianAty.class);
							intent.putExtra("id",position);
							intent.putExtra("type","2");
							intent.putExtra("name",name);
							startActivity(intent);
						}else if(status.equals("4")){
							ToastUtils.show(ZuixindAty.this, map.get("mess"));
						}else if(status.equals("5")){
							AlertDialog.Builder builder = new AlertDialog.Builder(ZuixindAty.this);
							builder.setIcon(R.mipmap.logo);
							builder.setTitle("婚恋资料完善");
							builder.setMessage("请婚恋资料完善后查看");
							builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {									
									// The profile form gets the current user's id, not the tapped
									// user's.
									Intent intent = new Intent(ZuixindAty.this,Tianxie2nodengluAty.class);
									intent.putExtra("id",userid);
									startActivity(intent);
								}
							});
							builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.show();
						}else{
							AlertDialog.Builder builder = new AlertDialog.Builder(ZuixindAty.this);
							builder.setIcon(R.mipmap.logo);
							builder.setTitle("婚恋头像上传");
							builder.setMessage("请婚恋头像上传后查看");
							builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(ZuixindAty.this,HuliantouxiangAty.class);
									startActivity(intent);
								}
							});
							builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.show();
						}
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null msg into the text "null" instead of
						// throwing.
						ToastUtils.show(ZuixindAty.this, String.valueOf(msg));
					}
				});
	}
	/**
	 * Builds the list request from stored login data: "userid" falls back to an empty string and
	 * "groupid" to "2", which is sent as "group".
	 */
	private void getaixin() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject jsonObject = new JSONObject();
		String userid = SharedPloginUtils.getValue(ZuixindAty.this, "userid", "");
		String shoujihao2 = SharedPloginUtils.getValue(ZuixindAty.this, "groupid","2");
		jsonObject.put("userid", userid);
		// Type "2" selects action "zuixin"; any other value, such as "1", selects "zuixin2".
		if(type.equals("2")){
			jsonObject.put("action", "zuixin");
		}else{
			jsonObject.put("action", "zuixin2");
		}
		jsonObject.put("group", shoujihao2);
		params.addBodyParameter("json", jsonObject.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIANSHOUYE,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Each success builds a fresh adapter from the parsed row maps, and those
						// maps are what the click listener later reads.
						ArrayList<Map<String, String>> l = JSONUtils
								.parseKeyAndValueToMapList(responseInfo.result);
						ZuixinAdapter zuixinAdapter = new ZuixinAdapter(
								ZuixindAty.this, l);
						liv_jiaoyou_tuijian.setAdapter(zuixinAdapter);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.show(ZuixindAty.this, String.valueOf(msg));
					}
				});
	}
}
