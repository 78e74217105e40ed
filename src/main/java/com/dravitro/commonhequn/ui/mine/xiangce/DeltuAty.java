/*
 * Shows a grid screen whose back button closes it; initParams wires only that button. getdata
 * posts a JSON request with action "list" and the stored userid to IPConfig.XIANGCE. On success it
 * shows the raw reply as a toast, then the "id" of the first parsed entry.
 */
package com.dravitro.commonhequn.ui.mine.xiangce;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeltuAty extends BaseActivity {
    @ViewInject(R.id.gr_xaingcedel_liebiao)
    GridView gr_xaingcedel_liebiao;
    @ViewInject(R.id.tv_xiangcedel_backss)
    TextView tv_xiangcedel_backss;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangce_del;
    }

    @Override
    protected void initParams() {
        tv_xiangcedel_backss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 获取数据
     */
    private void  getdata(){
        RequestParams params =new RequestParams();
        JSONObject object = new JSONObject();
        String phone= SharedPloginUtils.getValue(this,"phone","");
        String userid= SharedPloginUtils.getValue(this,"userid","");
        // If put throws a JSONException, it is caught and printed, and the request is still sent
        // with whatever fields were already added.
        try {
            object.put("userid",userid);
            object.put("action","list");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",object.toString());
        HttpUtils https =new HttpUtils();
        https.send(HttpRequest.HttpMethod.POST, IPConfig.XIANGCE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                int code=info.statusCode;
                String date=info.result;
                // The reply is shown twice. First it appears as raw text. Then
                // JSONUtils.parseKeyAndValueToMapList splits it into one map per entry, and the
                // first entry's "id" is shown.
                ToastUtils.show(DeltuAty.this,date);
               ArrayList<Map<String,String>>listmap= JSONUtils.parseKeyAndValueToMapList(date);
                ToastUtils.show(DeltuAty.this,listmap.get(0).get("id"));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null failure message into the text null before it reaches
                // the toast.
                ToastUtils.show(DeltuAty.this,String.valueOf(s));
            }
        });
    }
}
