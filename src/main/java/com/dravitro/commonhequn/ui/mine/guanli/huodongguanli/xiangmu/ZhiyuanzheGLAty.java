/*
 * Shows a list of volunteers for one activity, taking id and type from the intent and posting a
 * JSON request to FAGONYI. Each row of the parsed response list is bound through a new
 * ZhiyuanItemAdapter, and the back text closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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
 * 志愿者管理
 */

public class ZhiyuanzheGLAty extends BaseActivity {
    @ViewInject(R.id.liv_zhiyuan_guanli)
    ListView liv_zhiyuan_guanli;
    @ViewInject(R.id.tv_zhiyuan_backs)
    TextView tv_zhiyuan_backs;
    String id;
    /**
     * Must be present in the intent, because getdata calls equals on it.
     */
    String type;

    @Override
    protected void initParams() throws JSONException {
        Intent intent = getIntent();
         id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        // Runs before the back listener is attached; a JSONException thrown while building the
        // request is passed up out of initParams.
        getdata();
        tv_zhiyuan_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void getdata() throws JSONException {
        //初始化数据
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone = SharedPloginUtils.getValue(ZhiyuanzheGLAty.this, "phone", "");
        String userid = SharedPloginUtils.getValue(ZhiyuanzheGLAty.this, "userid", "");
        // Example: type "1" sends list_hd_zyz; "2" or any other value sends list_jy_zyz.
        if(type.equals("1")){
            jsonObject.put("action","list_hd_zyz");
        }else {
            jsonObject.put("action","list_jy_zyz");
        }
        jsonObject.put("userid", userid);
        // The activity id is sent under the key "hdid", next to the logged-in userid.
        jsonObject.put("hdid", id);
        requestParams.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, requestParams, new RequestCallBack<String>() {
            @Override

            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                L.e("111", result);
                // Each map in the parsed list is one volunteer row; a new adapter replaces the
                // list contents on every successful response.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(result);
                liv_zhiyuan_guanli.setAdapter(new ZhiyuanItemAdapter(ZhiyuanzheGLAty.this,list));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the library's failure text; String.valueOf prints "null" if that text is
                // missing.
                ToastUtils.show(ZhiyuanzheGLAty.this, String.valueOf(s));
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.zhiyaun_liebiao;
    }
}
