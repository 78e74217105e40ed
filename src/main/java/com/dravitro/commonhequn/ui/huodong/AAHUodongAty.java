/*
 * Shows a paged, pull-to-refresh list of activities fetched from IPConfig.HUODONG with type "3".
 * initParams wires back navigation and item clicks, then 300 ms later starts a refresh, which
 * makes the list call loadDatas. loadDatas sets page to 1 on a pull from the top and advances it
 * otherwise, then posts the request. On success it either replaces the adapter or appends to its
 * rows. The datas list, adapter and page counter carry state between calls.
 */
package com.dravitro.commonhequn.ui.huodong;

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

public class AAHUodongAty extends BaseActivity {

  @ViewInject(R.id.liv_huodong_aaliebiao) PullToRefreshListView liv_huodong_aaliebiao;
  @ViewInject(R.id.tv_aahuodongxliebiao_back) ImageView tv_aahuodongxliebiao_back;

  ShouyehequnAdapter adapter;
  /**
   * Row list shown by the adapter. A refresh swaps in a new list, while loading more grows this
   * same list in place.
   */
  ArrayList<Map<String,String>> datas = new ArrayList<Map<String,String>>();
  int count;
  /**
   * 1-based number of the last page requested.
   */
  int page;

  @Override
  protected int getLayoutId() {
    return R.layout.huodong_aaliebiao;
  }

  @Override
  protected void initParams() {

    tv_aahuodongxliebiao_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // BOTH lets a pull down refresh and a pull up load the next page; both gestures reach the one
    // listener below.
    liv_huodong_aaliebiao.setMode(PullToRefreshBase.Mode.BOTH);
    liv_huodong_aaliebiao.setScrollingWhileRefreshingEnabled(true);
    liv_huodong_aaliebiao.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        System.out.println("---------------->刷新的时候会被执行" + liv_huodong_aaliebiao.getScrollY());
        try {
          // A scroll offset of 0 or less counts as a pull from the top and reloads page 1.
          // Otherwise the next page is loaded, so page 2 becomes 3.
          loadDatas(liv_huodong_aaliebiao.getScrollY() <= 0);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });

    liv_huodong_aaliebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The cast requires each adapter item to be a HashMap; its "id" value is handed to the
        // detail screen.
        HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);

        Intent aa = new Intent(AAHUodongAty.this, HuodongHdxiangqingAty.class);
        aa.putExtra("id", map.get("id"));
        startActivity(aa);
      }
    });

    //300ms后触发首次刷新
    final Handler handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        // Puts the list into its refreshing state, which invokes the refresh listener and so loads
        // page 1 on first display.
        liv_huodong_aaliebiao.setRefreshing(false);
        return true;
      }
    });
    handler.sendEmptyMessageDelayed(0, 300);
  }

  public void loadDatas(final boolean refresh) throws JSONException {
    if (refresh) {
      page = 1;
    } else {
      page++;
    }

    RequestParams request = new RequestParams();
    JSONObject object = new JSONObject();

    String phone = SharedPloginUtils.getValue(AAHUodongAty.this, "phone", "");
    String userid = SharedPloginUtils.getValue(AAHUodongAty.this, "userid", "");
    object.put("login_user", phone);
    object.put("now_userid", userid);
    object.put("leixing", "");
    object.put("paixu", "1");
    object.put("page", page);
    object.put("type", "3");
    request.addBodyParameter("json",object.toString());

    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONG, request, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {

        // The indicator is cleared first, so it stops even if parsing or the adapter update
        // throws.
        liv_huodong_aaliebiao.onRefreshComplete();
        int code = responseInfo.statusCode;
        String json = responseInfo.result;

       ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(json);
        // A refresh rebuilds the adapter from this page's rows. When loading more, the rows are
        // appended to the list held by the attached adapter, which is then notified.
        if (refresh || adapter == null){
          datas = list;
          adapter = new ShouyehequnAdapter(AAHUodongAty.this,datas);
          liv_huodong_aaliebiao.setAdapter(adapter);
        }else {
          datas.addAll(list);
          adapter.notifyDataSetChanged();
        }

        // Once count equals the page just loaded, only pull-down refresh stays available; nothing
        // in this class sets the mode back to BOTH.
        if (count == page){
          liv_huodong_aaliebiao.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
      }

      @Override
      public void onFailure(HttpException e, String s) {

        liv_huodong_aaliebiao.onRefreshComplete();
        ToastUtils.show(AAHUodongAty.this,String.valueOf(s));
      }
    });
  }
}
