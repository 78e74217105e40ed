/*
 * Lists the rows the server returns for action "my_baohd" and the stored user, and opens
 * XiangmuGlAty for the tapped row. initParams wires the back button, starts the load and sets the
 * row listener. getdata sends the request as one "json" form field to IPConfig.FAGONYI; on success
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
 * 我的活动
 */
public class XiangmuWhuodongAty extends BaseActivity {
    @ViewInject(R.id.liv_xiangmuhuodong)
    ListView liv_xiangmuhuodong;
    /**
     * The field is bound to R.id.im_xiangmuhuodong_backs, whose name differs from the field's by
     * its trailing s.
     */
    @ViewInject(R.id.im_xiangmuhuodong_backs)
    ImageView im_xiangmuhuodong_back;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_wohuodong;
    }

    @Override
    protected void initParams() {
        im_xiangmuhuodong_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only this one request is made, with no reload on restart, so the list shows what it got
        // when the screen opened.
        getdata();
        liv_xiangmuhuodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's map comes from the adapter; only its "id" value is forwarded.
                HashMap<String, String> map = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent = new Intent(XiangmuWhuodongAty.this,XiangmuGlAty.class);
                intent.putExtra("id",map.get("id"));
                startActivity(intent);
            }
        });
    }

    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        String userid = SharedPloginUtils.getValue(XiangmuWhuodongAty.this,"userid","");
        try {
            // The action value alone selects this list on the shared endpoint; userid scopes it to
            // the stored user.
            json.put("action","my_baohd");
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

                // An empty or unparsable response gives whatever list JSONUtils returns, and it is
                // bound as is.
                ArrayList<Map<String,String>> list = JSONUtils.parseKeyAndValueToMapList(info);
                HUodonggonyiadapter adapter = new HUodonggonyiadapter(XiangmuWhuodongAty.this,list);
                liv_xiangmuhuodong.setAdapter(adapter);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure leaves the list empty, because no adapter has been set yet.
                ToastUtils.show(XiangmuWhuodongAty.this, String.valueOf(s));
            }
        });
    }
}
