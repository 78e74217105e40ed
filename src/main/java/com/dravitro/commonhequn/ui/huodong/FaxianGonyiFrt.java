/*
 * Fragment that shows a pull-to-refresh list and pages through the "qiuzhu" action of
 * IPConfig.AIXINJIELI. A refresh started 300 ms after setup triggers the listener, which calls
 * loadDatas with true when the list is at the top and false otherwise. loadDatas updates the page
 * counter, posts the request and parses the rows from the reply's "zs" value. Tapping an item
 * opens ShouyegonyiXiangqingAty with fields copied from that row.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyegonyiXiangqingAty;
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

public class FaxianGonyiFrt extends BaseFragment {

  /**
   * Last requested page. It is reset to 1 on refresh and incremented by one for each load-more.
   */
  int page;
  int count;
  @ViewInject(R.id.liv_faxian_gonyi) PullToRefreshListView liv_faxian_gonyi;

  @Override
  protected int getLayoutId() {
    return R.layout.shouye_gonyi;
  }

  @Override
  protected void initParams() {
    liv_faxian_gonyi.setMode(PullToRefreshBase.Mode.BOTH);
    liv_faxian_gonyi.setScrollingWhileRefreshingEnabled(true);
    liv_faxian_gonyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Row keys are renamed for the detail screen: contents goes out as neirong, posttime as
        // shijian and number as shu. A key absent from the row is passed as null.
        HashMap<String,String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
        Intent aa = new Intent(getActivity(), ShouyegonyiXiangqingAty.class);
        aa.putExtra("neirong",map.get("contents"));
        aa.putExtra("shijian",map.get("posttime"));
        aa.putExtra("shu",map.get("number"));
        startActivity(aa);
      }
    });

    liv_faxian_gonyi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

      @Override
      public void onRefresh(PullToRefreshBase<ListView> refreshView) {

        System.out.println("---------------->刷新的时候会被执行" + liv_faxian_gonyi.getScrollY());
        try {
          // A scroll offset of 0 or less means a top refresh, resetting page to 1.
          loadDatas(liv_faxian_gonyi.getScrollY() <= 0);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
    //300ms后触发首次刷新
    final Handler handler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        // Starts the first refresh, so the listener above loads page 1.
        liv_faxian_gonyi.setRefreshing(false);
        return true;
      }
    });
    handler.sendEmptyMessageDelayed(0, 300);
  }

  public void loadDatas(final  boolean refresh) throws JSONException {
    if (refresh){
      page = 1;
    }else {
      page++;
    }
    RequestParams request = new RequestParams();
    JSONObject object = new JSONObject();

    String phone = SharedPloginUtils.getValue(FaxianGonyiFrt.this.getActivity(), "phone", "");
    String userid = SharedPloginUtils.getValue(FaxianGonyiFrt.this.getActivity(), "userid", "");
    object.put("login_user", phone);
    object.put("now_userid", userid);
    // Unlike FaxianQiuzhuFrt, page here is sent as a number, not a string.
    object.put("action","qiuzhu");
    object.put("page", page);
    request.addBodyParameter("json",object.toString());

    HttpUtils httpUtils = new HttpUtils();
    httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.AIXINJIELI, request, new RequestCallBack<String>() {
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {

        // Cleared before parsing so the indicator stops even if parsing throws.
        liv_faxian_gonyi.onRefreshComplete();
        int code = responseInfo.statusCode;
        String json = responseInfo.result;
        Map<String,String> map = JSONUtils.parseKeyAndValueToMap(json);

        // The rows arrive as JSON text under the top-level "zs" key and are parsed in a second
        // step.
        String zs = map.get("zs");
        ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(zs);
        // When count equals the page just loaded, load-more is turned off and only pull-down
        // refresh remains.
        if (count == page){
          liv_faxian_gonyi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
      }

      @Override
      public void onFailure(HttpException e, String s) {

        liv_faxian_gonyi.onRefreshComplete();
        ToastUtils.show(FaxianGonyiFrt.this.getActivity(),String.valueOf(s));
      }
    });

  }
}
