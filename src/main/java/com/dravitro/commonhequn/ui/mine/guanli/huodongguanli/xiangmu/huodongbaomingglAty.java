/*
 * Shows the sign-up list for one activity, using the id and type passed in the intent. It posts a
 * JSON body to FAGONYI, picking view_bao_jy when type is "3" and view_bao_andr otherwise, and
 * binds the parsed rows to HuodongbaomingAdp. Tapping the back image finishes the screen.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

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

public class huodongbaomingglAty extends BaseActivity {
    @ViewInject(R.id.im_hdbmgl_back)
    ImageView im_hdbmgl_back;
    @ViewInject(R.id.liv_hdbmgllierbiao)
    ListView liv_hdbmgllierbiao;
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

        // Logs the received id and shows it as a toast before loading starts.
        L.e("111",id);
        ToastUtils.show(huodongbaomingglAty.this, id);
        getdata();

        im_hdbmgl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void getdata() {
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String userid = SharedPloginUtils.getValue(huodongbaomingglAty.this, "userid", "");
        try {
            // Example: type "3" requests view_bao_jy; "1" or any other value requests
            // view_bao_andr.
            if(type.equals("3")) {
                jsonObject.put("action", "view_bao_jy");
            }else {
                jsonObject.put("action", "view_bao_andr");
            }
                // The activity id goes under "hdid", together with the stored userid.
                jsonObject.put("hdid", id);
                jsonObject.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                // Each map in the parsed list becomes one row, and a new adapter is set on every
                // successful response.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(result);
                liv_hdbmgllierbiao.setAdapter(new HuodongbaomingAdp(huodongbaomingglAty.this,list));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the library's failure text; String.valueOf turns a missing text into
                // "null".
                ToastUtils.show(huodongbaomingglAty.this, String.valueOf(s));

            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.mine_hdbmlie;
    }
}
