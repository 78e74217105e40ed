/*
 * Lists the rows the server returns for action "my_bao" and the stored user, and opens
 * XiangmuGlAty for the tapped row. initParams wires the back button, starts the load and sets the
 * row listener. getdata posts the request as one "json" form field to IPConfig.FAGONYI; on success
 * it binds the parsed rows through HUodonggonyiadapter, and on failure it shows the library's
 * message in a toast.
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

/**
 * 我报名的活动
 */
public class XiangmuWbaomingAty extends BaseActivity {
    @ViewInject(R.id.liv_xiangmubaoming)
    ListView liv_xiangmubaoming;
    @ViewInject(R.id.im_xiangmubaoming_back)
    ImageView im_xiangmubaoming_back;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_wobaoming;
    }

    @Override
    protected void initParams() {
        im_xiangmubaoming_back.setOnClickListener(new View.OnClickListener() { //返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The response comes back later through the callback, so setting the row listener after
        // this call still covers every row.
        getdata();
        liv_xiangmubaoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent = new Intent(XiangmuWbaomingAty.this,XiangmuGlAty.class);
                // Only the row's id is passed on, where the publish list also passes type.
                intent.putExtra("id",map.get("id"));
                startActivity(intent);
            }
        });
    }

    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // An empty string is sent when no userid is stored.
        String userid = SharedPloginUtils.getValue(XiangmuWbaomingAty.this,"userid","");
        try {
            json.put("action","my_bao");
            json.put("userid",userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",json.toString());
        HttpUtils  hu = new HttpUtils();
        hu.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                String info = responseInfo.result;
                ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(info);
                // A new adapter is set even for an empty result, which clears the list without a
                // toast, unlike the photo grid screen.
                liv_xiangmubaoming.setAdapter(new HUodonggonyiadapter(XiangmuWbaomingAty.this, list));

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The list keeps whatever adapter it had, or none on the first load.
                ToastUtils.show(XiangmuWbaomingAty.this, String.valueOf(s));
            }
        });

    }
}
