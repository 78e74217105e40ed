/*
 * Shows a server-fed, paged list of activity records in a pull-to-refresh list and opens a detail
 * screen for the tapped row. initParams wires the views, then a delayed message puts the list into
 * its refreshing state, whose listener calls loadDatas. loadDatas moves the shared page counter,
 * posts a JSON request, and on reply rewrites items in place, which the single adapter reads.
 * Pulling down reloads a lower page alone; pulling up appends the next page.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zanzhu;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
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

public class ZanzhuAty extends BaseActivity {
	/**
	 * Page number for the next request; loadDatas changes it before sending, so it holds the page
	 * last asked for, starting at 1.
	 */
	int page = 1;
	/**
	 * Once a reply arrives while page equals this value, the list stops offering pull-up and keeps
	 * only pull-down.
	 */
	int count;
	ShouyehequnAdapter adapter;
	ArrayList<Map<String, String>> items = new ArrayList<Map<String, String>>();
	@ViewInject(R.id.liv_huodong_zz)
	PullToRefreshListView liv_huodong_aa;
	@ViewInject(R.id.tv_zzhuodongx_back)
	ImageView tv_zzhuodongx_back;

	@Override
	protected int getLayoutId() {
		return R.layout.huodong_zanzhu;
	}

	@Override
	protected void initParams() {
		tv_zzhuodongx_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ZanzhuAty.this.finish();
			}
		});
		// BOTH lets the user pull down from the top and up from the bottom; the refresh listener
		// below tells the two apart by scroll offset.
		liv_huodong_aa.setMode(PullToRefreshBase.Mode.BOTH);
		liv_huodong_aa.setScrollingWhileRefreshingEnabled(true);
		// One adapter over items for the screen's life; each reply changes items in place.
		adapter = new ShouyehequnAdapter(ZanzhuAty.this, items);
		liv_huodong_aa.setAdapter(adapter);
		liv_huodong_aa
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						System.out
								.println("---------------->刷新的时候会被执行"
										+ liv_huodong_aa.getScrollY());
						try {
							// The list scrolls to negative Y while pulled from the top and to
							// positive Y while pulled from the bottom, so zero or less loads as a
							// refresh and a positive offset asks for the next page.
							loadDatas(liv_huodong_aa.getScrollY() <= 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		liv_huodong_aa.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) arg0
						.getItemAtPosition(arg2);
				Intent intent = new Intent(ZanzhuAty.this,
						HuodongHdxiangqingAty.class);
				// The detail screen receives the row's server id under the key "id"; a row without
				// that key sends null.
				intent.putExtra("id", map.get("id"));
				startActivity(intent);

			}
		});
		// Runs on the main thread 300 ms after setup; setRefreshing(false) enters the refreshing
		// state without the scroll animation, which fires the refresh listener above at offset
		// zero and so loads page 1.
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message arg0) {

				liv_huodong_aa.setRefreshing(false);

				return true;
			}
		});
		handler.sendEmptyMessageDelayed(0, 300);
	}

	/**
	 * Chooses the page, posts it as a JSON body parameter named "json", and applies the reply in
	 * the callback. Example: on page 3 a pull-down asks for page 2 and shows it alone; a pull-up
	 * from page 1 asks for page 2 and adds its rows below page 1's.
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
		String userid = SharedPloginUtils.getValue(this, "userid", "");

		obj.put("action", "huodong");
		obj.put("page", page);
		obj.put("userid", userid);
		params.addBodyParameter("json", obj.toString());
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.AIXINJIELI, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// Called before anything else in the reply, so the spinner has already
						// stopped whatever the parsing below does.
						liv_huodong_aa.onRefreshComplete();
						int code = arg0.statusCode;
						String result = arg0.result;

						ArrayList<Map<String, String>> list2 = JSONUtils
								.parseKeyAndValueToMapList(result);

						// A refresh shows its page alone; a later page is added below the rows
						// shown.
						if (refresh) {
							items.clear();
						}
						items.addAll(list2);
						adapter.notifyDataSetChanged();

						if (count == page) {
							liv_huodong_aa
									.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure the page counter has already moved and items stay as they
						// were; String.valueOf turns a missing message into the text "null".
						liv_huodong_aa.onRefreshComplete();
						ToastUtils.show(ZanzhuAty.this, String.valueOf(arg1));
					}
				});
	}

}
