/*
 * Shows a pull-to-refresh list of shared photos, loaded page by page from the server, and opens a
 * detail screen for a tapped row. getdata posts the current page with the stored user id and flag
 * "2", then reads the "showphoto" array from the reply with Gson. A page 1 reply replaces the
 * shared list that the adapter displays, and a later page is appended to it. Pulling down resets
 * page to 1, and pulling up advances it before requesting. Each request remembers its own page
 * number, so the reply is merged by the page it asked for, not by whatever the field holds when it
 * arrives.
 */
package com.dravitro.commonhequn.ui.huodong;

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
import com.dravitro.commonhequn.adapter.TupianFenxinagAdp;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.entity.TupianFenxiang;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyeTuxqAty;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相册fragment
 */

public class HuodongXCFrt extends BaseFragment{
    /**
     * 相册列表
     */
    @ViewInject(R.id.liv_huodong_xiangce)
    PullToRefreshListView liv_huodong_xiangce;
    /**
     * 图片分享数据集合
     */
    List<TupianFenxiang> list=new ArrayList<>();
    /**
     * 适配器
     */
    TupianFenxinagAdp adapter;
    //刷新
    int page=1;
    int count;

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_xaingce;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }


    @Override
    protected void initParams() {
        // The adapter wraps this same list instance, which getdata clears and fills, so
        // notifyDataSetChanged is enough to redraw it.
        adapter=new TupianFenxinagAdp(getActivity(), list,"0");
        liv_huodong_xiangce.setAdapter(adapter);
        try {
            // This request and the delayed one at the end of initParams both fetch page 1; a
            // page 1 result replaces the list contents, so the first page shows once.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // BOTH turns on pull-down and pull-up gestures, which land in the two handlers below.
        liv_huodong_xiangce.setMode(PullToRefreshBase.Mode.BOTH);
        liv_huodong_xiangce.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                page = 1;
                try {
                    // page goes back to 1, and the page 1 result replaces the old rows.
                    getdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                page++;
                try {
                    getdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        liv_huodong_xiangce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported here are one ahead of the data, so position n opens item n-1;
                // tapping position 3 opens item 2. Position 0 is mapped to item 0 as well, so that
                // index stays in range.
                if (position==0){
                    Intent intent = new Intent(getActivity(), ShouyeTuxqAty.class);
                    intent.putExtra("id", ((TupianFenxiang) adapter.getItem(position)).getId());
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), ShouyeTuxqAty.class);
                    intent.putExtra("id", ((TupianFenxiang) adapter.getItem(position-1)).getId());
                    startActivity(intent);
                }

            }
        });
        // The callback ignores the message's contents and returns true to mark it handled. It runs
        // on the thread that created this Handler, 300 ms after the send below.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    getdata();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        handler.sendEmptyMessageDelayed(0,300);
    }
    //数据录入
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        // An empty string is sent when no user id has been stored.
        String useid = SharedPloginUtils.getValue(getActivity(), "userid", "");
        jsonObject.put("now_userid", useid);
        jsonObject.put("flag","2");
        jsonObject.put("page",page);
        // The field is copied into a final local because page may change while the request is in
        // flight, and the callback must merge by this request's page.
        final int requestPage = page;
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.TUPIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The refresh indicator is stopped first on both success and failure, so it does
                // not keep spinning after either outcome.
                liv_huodong_xiangce.onRefreshComplete();
                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                Gson gson = new Gson();
                String showphoto = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // If the body is not JSON or lacks "showphoto", showphoto stays null, Gson
                    // returns null for it, and the list is left unchanged.
                    showphoto = jsonObject.getString("showphoto");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<TupianFenxiang> showphotos = gson.fromJson(showphoto, new TypeToken<List<TupianFenxiang>>() {
                }.getType());
                if (showphotos != null) {
                    // Example: a page 1 reply of 10 rows leaves 10 rows, and a following page 2
                    // reply of 10 rows makes 20.
                    if (requestPage == 1) {
                        list.clear();
                    }
                    list.addAll(showphotos);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                liv_huodong_xiangce.onRefreshComplete();
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                ToastUtils.show(getActivity(), String.valueOf(msg));
            }
        });
    }
}
