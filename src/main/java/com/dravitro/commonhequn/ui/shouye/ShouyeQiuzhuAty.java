/*
 * Shows a paged list of Qiuzhu records, fetched by POST from IPConfig.AIXINJIELI, in a
 * pull-to-refresh list. Each pull calls loadDatas, which sends the stored phone, the user id, the
 * page number and the action "qiuzhu" as one JSON string. The "qz" entry of the reply is parsed
 * with Gson into the shared items list, which backs the adapter. The page field carries state
 * between calls: a refresh resets it to 1, and any other pull moves it forward by one. Tapping a
 * row opens ShouyeQiuzhuxiangqingAty with that record's id, but only when a user id is stored.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeQiuzhuAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Qiuzhu;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.gonyizixun.qiuzhu.ShouyeQiuzhuxiangqingAty;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeQiuzhuAty extends BaseActivity {
	@ViewInject(R.id.liv_faxian_qiuzhu)
	PullToRefreshListView liv_faxuian_qiuzhu;
	/**
	 * Page number sent with the last request, starting at 1.
	 */
	int page;
	int count;
	ShouyeQiuzhuAdapter adapter;
	/**
	 * Records from every page loaded since the last refresh, and the list the adapter is built on.
	 */
	private List<Qiuzhu> items = new ArrayList<Qiuzhu>();
	@Override
	protected int getLayoutId() {
		return R.layout.shouye_qiuzhu;
	}

	@Override
	protected void initParams() {
		// BOTH allows a pull from the top, which refreshes, and a pull from the bottom, which
		// loads the next page.
		liv_faxuian_qiuzhu.setMode(PullToRefreshBase.Mode.BOTH);
		liv_faxuian_qiuzhu.setScrollingWhileRefreshingEnabled(true);
		liv_faxuian_qiuzhu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				
				
				System.out.println("---------------->刷新的时候会被执行"+liv_faxuian_qiuzhu.getScrollY());
				try {
					// The scroll offset chooses the mode: a pull at offset 0 passes true, so page
					// resets to 1, while any positive offset passes false and asks for the next
					// page.
					loadDatas(liv_faxuian_qiuzhu.getScrollY()<=0?true:false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		// 300ms 后结束刷新状态
					new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							liv_faxuian_qiuzhu.setRefreshing(false);
							return true;
						}
					}).sendEmptyMessageDelayed(0, 300);
					
					
					liv_faxuian_qiuzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {


						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							
							// "010" is the default given when no "userid" is stored, so that
							// result is treated as not logged in.
							if(SharedPloginUtils.getValue(ShouyeQiuzhuAty.this, "userid", "010").equals("010")){
								ToastUtils.show(ShouyeQiuzhuAty.this, "请进行登录进行查看");
							}else{
								Intent intent=new Intent(ShouyeQiuzhuAty.this,ShouyeQiuzhuxiangqingAty.class);
								// The pull-to-refresh list's header row is position 0.
								intent.putExtra("id", ((Qiuzhu) adapter.getItem(position - 1)).getId());
								startActivity(intent);
							}
							
						}
					});
					
	}
	/**
	 * Builds the request from the page counter and handles the reply on the callback, so it
	 * returns before any data arrives.
	 */
	private void loadDatas(final boolean refresh) throws JSONException {
		if (refresh) {
			page = 1;
		} else {
			page++;
		}
		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		
		// Empty defaults let the request go out even when no login values are stored.
		String phone=SharedPloginUtils.getValue(ShouyeQiuzhuAty.this, "phone", "");
		String userID=SharedPloginUtils.getValue(ShouyeQiuzhuAty.this, "userid", "");
		obj.put("login_user",phone);
		obj.put("now_userid",userID);
		obj.put("page",page);
		obj.put("action","qiuzhu");
		
		
		
		// The whole JSON object travels as a single form field named "json".
		params.addBodyParameter("json", obj.toString());
		
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, IPConfig.AIXINJIELI,
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						// 刷新完成
						liv_faxuian_qiuzhu.onRefreshComplete();
						Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info.result);
						JSONUtils.parseKeyAndValueToMapList(map.get("qz"));
						
						// Gson maps each element of the "qz" JSON array to a Qiuzhu.
						List<Qiuzhu> data = new Gson().fromJson(map.get("qz"),new TypeToken<List<Qiuzhu>>(){}.getType());
						
						// A non-empty page is appended to the items loaded so far (or replaces
						// them on refresh), and the adapter is rebuilt from the whole list.
						if (data.size() != 0) {
							if (refresh) {
								items.clear();
							}
							items.addAll(data);
							adapter = new ShouyeQiuzhuAdapter(ShouyeQiuzhuAty.this, items);
							liv_faxuian_qiuzhu.setAdapter(adapter);
						} else if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						// A refresh attaches the adapter again, so the rebuilt list replaces the
						// old rows.
						if (refresh) {
							liv_faxuian_qiuzhu.setAdapter(adapter);
						} else if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						
						// Once the last page is reached, only pull-from-start (refresh) stays
						// enabled.
						if (count == page) {
							liv_faxuian_qiuzhu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The pull gesture still has to be ended on failure, or the list stays in
						// its refreshing state.
						liv_faxuian_qiuzhu.onRefreshComplete();
						ToastUtils.show(ShouyeQiuzhuAty.this, "网络异常");
						L.e("Qiuzhu", "网络异常"+String.valueOf(msg));
					}
				});

	}
}
