/*
 * Shows a server-fed, paged list of job postings in a pull-to-refresh list, with buttons to leave
 * and to open ZhaopinWAty. initParams wires the views, then a delayed message starts the
 * refreshing state, whose listener calls loadDatas with a pull-down or pull-up choice. loadDatas
 * moves the page counter and posts a JSON request. Each non-empty reply gets a new ZhaopinAdapter
 * over only that page's rows, so the list shows one page at a time.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaopinAty extends BaseActivity {
	/**
	 * Page number for the next request; loadDatas changes it before sending, starting at 1.
	 */
	int page = 1;
	int count;
	/**
	 * Replaced on every non-empty reply; null until the first one, since setup sets no adapter.
	 */
	ZhaopinAdapter adapter;
	@ViewInject(R.id.liv_zhaopin_lie)
	PullToRefreshListView liv_zhaopin_lie;
	@ViewInject(R.id.tv_zhaopin_backs)
	TextView tv_zhaopin_backs;
	@ViewInject(R.id.im_zhaopin_wod)
	TextView im_zhaopin_wod;

	@Override
	protected int getLayoutId() {
		return R.layout.zhaopin_liebiao;
	}

	@Override
	protected void initParams() {
		im_zhaopin_wod.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ZhaopinAty.this,
						ZhaopinWAty.class);

				startActivity(intent);
			}
		});
		tv_zhaopin_backs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ZhaopinAty.this.finish();
			}
		});
		// BOTH allows pulling down from the top and up from the bottom; the listener tells them
		// apart by scroll offset.
		liv_zhaopin_lie.setMode(PullToRefreshBase.Mode.BOTH);
		liv_zhaopin_lie.setScrollingWhileRefreshingEnabled(true);
		liv_zhaopin_lie
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						System.out
								.println("---------------->刷新的时候会被执行"
										+ liv_zhaopin_lie.getScrollY());
						try {
							// An offset of zero or less means a pull from the top and reloads as a
							// refresh; a positive offset means a pull from the bottom and asks for
							// the next page.
							loadDatas(liv_zhaopin_lie.getScrollY() <= 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		liv_zhaopin_lie.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) arg0
						.getItemAtPosition(arg2);

			}
		});
		// Fires 300 ms after setup on the main thread; setRefreshing(false) enters the refreshing
		// state without animation, which runs the refresh listener at offset zero and loads page
		// 1.
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message arg0) {

				liv_zhaopin_lie.setRefreshing(false);

				return true;
			}
		});
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * Chooses the page, then posts userid, page and action "list" as one JSON body parameter.
	 * Example: on page 2 a pull-up asks for page 3; a pull-down from page 1 asks for page 1 again.
	 */
	public void loadDatas(final boolean refresh) throws JSONException {
		if (refresh) {
			// pulling down steps back one page, never below the first
			if (page != 1) {
				page = page - 1;
			} else {
				page = 1;
			}
		} else {
			page++;
		}

		RequestParams params = new RequestParams();
		JSONObject obj = new JSONObject();
		String phone = SharedPloginUtils.getValue(this, "phone", "");
		String userid = SharedPloginUtils.getValue(this, "userid", "");
		obj.put("userid", userid);
		obj.put("page", page);
		obj.put("action", "list");
		params.addBodyParameter("json", obj.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPIN, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Ends the spinner before parsing, so it stops whatever the reply holds.
						liv_zhaopin_lie.onRefreshComplete();
						int code = arg0.statusCode;
						String result = arg0.result;

						ArrayList<Map<String, String>> list2 = JSONUtils
								.parseKeyAndValueToMapList(result);

						// The raw text is compared, so only a reply of exactly "[]" counts as
						// empty; then the shown rows stay while page keeps its new value, so a
						// further pull-up asks for the page after it.
						if (!result.equals("[]")) {
							// The new adapter holds list2 alone, so after either branch below the
							// list shows only this page's rows.
							adapter = new ZhaopinAdapter(ZhaopinAty.this,
									list2);
							liv_zhaopin_lie.setAdapter(adapter);
							if (refresh) {
								liv_zhaopin_lie.setAdapter(adapter);
							} else {
								adapter.notifyDataSetChanged();
							}
							if (count == page) {
								liv_zhaopin_lie.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the page counter has already moved and the shown rows stay;
						// String.valueOf turns a missing message into "null".
						liv_zhaopin_lie.onRefreshComplete();
						ToastUtils.show(ZhaopinAty.this, String.valueOf(arg1));
					}

				});

	}
}
