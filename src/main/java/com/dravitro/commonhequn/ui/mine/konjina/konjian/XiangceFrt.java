/*
 * Shows a grid of entries from the XIANGCE endpoint and opens a detail screen on tap. initParams
 * stores the userid, starts the request with action "list", and registers the item click listener.
 * Unlike the sibling fragments, the whole reply body is parsed directly into a list of row maps,
 * and that list backs XiangcelieAdapter. Tapping a cell reads that row's "id" and starts
 * xiangcezhaoAty with it as the "id" extra. Failures show the error text as a toast.
 */
package com.dravitro.commonhequn.ui.mine.konjina.konjian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.xiangce.XiangcelieAdapter;
import com.dravitro.commonhequn.ui.mine.xiangce.xiangcezhaoAty;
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

public class XiangceFrt extends BaseFragment {

    @ViewInject(R.id.gr_konjiaxaingce)
    GridView gr_konjiaxaingce;

    /**
     * Stored userid, set in initParams before getjuankuan runs and sent as the "userid" field.
     */
    String id;
    @Override
    protected int getLayoutId() {
        return R.layout.konjian_xiangce;
    }
    @Override
    protected void initParams() {
        id =  SharedPloginUtils.getValue(getActivity(),"userid","");
        try {
            // The fetch runs asynchronously, so clicks can only reach rows once onSuccess has set
            // the adapter; registering the listener afterwards does no harm.
            getjuankuan();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gr_konjiaxaingce.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int post, long l) {
                // The cast requires the adapter to return HashMap instances from getItem; any
                // other Map type would throw ClassCastException here.
                HashMap<String, String> hashMap = (HashMap<String, String>) adapterView.getItemAtPosition(post);
                Intent intent = new Intent(getActivity(), xiangcezhaoAty.class);
                // The row's "id" value is forwarded unchanged as the "id" extra; a row without
                // that key passes null.
                String xid = hashMap.get("id");
                intent.putExtra("id",xid);
                startActivity(intent);
            }
        });
    }

    private void getjuankuan() throws JSONException {
        RequestParams params = new RequestParams();
        org.json.JSONObject json = new org.json.JSONObject();
        String mobile = SharedPloginUtils.getValue(getActivity(), "phone", "");
        String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");
        // The field id is sent under "userid", so the request depends on initParams having set it.
        json.put("userid", id);
        json.put("action", "list");
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status = responseInfo.statusCode;
                // The body is expected to be a list at the top level, with no wrapping key as in
                // the KONJIAN fragments.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);

                XiangcelieAdapter adapter = new XiangcelieAdapter(getActivity(), list);
                gr_konjiaxaingce.setAdapter(adapter);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf shows a null message as "null" instead of throwing.
                ToastUtils.show(getActivity(), String.valueOf(s));
            }
        });
    }

}
