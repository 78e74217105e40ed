/*
 * Loads the list for one record and shows it in a ListView. The record id arrives as the "id"
 * intent extra. The request is a POST to IPConfig.QIUZHU with action "list", the record id and the
 * stored user id. The response body is read as a JSON array of Qiuzhushneqing, and each successful
 * load sets a new ShenqingrAdapter on the list. A failed load shows the error message as a toast.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Qiuzhushneqing;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QIuzhushenqingAty extends BaseActivity{
    @ViewInject(R.id.liv_shenqingren)
    ListView liv_shenqingren;
    @ViewInject(R.id.tv_shenqingren_back)
    ImageView tv_shenqingren_back;
/**
 * Record id from the launching intent; null when the intent carries no "id" extra.
 */
String id;
    @Override
    protected int getLayoutId() {
        return R.layout.qiuzhu_shenqungren;
    }
     @Override
    protected void initParams() throws JSONException {
         // Must be read before getdata runs, because the request body includes it.
         id = getIntent().getStringExtra("id");
        tv_shenqingren_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    getdata();


    }

    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        // 参数(json格式的字符串)
        JSONObject jsonObject = new JSONObject();

        // Falls back to an empty string when no user id is stored.
        String myId = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("action", "list");
        jsonObject.put("now_userid", myId);
        // With org.json, putting a null value removes the key, so a missing intent id leaves "id"
        // out of the request.
        jsonObject.put("id",id);

        params.addBodyParameter("json",jsonObject.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                JSONUtils.parseKeyAndValueToMapList(result);
                // Unlike the paged screens, the whole response body is parsed as the JSON array,
                // not a value under a key.
                List<Qiuzhushneqing> shenqingrenList = new Gson().fromJson(result, new TypeToken<List<Qiuzhushneqing>>() {
                }.getType());
                    liv_shenqingren.setAdapter(new ShenqingrAdapter(QIuzhushenqingAty.this, shenqingrenList));
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Shows the library's error message text directly, with null turned into "null".
                ToastUtils.show(QIuzhushenqingAty.this, String.valueOf(msg));
            }
        });

    }
}
