/*
 * Shows the thread behind one message. It reads the message id and sender name from the launching
 * Intent, then posts the id with action "view" to the same messages endpoint the list screen uses.
 * The list is filled with one map per item returned. The name is not sent; it goes to
 * XiaoxixqAdapter to prefix rows. Unlike the list screen, the response's status is not checked
 * before the adapter is set.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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

/**
 * 消息详情
 */
public class XiaoxiXqAty extends BaseActivity {

    @ViewInject(R.id.liv_xiaoxq)
    ListView liv_xiaoxq;
    @ViewInject(R.id.im_xiaoxixq_back)
    ImageView im_xiaoxixq_back;
    /**
     * Both come from the Intent extras "id" and "name"; each is null when the launching Intent did
     * not carry it.
     */
    String id;
    String name;

    @Override
    protected int getLayoutId() {
        return R.layout.xiaoxi_xq;
    }

    @Override
    protected void initParams() throws JSONException {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        im_xiaoxixq_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called after id is assigned, since getdata puts it into the request body.
        getdata();
    }

    // http／／请求参数
    private void getdata() {
        RequestParams params = new RequestParams();
        org.json.JSONObject jsonobj = new JSONObject();
        String now_userid = SharedPloginUtils.getValue(this, "userid", "");
        try {
            jsonobj.put("now_userid", now_userid);
            // action "view" plus id is what separates this request from the list request, which
            // posts to the same endpoint without them.
            jsonobj.put("action", "view");
            jsonobj.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonobj.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XIAOXI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                ArrayList<Map<String, String>> parseKeyAndValueToMapList = JSONUtils.parseKeyAndValueToMapList(json);
                // name is handed down so rows that are not replies can show it after "回复 ".
                liv_xiaoxq.setAdapter(new XiaoxixqAdapter(XiaoxiXqAty.this, parseKeyAndValueToMapList,name));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(XiaoxiXqAty.this, String.valueOf(msg));
            }
        });
    }

}
