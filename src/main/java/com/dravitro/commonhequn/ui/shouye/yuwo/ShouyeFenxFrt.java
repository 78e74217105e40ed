/*
 * Fetches a list for the stored user and lets a tap on a row open HuodongHdxiangqingAty for that
 * row. initParams starts the POST to IPConfig.GAUNZHUHUODONG with action "list" and then attaches
 * the click listener. The reply is parsed into string maps and given to ShouyewofenxAdapter. A
 * click reads the row map back through the list view and passes its "id" value as an intent extra.
 * Because the request is asynchronous, the listener is already in place before any rows exist.
 */
package com.dravitro.commonhequn.ui.shouye.yuwo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyewofenxAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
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

public class ShouyeFenxFrt extends BaseFragment {

    @ViewInject(R.id.liv_fenxiang)
    ListView liv_fenxiang;

    @Override
    protected void initParams() {
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows come from the adapter set in onSuccess; before a reply arrives the list is empty,
        // so no click can reach this code.
        liv_fenxiang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The cast needs the adapter's getItem to return the parsed row map and that map
                // to be a HashMap; any other Map type throws ClassCastException here.
                HashMap<String, String> maps = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent = new Intent(getActivity(), HuodongHdxiangqingAty.class);
                // A row with no "id" key puts a null extra into the intent.
                intent.putExtra("id", maps.get("id"));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the one-field "json" form body and sends it; the result only reaches the list view
     * through the callback below.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // The user id goes under the key "userid"; "" is sent when none is stored.
        json.put("userid", SharedPloginUtils.getValue(getActivity(), "userid", ""));
        json.put("action", "list");
        params.addBodyParameter("json", json.toString());

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.GAUNZHUHUODONG, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String string = responseInfo.result;
                ArrayList<Map<String, String>> listMap = JSONUtils.parseKeyAndValueToMapList(string);
                // The parsed list goes to the adapter with no size check, so an empty reply simply
                // shows no rows.
                liv_fenxiang.setAdapter(new ShouyewofenxAdapter(getActivity(), listMap));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // String.valueOf gives the text "null" when the library passes no message.
                ToastUtils.show(getActivity(), String.valueOf(msg));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_wofenxiang;
    }
}
