/*
 * Activity that lists the current user's articles and lets the user open or delete them.
 * initParams wires the back button, starts an asynchronous load from IPConfig.KONJIAN, and
 * attaches tap and long-press listeners to the list. The load reads the "dongtai" array from the
 * reply and, when it is non-empty, stores both the list and its adapter in fields. A tap opens
 * ShouyedongtaiXQAty with the item's id. A confirmed long press posts a "del" action to
 * IPConfig.DONGTAIZHUANFA and, on status "1", removes that item from the stored list and refreshes
 * the adapter.
 */
package com.dravitro.commonhequn.ui.mine.woddt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MInewenzhangAdaoter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//我的动态-我的文章
public class WenzhangAty extends BaseActivity{
	@ViewInject(R.id.liv_mine_wdwenzhang)
	ListView liv_mine_wdwenzhang;
	@ViewInject(R.id.tv_minewenzhang_back)
	TextView tv_minewenzhang_back;
	/**
	 * The same list object that is handed to the adapter; it stays null until a load returns
	 * entries.
	 */
	List<Map<String, String>> list;
	MInewenzhangAdaoter adaoter;
	@Override
	protected void initParams() {
		tv_minewenzhang_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WenzhangAty.this.finish();
			}
		});
		// The load is asynchronous, so the listeners below are attached before any data arrive.
		try {
			getjuankuan();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		liv_mine_wdwenzhang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Casts the row to HashMap, so the adapter must return HashMap items; any other
				// Map type would throw ClassCastException here.
				HashMap<String, String> item = (HashMap<String, String>) parent.getItemAtPosition(position);
				Intent intent=new Intent(WenzhangAty.this,ShouyedongtaiXQAty.class);
				// The detail screen receives only the article id under the key "id".
				intent.putExtra("id", item.get("id"));
				startActivity(intent);
			}
		});
		liv_mine_wdwenzhang.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Declared final so the dialog's button callback can use the row captured at the
				// moment of the long press.
				final HashMap<String, String> item1 = (HashMap<String, String>) parent.getItemAtPosition(position);
				AlertDialog.Builder builder=new AlertDialog.Builder(WenzhangAty.this);
				builder.setMessage("确认删除吗");
				builder.setTitle("提示");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params=new RequestParams();
						JSONObject ob=new JSONObject();
						String value = SharedPloginUtils.getValue(WenzhangAty.this, "userid", "");
						// A JSONException here is only logged, and the request is still sent with
						// whatever keys were already put.
						try {
							ob.put("action", "del");
							ob.put("id",item1.get("id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						params.addBodyParameter("json",ob.toString());
						HttpUtils httpUtils=new HttpUtils();
						httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.DONGTAIZHUANFA, params, new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
								// Putting the literal first means a reply without a status field
								// falls through to the else branch instead of throwing.
								if("1".equals(map1.get("status")))
								{
									// This removes the item captured at long-press, not a position,
									// so an earlier removal does not change which entry goes.
									// list and adaoter exist only after a load returned at least
									// one entry.
									list.remove(item1);//从中删除
									adaoter.notifyDataSetChanged();//刷新
									// On both branches the server's "mess" text is shown to the
									// user.
									ToastUtils.show(WenzhangAty.this, map1.get("mess"));
								}else{
									ToastUtils.show(WenzhangAty.this, map1.get("mess"));
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								ToastUtils.show(WenzhangAty.this, String.valueOf(msg));
							}
						});
					}
				}).show();
				// Returning true consumes the long press, so the tap listener does not also open
				// the detail screen.
				return true;
			}
		});
	}
	/**
	 * Sends only the stored user id; the reply is an object whose "dongtai" field holds the
	 * article array.
	 */
	private void getjuankuan() throws JSONException {
		String value = SharedPloginUtils.getValue(WenzhangAty.this, "userid", "");
		RequestParams params=new RequestParams();
		JSONObject ob=new JSONObject();
		ob.put("now_userid", value);
		ob.put("action", "");
		params.addBodyParameter("json",ob.toString());
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Map<String, String> map=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				// The "dongtai" value is itself JSON array text and is parsed a second time into
				// one map per article.
				ArrayList<Map<String, String>> list=JSONUtils.parseKeyAndValueToMapList(map.get("dongtai"));
				if(list.size()!=0)
				{
					// keep list and adapter so a long-press delete can update them
					WenzhangAty.this.list=list;
					adaoter=new MInewenzhangAdaoter(WenzhangAty.this, list);
					liv_mine_wdwenzhang.setAdapter(adaoter);
				}else{
					ToastUtils.show(WenzhangAty.this, "没有动态");
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.show(WenzhangAty.this, String.valueOf(msg));
			}
		});
	}
	/**
	 * Layout holding the article list and the back text view injected above.
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.mine_wdwenzhang;
	}

}
