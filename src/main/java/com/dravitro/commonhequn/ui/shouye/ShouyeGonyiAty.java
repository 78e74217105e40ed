/*
 * Shows a paged list of Gonyizx items fetched from the server, and opens a detail screen for a
 * tapped item. initParams wires the back button, the item click and the pull-to-refresh listener,
 * then schedules a delayed refresh that makes the first request. Every refresh goes through
 * loadDatas, which moves the shared page counter and posts the page request. Its callback then
 * swaps in a new adapter that holds just that page. The click listener reads item ids from the
 * same adapter field, so it always sees the page currently on screen.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.FaxianGonyiAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Gonyizx;
import com.dravitro.commonhequn.http.IPConfig;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeGonyiAty extends BaseActivity {
	@ViewInject(R.id.liv_faxian_gonyi)
	private PullToRefreshListView liv_faxian_gonyi;
	/**
	 * Holds only the most recent non-empty page; it is replaced on each response that carries
	 * items and is read by the item click listener.
	 */
	FaxianGonyiAdapter adapter;
	private int count;
	/**
	 * Current page number sent to the server; it starts at 1 and loadDatas never lets it drop
	 * below 1.
	 */
	int page = 1;
	@ViewInject(R.id.tv_shouyezhixun_back)
	private ImageView tv_shouyezhixun_back;

	@Override
	protected void initParams() {

		tv_shouyezhixun_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 上下两个方向都可以拉动刷新
		liv_faxian_gonyi.setMode(PullToRefreshBase.Mode.BOTH);
		// 刷新时允许滚动列表
		liv_faxian_gonyi.setScrollingWhileRefreshingEnabled(true);

		// 监听listView 的item
		liv_faxian_gonyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// A stored userid equal to "010" shows a login prompt instead of opening the
				// detail screen; any other value, including the empty default, proceeds.
				String userid = SharedPloginUtils.getValue(ShouyeGonyiAty.this,
						"userid", "");
				if(userid.equals("010")){
					ToastUtils.show(ShouyeGonyiAty.this, "请进行登录进行查看");
				}else{
				Intent intent = new Intent(ShouyeGonyiAty.this,
						ShouyegonyiXiangqingAty.class);
				// The click position runs one ahead of the adapter index here, so position 1 reads
				// adapter item 0; that item's id goes to the detail screen under the "id" extra.
				String id1 = ((Gonyizx) adapter.getItem(position - 1)).getId();
				intent.putExtra("id", id1);
				startActivity(intent);}
			}
		});
		// 监听上拉刷新和下拉加载
		liv_faxian_gonyi
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						System.out.println("---------------->刷新的时候会被执行"
								+ liv_faxian_gonyi.getScrollY());
						try {
							// A pull from the top leaves scrollY at zero or below and steps the
							// page back; a pull from the bottom leaves it positive and loads the
							// next page.
							if (liv_faxian_gonyi.getScrollY() <= 0) {
								loadDatas(true);
							} else {
								loadDatas(false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

		// With this library, setRefreshing(false) enters the refreshing state without scrolling
		// and calls the refresh listener, so this message, posted 300 ms later, starts the first
		// load; scrollY is still 0 then, so it takes the pull-down branch with page 1.
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				liv_faxian_gonyi.setRefreshing(false);
				return true;
			}
		});
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * 获取网络加载的数据
	 * @param  refresh_more
	 * @throws JSONException 
	 */
	public void loadDatas(final boolean refresh_more) throws JSONException {
		// Example: page 3 pulled down becomes 2, page 1 pulled down stays 1, and page 2 pulled up
		// becomes 3.
		if (refresh_more == true) {
			// 下拉，页码减一，最小为第一页
			if (page != 1) {
				page = page - 1;
			}

		} else {
			// 上拉，加载下一页
			page++;
		} 
		
		// 创建对象
		RequestParams params = new RequestParams();
		// The whole query travels as one JSON string in the "json" form field, built from the
		// stored phone and userid plus the current page number.
		JSONObject obt=new JSONObject();
		String userPhoneNumber = SharedPloginUtils.getValue(ShouyeGonyiAty.this,
				"phone", "");
		// 从共享参数获取到的当前用户的ID
		String userid = SharedPloginUtils.getValue(ShouyeGonyiAty.this,
				"userid", "");
		obt.put("login_user", userPhoneNumber);
		obt.put("now_userid", userid);
		obt.put("action", "zhishi");
		obt.put("page", page);
		params.addBodyParameter("json", obt.toString());
		HttpUtils httpUtils=new HttpUtils();
		// 发送请求  联网请求 方式，url,参数 ,发送方式
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.AIXINJIELI, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 网络连接成功
				liv_faxian_gonyi.onRefreshComplete();
				// http 状态码
				int statusCode = responseInfo.statusCode;
				Map<String, String> infost = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
				
				Gson ss=new Gson();
			// The "zs" value of the response is parsed as a JSON array of Gonyizx; a missing
			// "zs" key gives a null list, which is handled like an empty page.
			List<Gonyizx> sss = ss.fromJson(infost.get("zs"), new TypeToken<List<Gonyizx>>() {
				}.getType());
				
			  // A page with items replaces the list contents with that page alone; an empty or
			  // null page keeps the previous adapter and only notifies it.
			  if(sss != null && sss.size()!=0){
				//有数据，创建适配器
			    adapter = new FaxianGonyiAdapter(ShouyeGonyiAty.this,sss);
			    //设置适配器
			    liv_faxian_gonyi.setAdapter(adapter);
			  }else if(adapter != null){
				//没有数据，原来的适配器
				adapter.notifyDataSetChanged();  
			  }
			    
				// On a pull-down the current adapter is set on the list again; on a pull-up it is
				// only notified.
				if(refresh_more==true){
					liv_faxian_gonyi.setAdapter(adapter);
				}else if(adapter != null){
					//刷新适配器
					adapter.notifyDataSetChanged();
				}
				
				if(count == page){
					//不能上拉
					liv_faxian_gonyi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Ends the refresh indicator on failure too, so the list can be pulled again, then
				// shows a network error toast and logs the message.
				liv_faxian_gonyi.onRefreshComplete();
				ToastUtils.show(ShouyeGonyiAty.this, "网络异常");
				L.e("gonyiAty", String.valueOf(msg));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.shouye_gonyi;
	}
}
