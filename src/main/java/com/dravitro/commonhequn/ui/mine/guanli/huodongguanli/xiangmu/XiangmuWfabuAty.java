/*
 * Lists the rows the server returns for action "mine" and the stored user, and opens XiangmuGlAty
 * for the tapped row. initParams wires the back button, starts the load and sets the row listener.
 * getdata posts the request as one "json" form field to IPConfig.FAGONYI; on success it builds a
 * HUodonggonyiadapter over the parsed rows, and on failure it shows the library's message. The
 * screen differs from its sibling lists in that it passes both id and type on.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HUodonggonyiadapter;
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

public class XiangmuWfabuAty extends BaseActivity {
    @ViewInject(R.id.im_xiangmufabu_back)
    ImageView im_xiangmufabu_back;
    @ViewInject(R.id.liv_xiangmufabu)
    ListView liv_xiangmufabu;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_wofabu;
    }

    @Override
    protected void initParams() {
        im_xiangmufabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The load finishes asynchronously, so the listener set just after it is in place before
        // any row exists.
        getdata();
        liv_xiangmufabu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each row is a string map from JSONUtils, read here through the adapter.
                HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent = new Intent(XiangmuWfabuAty.this,XiangmuGlAty.class);
                intent.putExtra("id",map.get("id"));
                // The row's "type" is passed on with its id; XiangmuGlAty gets null for type if
                // the row has no such key.
                intent.putExtra("type",map.get("type"));
                startActivity(intent);
            }
        });
    }

    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // Stored userid, or an empty string when none is saved; either way it goes into the
        // request.
        String userid = SharedPloginUtils.getValue(XiangmuWfabuAty.this,"userid","");
        try {
            json.put("action","mine");
            json.put("userid",userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",json.toString());
        HttpUtils  hu = new HttpUtils();
        // Same endpoint as the other lists; only the action value selects what the server returns.
        hu.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                final String info = responseInfo.result;
                ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(info);
                // A fresh adapter is built on every success, empty result included, so an empty
                // response leaves a blank list with no message.
                HUodonggonyiadapter adapter = new HUodonggonyiadapter(XiangmuWfabuAty.this, list);
                liv_xiangmufabu.setAdapter(adapter);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The message string from the library is shown as is, through String.valueOf so a
                // null shows as "null".
                ToastUtils.show(XiangmuWfabuAty.this, String.valueOf(s));
            }
        });

    }
}
