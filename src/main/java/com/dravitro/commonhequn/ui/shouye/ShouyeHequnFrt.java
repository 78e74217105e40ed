/*
 * Shows a pull-to-refresh list of entries loaded page by page from the server. initParams enables
 * pulling from both ends and routes each pull to loadDatas by the list's scroll offset. It also
 * schedules a delayed refresh that makes the first request. loadDatas resets or advances the
 * shared page counter and posts the query. On success it replaces the list adapter with one built
 * from the returned rows, so only the latest page is shown.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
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

/**
 * 首页合群   子类
 */
public class ShouyeHequnFrt extends BaseFragment {
	
	@ViewInject(R.id.liv_huodong_aa)
	PullToRefreshListView liv_shouye_index;
	
	/**
	 * page starts at 0, but the first pull-down sets it to 1 before any request uses it.
	 */
	int count,page;
	@Override
	protected void initParams() {
		
		//上下两个方向都可以拉动刷新
		 liv_shouye_index	.setMode(PullToRefreshBase.Mode.BOTH);
		//刷新时允许滚动列表
		 liv_shouye_index.setScrollingWhileRefreshingEnabled(true);
		
		 liv_shouye_index.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					System.out.println("---------------->刷新的时候会被执行" + liv_shouye_index.getScrollY());
					try {
						// Zero or negative scroll means the header was pulled, so the list
						// restarts at page 1; a positive scroll means the footer was pulled and
						// the next page is requested.
						if (liv_shouye_index.getScrollY() <= 0) {
							loadDatas(true);
						} else {
							loadDatas(false);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			 
		});
		 
		  // setRefreshing(false) enters the refreshing state without scrolling and fires the
		  // listener above, so 300 ms after setup this performs the first pull-down load.
		  Handler handler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					liv_shouye_index.setRefreshing(false);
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
		// Example: after a fresh load and two pull-ups, page is 3; any pull-down sets it back to
		// 1.
		if (refresh_more == true) {
			// 下拉，从第一页开始
			page = 1;
		} else {
			// 上拉，加载下一页
			page++;
		}

		// 创建对象
		RequestParams params = new RequestParams();
		JSONObject  obt=new JSONObject();
		String userPhoneNumber = SharedPloginUtils.getValue(getActivity(),
				"phone", "");
		// 从共享参数获取到的当前用户的ID
		String userid = SharedPloginUtils.getValue(getActivity(),
				"userid", "");
		// The body is one JSON string in the "json" field; besides the user's phone and id it
		// carries fixed leixing, paixu and type values and the page number.
		obt.put("login_user", userPhoneNumber);
		obt.put("now_userid", userid);
		obt.put("leixing", "");
		obt.put("paixu", "2");
		obt.put("page", page);
		obt.put("type", "3");
		params.addBodyParameter("json", obt.toString());
		HttpUtils httpUtils=new HttpUtils();
		// 发送请求  联网请求 方式，url,参数 ,发送方式
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONG, params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 网络连接成功
				liv_shouye_index.onRefreshComplete();
				// http 状态码
				int statusCode = responseInfo.statusCode;
				String info = (String) responseInfo.result;
				// 是一列数据
				ArrayList<Map<String, String>> parseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(info);
				// Each response gets a fresh adapter holding just the returned rows, so earlier
				// pages drop out of the list on either kind of pull.
				final ShouyehequnAdapter adapter = new ShouyehequnAdapter(getActivity(), parseKeyAndValueToMapList);
				liv_shouye_index.setAdapter(adapter);
				if(refresh_more==true){
					//设置适配器
					liv_shouye_index.setAdapter(adapter);	
				}else{
					//刷新适配器
					adapter.notifyDataSetChanged();
				}
				
				
				if(count == page){
					//不能再上拉
					liv_shouye_index.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Stops the refresh indicator and shows the failure message as a toast.
				liv_shouye_index.onRefreshComplete();
				ToastUtils.show(getActivity(), String.valueOf(msg));
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.huodong_aa;
	}

}
