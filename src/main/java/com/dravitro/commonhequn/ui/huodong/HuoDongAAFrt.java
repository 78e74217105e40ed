/*
 * Shows a pageable list of entries fetched from the server. Pulling down reloads from the first
 * page, pulling up fetches the next one, and tapping a row opens a detail screen. initParams binds
 * the adapter to the shared list, wires the listeners and starts loading. loadDatas posts the
 * current page number with stored login values, and its callback replaces or extends the list
 * before telling the adapter to redraw. The page field is shared between the refresh listeners and
 * the callback, so its value when the response arrives decides whether the list is cleared.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongAAFrt extends BaseFragment {
    @ViewInject(R.id.liv_huodong_aa)
    PullToRefreshListView liv_huodong_aa;
    int count;
    ShouyehequnAdapter adapter;
    /**
     * Backing list owned here and handed to the adapter by reference, so rows added in the
     * callback appear once notifyDataSetChanged runs.
     */
    ArrayList<Map<String, String>> list;
    /**
     * One-based page number sent to the server: 1 means the list is rebuilt, and any higher value
     * means results are appended.
     */
    int page = 1;


    public HuoDongAAFrt() {
        super();
        // Created in the constructor so the list already exists when initParams builds the adapter
        // around it.
        list = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.huodong_aa;
    }

    @Override
    protected void initParams() {
        adapter = new ShouyehequnAdapter(getActivity(), list);
        liv_huodong_aa.setAdapter(adapter);
        try {
            loadDatas();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // BOTH enables the pull-down and pull-up gestures, each handled by the two-way listener
        // below.
        liv_huodong_aa.setMode(PullToRefreshBase.Mode.BOTH);
        liv_huodong_aa.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Resetting to 1 makes the next response replace the current rows rather than
                // append to them.
                page = 1;
                try {
                    loadDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incremented before the request, so a pull-up from page 1 asks for page 2 and its
                // rows are appended.
                page++;
                try {
                    loadDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        liv_huodong_aa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row item is the map built by JSONUtils for that entry, and its "id" value is
                // what the detail screen receives.
                HashMap<String, String> hashMap = (HashMap<String, String>) parent
                        .getItemAtPosition(position);
                Intent intent = new Intent(getActivity(),
                        HuodongHdxiangqingAty.class);
                intent.putExtra("id", hashMap.get("id"));
                startActivity(intent);
            }
        });
        // Handler created on the main thread; its callback calls loadDatas again when the delayed
        // message arrives.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    loadDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Sends the message 300 ms after setup, so a second load of the current page follows the
        // one started above.
        handler.sendEmptyMessageDelayed(0, 300);
    }

    /**
     * Builds a JSON object of login values and listing options, sends it as the single form field
     * "json" in a POST to IPConfig.HUODONG and fills the list from the response; the JSONException
     * can only come from building that object.
     */
    public void loadDatas() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone = SharedPloginUtils.getValue(getActivity(), "phone", "");
        String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
        Log.e("msj____", phone + "asdfasdf" + userid);
        jsonObject.put("login_user", phone);
        jsonObject.put("now_userid", userid);
        jsonObject.put("leixing", "");
        jsonObject.put("paixu", "1");
        jsonObject.put("page", page);
        jsonObject.put("type", "3");
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONG,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> stringResponseInfo) {
                        // Ends the pull animation first, so the list leaves its refreshing state
                        // whatever the response holds.
                        liv_huodong_aa.onRefreshComplete();
                        int statusCode = stringResponseInfo.statusCode;
                        String result = stringResponseInfo.result;
                        ArrayList<Map<String, String>> lists = JSONUtils
                                .parseKeyAndValueToMapList(result);
                        // the first page replaces what is shown instead of appending to it
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(lists);
                        adapter.notifyDataSetChanged();
                        list.size();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure the pull animation also stops and the library's message is
                        // shown, while the list keeps its current rows.
                        liv_huodong_aa.onRefreshComplete();

                        ToastUtils.show(getActivity(), String.valueOf(s));
                    }
                });
    }
}
