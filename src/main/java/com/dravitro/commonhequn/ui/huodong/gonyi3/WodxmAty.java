/*
 * Lists the current user's items and opens one of them. getdata posts action "mine" with the
 * stored userid to IPConfig.FAGONYI and sets a HUodonggonyiadapter over the parsed list of maps;
 * until that response arrives the list has no adapter and shows nothing. Tapping an item picks the
 * next screen by its "type" value, passes its "id" and "type" along, and closes this screen.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HUodonggonyiadapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi4.FaBuwenzhangAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.HuodongFaHDAty;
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

/**
 * 我的项目
 */

public class WodxmAty extends BaseActivity {
    @ViewInject(R.id.im_xiangmuxz_back)
    ImageView im_xiangmuxz_back;
    @ViewInject(R.id.liv_xiangmuxz)
    ListView liv_xiangmuxz;
    @Override
    protected int getLayoutId() {
        return R.layout.xaingmu_xxm;
    }

    @Override
    protected void initParams() {
        im_xiangmuxz_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getdata();
        liv_xiangmuxz.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast needs the adapter's getItem to return HashMap rows; any other Map type
                // would throw ClassCastException here.
                HashMap<String,String> map= (HashMap<String, String>) parent.getItemAtPosition(position);
                // Every row needs a "type" key, since calling equals on a missing value throws.
                // Example: type "2" opens FaBuwenzhangAty, while "1" and any other value, such as
                // "3", open HuodongFaHDAty.
                if (map.get("type").equals("1")){
                    Intent intent = new Intent(WodxmAty.this, HuodongFaHDAty.class);
                    intent.putExtra("id",map.get("id"));
                    intent.putExtra("type",map.get("type"));
                    startActivity(intent);
                }else if (map.get("type").equals("2")){
                    Intent intent = new Intent(WodxmAty.this, FaBuwenzhangAty.class);
                    intent.putExtra("id",map.get("id"));
                    intent.putExtra("type",map.get("type"));
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(WodxmAty.this, HuodongFaHDAty.class);
                    intent.putExtra("id",map.get("id"));
                    intent.putExtra("type",map.get("type"));
                    startActivity(intent);
                }
                // This list closes after launching, so backing out of the opened screen skips it.
                finish();
            }
        });
    }
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject data = new JSONObject();
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            // Only the action and userid are sent; when no userid is stored, an empty string is
            // sent.
            data.put("action", "mine");
            data.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", data.toString());
        HttpUtils pUtils = new HttpUtils();
        pUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
               final  String result = responseInfo.result;
                // Each map in the parsed list becomes one row, in list order.
                ArrayList<Map<String, String>> maps = JSONUtils.parseKeyAndValueToMapList(result);
                liv_xiangmuxz.setAdapter(new HUodonggonyiadapter(WodxmAty.this,maps));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf shows "null" when no failure message is given.
                ToastUtils.show(WodxmAty.this, String.valueOf(s));
            }
        });
    }
}
