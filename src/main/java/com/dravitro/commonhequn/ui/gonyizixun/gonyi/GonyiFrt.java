/*
 * Shows a paged list of items fetched by POST from IPConfig.AIXINJIELI with action "zhishi",
 * inside a list that can be pulled from either end. A pull from the top reloads page 1. A pull
 * from the bottom asks for the next page. initParams wires the pull listener, and 300 ms later
 * puts the list into its refreshing state, which fires that listener and so loads the first page.
 * The fields page, datalist and adapter carry state from one loadDatas call to its callback and to
 * the next call. A tap opens the detail screen only when a user id is stored.
 */
package com.dravitro.commonhequn.ui.gonyizixun.gonyi;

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
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.entity.Gonyizx;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyegonyiXiangqingAty;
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

public class GonyiFrt extends BaseFragment {
    @ViewInject(R.id.liv_faxian_gonyi)
    private PullToRefreshListView liv_faxian_gonyi;
    @ViewInject(R.id.tv_shouyezhixun_back)
    private ImageView tv_shouyezhixun_back;
    FaxianGonyiAdapter adapter;
    private List<Gonyizx> datalist;
    /**
     * Page number sent to the server. loadDatas sets it before each request, so it always names
     * the page being requested.
     */
    private int page;
    private int count;

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_gonyi;
    }

    @Override
    protected void initParams() {
        // BOTH lets the user pull down from the top to reload and pull up from the end to load
        // more; the success callback may later narrow this to PULL_FROM_START.
        liv_faxian_gonyi.setMode(PullToRefreshBase.Mode.BOTH);
        liv_faxian_gonyi.setScrollingWhileRefreshingEnabled(true);
        liv_faxian_gonyi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "010" is only the fallback returned when no "userid" is stored, so this value
                // means the user is not logged in.
                String stringLogin = SharedPloginUtils.getValue(getActivity(), "userid", "010");
                if (stringLogin.equals("010")) {
                    ToastUtils.show(getActivity(), "请进行登录进行查看");
                } else {
                    Intent intent = new Intent(getActivity(), ShouyegonyiXiangqingAty.class);
                    // The pull-to-refresh list puts its own header row at position 0, so adapter
                    // index = position - 1; tapping the first data row gives position 1 and reads
                    // item 0.
                    intent.putExtra("id", ((Gonyizx) adapter.getItem(position - 1)).getId());
                    startActivity(intent);
                }
            }
        });

        liv_faxian_gonyi.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("---------------->刷新的时候会被执行" + liv_faxian_gonyi.getScrollY());
                try {
                    // Pulling down from the top leaves scrollY at or below 0 and reloads from page
                    // 1. Pulling up from the end gives a positive scrollY and loads the next page.
                    loadDatas(liv_faxian_gonyi.getScrollY() <= 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // The library's setRefreshing starts a refresh and calls the refresh listener
                // above; the false argument only skips scrolling the header into view.
                liv_faxian_gonyi.setRefreshing(false);
                return true;
            }
        }).sendEmptyMessageDelayed(0, 300);
    }

    public void loadDatas(final boolean refresh) throws JSONException {
        // Example: after a refresh page is 1; two pull-ups then request pages 2 and 3.
        if (refresh) {
            page = 1;
        } else {
            page++;
        }
        RequestParams params = new RequestParams();
        // 参数(json格式的字符串)
        JSONObject jsonObject = new JSONObject();
        // Both values fall back to empty strings when nothing is stored, and are sent as they are.
        String myPhone = SharedPloginUtils.getValue(getActivity(), "phone", "");

        String myId = SharedPloginUtils.getValue(getActivity(), "userid", "");

        jsonObject.put("login_user", myPhone);
        jsonObject.put("now_userid", myId);
        jsonObject.put("action", "zhishi");
        jsonObject.put("page", page);
        // The server reads the whole request from one form field, "json", holding the serialized
        // object.
        params.addBodyParameter("json", jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.AIXINJIELI, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The pull indicator is closed first, before any parsing, so it stops even if
                // handling the body fails.
                liv_faxian_gonyi.onRefreshComplete();
                int statusCode = responseInfo.statusCode;

                String result = responseInfo.result;
                // The body is split into a key-to-string map; the "zs" entry holds the page's rows
                // as a JSON array string that Gson turns into Gonyizx objects.
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                List<Gonyizx> functionlist = new Gson().fromJson(map.get("zs"), new TypeToken<List<Gonyizx>>() {
                }.getType());

                // A refresh starts a new adapter with the first page; later pages are appended
                // to the rows already shown.
                if (refresh || adapter == null) {
                    // The rows are copied into a new list that this fragment owns, so later pages
                    // can be appended to it.
                    datalist = new ArrayList<Gonyizx>(functionlist);
                    adapter = new FaxianGonyiAdapter(getActivity(), datalist);
                    liv_faxian_gonyi.setAdapter(adapter);
                } else {
                    datalist.addAll(functionlist);
                    adapter.notifyDataSetChanged();
                }

                if (refresh) {
                    liv_faxian_gonyi.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Once page equals count, the list is limited to pulling from the start, so no
                // further page can be requested by pulling up.
                if (count == page) {
                    liv_faxian_gonyi.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the indicator is still closed and a toast is shown. page has already
                // been changed for this request.
                liv_faxian_gonyi.onRefreshComplete();
                ToastUtils.show(getActivity(), "网络异常");
                L.e("gonyiAty", String.valueOf(msg));
            }
        });

    }

}
