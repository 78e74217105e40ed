/*
 * Shows a list of help requests fetched by POST from IPConfig.AIXINJIELI with action "qiuzhu",
 * inside a list that can be pulled from either end. Rows gather in the items list across loads; a
 * refresh clears it first. Each non-empty page gets a new adapter over that same list. The first
 * load comes from the refresh started 300 ms after initParams. A tap on a data row opens the
 * detail screen only when a user id is stored.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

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
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.entity.Qiuzhu;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Qiuzhufrt extends BaseFragment {
    @ViewInject(R.id.liv_faxian_qiuzhu)
    private PullToRefreshListView liv_faxuian_qiuzhu;

    ShouyeQiuzhuAdapter adapter;
    /**
     * The one list that holds all loaded rows; each new adapter wraps this same list.
     */
    private List<Qiuzhu> items = new ArrayList<Qiuzhu>();

    /**
     * Starts at 1. A refresh moves it back by one, never below 1, and a pull-up moves it forward
     * by one.
     */
    int page = 1;
    int count;

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_qiuzhu;
    }

    @Override
    protected void initParams() {
        liv_faxuian_qiuzhu.setMode(PullToRefreshBase.Mode.BOTH);
        liv_faxuian_qiuzhu.setScrollingWhileRefreshingEnabled(true);
        liv_faxuian_qiuzhu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                System.out.println("---------------->刷新的时候会被执行" + liv_faxuian_qiuzhu.getScrollY());
                try {
                    // scrollY at or below 0 means a pull from the top (refresh); a positive value
                    // means a pull from the end (next page).
                    loadDatas(liv_faxuian_qiuzhu.getScrollY() <= 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                // setRefreshing starts a refresh and calls the listener above, which makes the
                // first request.
                liv_faxuian_qiuzhu.setRefreshing(false);

                return true;
            }
        }).sendEmptyMessageDelayed(0, 300);
        liv_faxuian_qiuzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "010" is only the fallback for a missing "userid", so it stands for not logged
                // in.
                String login = SharedPloginUtils.getValue(getActivity(), "userid", "010");
                if (login.equals("010")) {
                    ToastUtils.show(getActivity(), "请进行登录进行查看");
                } else {
                    // Position 0 is the list's header row and has no item; data rows start at 1,
                    // so adapter index = position - 1.
                    if (!(position == 0)) {
                        Intent intent = new Intent(getActivity(), ShouyeQiuzhuxiangqingAty.class);
                        intent.putExtra("id", ((Qiuzhu) adapter.getItem(position - 1)).getId());
                        startActivity(intent);
                    }
                }
            }
        });
    }



    private void loadDatas(boolean refresh) throws JSONException {

        if (refresh) {
            // Example: page 3 becomes 2 and page 1 stays 1. So a refresh requests the page before
            // the current one, not always page 1.
            page = 1 == page ? 1 : page - 1;
        } else {
            page++;
        }
        RequestParams params = new RequestParams();
        // 参数(json格式的字符串)
        JSONObject jsonObject = new JSONObject();
        String myPhone = SharedPloginUtils.getValue(getActivity(), "phone", "");

        String myId = SharedPloginUtils.getValue(getActivity(), "userid", "");

        jsonObject.put("login_user", myPhone);
        jsonObject.put("now_userid", myId);
        jsonObject.put("page", page);
        jsonObject.put("action", "qiuzhu");

        params.addBodyParameter("json",jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.AIXINJIELI, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The indicator is closed before parsing, so it stops even if handling the body
                // fails.
                liv_faxuian_qiuzhu.onRefreshComplete();

                String result = responseInfo.result;


                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                JSONUtils.parseKeyAndValueToMapList(map.get("qz"));
                List<Qiuzhu> functionlist;
                // The "qz" entry of the response holds the page's rows as a JSON array string.
                functionlist = new Gson().fromJson(map.get("qz"), new TypeToken<List<Qiuzhu>>() {
                }.getType());

                // An empty page keeps the existing adapter and its rows; a non-empty page is
                // appended to the rows loaded so far (or replaces them on refresh).
                if (!(functionlist.size() == 0)) {

                    if (refresh) {
                        items.clear();
                    }
                    items.addAll(functionlist);
                    // A fresh adapter is set on the list each time, rather than notifying the old
                    // one.
                    adapter = new ShouyeQiuzhuAdapter(getActivity(), items);
                    liv_faxuian_qiuzhu.setAdapter(adapter);
                }
                // Reached also when the page was empty. On a first load adapter can still be null
                // here; setAdapter accepts that, and the null check keeps a pull-up from calling
                // notifyDataSetChanged on nothing.
                if (refresh) {
                    liv_faxuian_qiuzhu.setAdapter(adapter);
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Once page equals count, the list is limited to pulling from the start, so no
                // more pages are requested.
                if (count == page) {
                    liv_faxuian_qiuzhu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }


            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the indicator is still closed. page keeps the value it was given for
                // this request.
                liv_faxuian_qiuzhu.onRefreshComplete();
                ToastUtils.show(getActivity(), "网络异常");
                L.e("Qiuzhu", "网络异常" + String.valueOf(msg));
            }
        });

    }

}
