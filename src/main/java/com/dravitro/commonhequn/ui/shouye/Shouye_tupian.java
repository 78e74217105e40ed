/*
 * Lists shared pictures in a pull-to-refresh list that pages in both directions. Each load posts a
 * JSON body of userid, page, type and nick to the picture endpoint and parses the reply as a JSON
 * array. The search screen returns a nick and a type with result code 22, which resets to page 1
 * and reloads with those filters. The fields page, nick, type and returnphoto are shared between
 * the refresh path and the search-result path. Logged-out users are stopped before search or
 * detail opens.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.TupianxcFenxinagAdp;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.TupianFenxiang;
import com.dravitro.commonhequn.http.IPConfig;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片分享
 */
public class Shouye_tupian extends BaseActivity {
    @ViewInject(R.id.tv_shouyetupian_back)
    ImageView tv_shouyetupian_back;
    @ViewInject(R.id.liv_shouye_tu)
    PullToRefreshListView liv_shouye_tu;
    @ViewInject(R.id.im_shouye_shou)
    ImageView im_shouye_shou;
    /**
     * True once search filters are applied; the next refresh clears it, resetting the filters if
     * the list is empty.
     */
    boolean returnphoto;
    @ViewInject(R.id.tv_dongtai_sends)
    TextView tv_dongtai_send;
    /**
     * Current page, starting at 1; loadDatas moves it down or up by one and never takes it below
     * 1.
     */
    int page = 1;
    int count;
    /**
     * Default filters: no nick and type "1"; a refresh after a search that left the list empty
     * restores them.
     */
    String nick = "";
    String type = "1";
    List<TupianFenxiang> list;
    TupianxcFenxinagAdp adapter;



    @Override
    protected int getLayoutId() {
       return R.layout.shouye_tupian;
    }

    @Override
    protected void initParams() {

        tv_shouyetupian_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // BOTH lets the user pull down from the top and up from the bottom.
        liv_shouye_tu.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新模式 可以上下
        liv_shouye_tu.setScrollingWhileRefreshingEnabled(true);
        // 设置滑动
        liv_shouye_tu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                System.out.println("---------------->刷新的时候会被执行"
                        + liv_shouye_tu.getScrollY());
                try {
                    // Only resets when a search was applied and list holds nothing, so an empty
                    // search result does not stick on the next pull.
                    if (returnphoto && (list == null || list.size() <= 0)) {
                        nick = "";
                        type = "1";
                        page = 1;
                        returnphoto = false;
                    }
                    // A positive scroll offset is taken as a pull from the bottom and loads the
                    // next page; zero or negative refreshes toward the previous page.
                    loadDatas(liv_shouye_tu.getScrollY() > 0 ? false : true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // 300 ms after setup, puts the list into its refreshing state without scrolling to the
        // refresh view.
        new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                liv_shouye_tu.setRefreshing(false);
                return true;
            }
        }).sendEmptyMessageDelayed(0, 300);


        im_shouye_shou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // "010" marks a user who is not logged in; a missing userid counts as "010", as in
                // the item click.
                if (SharedPloginUtils.getValue(Shouye_tupian.this, "userid", "010").equals("010")) {
                    ToastUtils.show(Shouye_tupian.this, "请进行登录进行查看");
                } else {


                    Intent intent = new Intent(Shouye_tupian.this, ShouyeTuSsAty.class);

                    // Request code 11 is matched in onActivityResult, where result code 22 carries
                    // the search filters.
                    startActivityForResult(intent, 11);}
            }
        });


        liv_shouye_tu .setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (SharedPloginUtils.getValue(Shouye_tupian.this, "userid", "010").equals("010")) {
                    ToastUtils.show(Shouye_tupian.this, "请进行登录进行查看");
                    return;
                }
                Intent intent = new Intent(Shouye_tupian.this, ShouyeTxcuxqAty.class);
                // Item positions are offset by one for the list's refresh header, so position 1 is
                // the first picture.
                TupianFenxiang list1 = (TupianFenxiang) adapter.getItem(position - 1);
                intent.putExtra("id", list1.getId());
                startActivity(intent);
            }
        });



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 11:

                // Any other result code from the search screen leaves filters and list unchanged.
                if (resultCode == 22) {
                    nick = data.getStringExtra("nick");
                    type = data.getStringExtra("type");
                    if (resultCode == 22) {
                        returnphoto = true;
                    }
                    // A new search always starts from the first page.
                    page = 1;

                    RequestParams params = new RequestParams();
                    JSONObject jsonObject = new JSONObject();
                    String id = SharedPloginUtils.getValue(this, "userid", "");
                    try {
                        jsonObject.put("userid", id);
                        jsonObject.put("type", type);
                        jsonObject.put("nick", nick);
                        jsonObject.put("page", page);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The whole request goes as one form field named "json" holding the serialized
                    // object.
                    params.addBodyParameter("json", jsonObject.toString());
                    HttpUtils body = new HttpUtils();

                    body.send(HttpRequest.HttpMethod.POST, IPConfig.XINXAINGCE, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            int code = responseInfo.statusCode;
                            String result = responseInfo.result;

                            try {
                                list.clear();
                            } catch (Exception E) {

                            }
                            Gson gson = new Gson();

                            // The reply is parsed as an array of pictures, and the list and
                            // adapter are both replaced with it.
                            List<TupianFenxiang> data = gson.fromJson(result, new TypeToken<List<TupianFenxiang>>() {
                            }.getType());
                            list = data;
                            adapter = new TupianxcFenxinagAdp(Shouye_tupian.this, data);

                            liv_shouye_tu.setAdapter(adapter);
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            ToastUtils.show(Shouye_tupian.this, String.valueOf(s));
                        }
                    });


                }
                break;

        }
    }

    /**
     * Steps page, then posts the request. On refresh, page goes down by one but stays at 1 at the
     * bottom, for example 3 to 2 and 1 to 1. When loading more, page goes up, for example 1 to 2.
     * The reply replaces the adapter with that page's items only, so the list shows one page at a
     * time.
     */
    private void loadDatas(final boolean refresh) throws JSONException {
        if (refresh) {
            if (page != 1) { // 如果当前页数不为第一页，则数据刷新为当前页的前一页
                page--;
            } else
                page = 1;
        } else
            page++;

        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String id = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("userid", id);
        jsonObject.put("page", page);
        jsonObject.put("type", type);
        jsonObject.put("nick", nick);
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils body = new HttpUtils();
        body.send(HttpRequest.HttpMethod.POST, IPConfig.XINXAINGCE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                // Ends the pull indicator before parsing, so it retracts even when the page is
                // empty.
                liv_shouye_tu.onRefreshComplete();
                String result = responseInfo.result;

                try {
                    list.clear();
                } catch (Exception E) {
                }
                Gson gson = new Gson();
                List<TupianFenxiang> data = gson.fromJson(result, new TypeToken<List<TupianFenxiang>>() {
                }.getType());
                Log.d("Shouye_tupian", "onSuccess: "+result);
                // A non-empty page gets a new adapter; an empty page keeps showing the previous
                // items.
                if (data.size() != 0) {
                    adapter = new   TupianxcFenxinagAdp(Shouye_tupian.this, data);
                    liv_shouye_tu.setAdapter(adapter);
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A refresh sets the adapter again even when it was just replaced above.
                if (refresh) {
                    liv_shouye_tu.setAdapter(adapter);
                } else if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

//                当请求的当前页数等于数据的总页数时，将刷新模式改为PULL_FROM_START
                if (count == page) {
                    liv_shouye_tu.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the indicator is closed and the server's message is shown; page keeps
                // its stepped value.
                liv_shouye_tu.onRefreshComplete();
                ToastUtils.show(Shouye_tupian. this, String.valueOf(s));
            }
        });


    }







}
