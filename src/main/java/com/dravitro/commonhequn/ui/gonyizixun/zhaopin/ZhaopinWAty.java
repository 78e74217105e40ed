/*
 * Shows the current user's own job postings and decides whether the user may publish a new one.
 * Each time the screen starts, loadDatas posts a "mine" request and fills the list from the reply.
 * getdata posts an "all" request and copies the user's verification flags into the shared login
 * preferences. The publish button reads one of those stored flags, "qiye", so it sees whatever
 * value the last finished refresh wrote. Both requests run asynchronously and their replies can
 * arrive in either order. Tapping a row opens a detail screen for that row's id.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.renzheng.QiyeAty;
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
 * @Description:招聘 我的界面
 */
public class ZhaopinWAty extends BaseActivity {
	//0.声明控件
	@ViewInject(R.id.tv_zhaopinwd_backs)TextView tv_zhaopinwd_backs;
	@ViewInject(R.id.btn_zhaopinw_fabu)Button btn_zhaopinw_fabu;
	@ViewInject(R.id.liv_zhaopinw_liebiao)ListView liv_zhaopinw_liebiao;



	@Override
	protected int getLayoutId() {
		return R.layout.zhaopin_wod;
	}

	@Override
	protected void onStart() {
		// The list and the flags are reloaded here rather than in initParams. This refreshes them
		// every time the screen becomes visible again, for example after returning from the
		// publish or verification screens.
		super.onStart();
		try {
			loadDatas();
			getdata();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void initParams() throws JSONException {
		
		tv_zhaopinwd_backs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_zhaopinw_fabu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A missing key defaults to "0", and only the exact string "1" counts as verified.
				// Any other value, including one from a refresh that has not finished yet, leads
				// to the verification dialog.
				if (SharedPloginUtils.getValue(ZhaopinWAty.this, "qiye", "0").equals("1")) {
					Intent intent=new Intent(ZhaopinWAty.this,ZhaopinFabuAty.class);
					startActivity(intent);
			    }else {
			    	AlertDialog.Builder builder=new AlertDialog.Builder(ZhaopinWAty.this);
			    	builder.setIcon(R.mipmap.logo);
			    	builder.setTitle("企业认证");
			    	builder.setMessage("请企业认证后发布");
			    	builder.setPositiveButton("前往", new DialogInterface.OnClickListener() {				
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The positive button leads to the enterprise verification screen.
							// When the user comes back, onStart runs again and the "qiye" flag is
							// refreshed.
							Intent intent=new Intent(ZhaopinWAty.this,QiyeAty.class);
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
		});

		liv_zhaopinw_liebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The cast expects each adapter item to be a HashMap of strings. Its "id" entry is
				// passed on unchanged, and it is null if the row has no id.
				HashMap<String, String> map= (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent intent=new Intent(ZhaopinWAty.this, ZhaopinxqscAty.class);
				intent.putExtra("id", map.get("id"));
				startActivity(intent);
			}
		});
	}

	public void loadDatas() throws JSONException{
		RequestParams params = new RequestParams();
		// The server takes a single form field named "json" that holds the whole request object.
		// Here that object is userid plus action "mine". If no user is stored, userid is sent as
		// an empty string.
		JSONObject object=new JSONObject();
		String phone = SharedPloginUtils.getValue(ZhaopinWAty.this, "phone", "");
		String userid = SharedPloginUtils.getValue(ZhaopinWAty.this, "userid", "");
		object.put("userid", userid);
		object.put("action", "mine");
		params.addBodyParameter("json", object.toString());
		HttpUtils hutils=new HttpUtils();
		hutils.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						int statusCode = responseInfo.statusCode;
						String results = responseInfo.result;
						ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(results);
						// Only a reply other than exactly "[]" builds a new adapter. A "[]" reply
						// leaves the list showing whatever adapter it already had.
						if (!results.equals("[]")) {
							ZhaopinWAdapter adapter = new ZhaopinWAdapter(ZhaopinWAty.this, list);
							liv_zhaopinw_liebiao.setAdapter(adapter);
						}

					}
					@Override
					public void onFailure(HttpException error, String msg) {
						// String.valueOf turns a null message into the text "null" instead of
						// passing null to the toast.
						ToastUtils.show(ZhaopinWAty.this, String.valueOf(msg) + "");
					}
				});
	}
	private void getdata() throws JSONException {
		RequestParams params = new RequestParams();
		JSONObject object=new JSONObject();
		String userid = SharedPloginUtils.getValue(ZhaopinWAty.this, "userid", "");
		object.put("userid", userid);
		object.put("action", "all");
		params.addBodyParameter("json", object.toString());
		HttpUtils hu=new HttpUtils();
		hu.send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(ZhaopinWAty.this, String.valueOf(msg));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				// The reply is parsed into a flat key-to-value map. Each server key is then stored
				// under a local preference name, for example "zyz" as "zhiyuan" and "is_rzcj" as
				// "canjishiming".
				final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						SharedPloginUtils.putValue(ZhaopinWAty.this, "shiming", list.get("shenfen"));
						SharedPloginUtils.putValue(ZhaopinWAty.this, "zhiyuan", list.get("zyz"));
						SharedPloginUtils.putValue(ZhaopinWAty.this, "lingdui", list.get("lingdui"));
						SharedPloginUtils.putValue(ZhaopinWAty.this, "tuandui", list.get("tuandui"));
						SharedPloginUtils.putValue(ZhaopinWAty.this, "canji", list.get("canji"));
						SharedPloginUtils.putValue(ZhaopinWAty.this, "canjishiming", list.get("is_rzcj"));
						// This is the flag the publish button checks. A reply without "qiye"
						// stores the map's value for that key, which for a map lookup is null.
						SharedPloginUtils.putValue(ZhaopinWAty.this, "qiye", list.get("qiye"));
					}
				});
				
			}
		});
	}
}
