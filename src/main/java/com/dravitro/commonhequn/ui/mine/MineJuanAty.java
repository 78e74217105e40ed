/*
 * Shows the huodong_juan layout and fetches data for the logged-in phone number with action
 * "shouru", page 1. On reply it toasts the "total" field and redraws the circular progress view
 * with that total as its text. The progress value is always 80.
 */
package com.dravitro.commonhequn.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.CircleProgressView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的捐款
 */
public class MineJuanAty extends BaseActivity {
    @ViewInject(R.id.tv_minejuan_back)
    ImageView tv_minejuan_back;
    @ViewInject(R.id.tv_juankuan_keyong)
    TextView tv_juankuan_keyong;
    @ViewInject(R.id.tv_juankun_leiji)
    TextView tv_juankun_leiji;
    @ViewInject(R.id.liv_juankuan_juan)
    ListView liv_juankuan_juan;
    @ViewInject(R.id.liv_juankuan_xuqiu)
    ListView liv_juankuan_xuqiu;
    @ViewInject(R.id.circleProgressbar)
    CircleProgressView circleProgressbar;

    /**
     * Text drawn inside the progress circle; it stays empty until the request returns.
     */
    String zong="";
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_juan;
    }

    @Override
    protected void initParams() {
        tv_minejuan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getjuankuan only starts an asynchronous POST, so the setProgress call below runs first,
        // while zong is still "".
        try {
            getjuankuan();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        circleProgressbar.setProgress(80,zong);

    }

    /**
     * Only page "1" is requested, and "login_user" carries the stored phone rather than the
     * userid.
     */
    private void getjuankuan() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        String phone= SharedPloginUtils.getValue(this,"phone","");
        String userid=SharedPloginUtils.getValue(this,"userid","");
        jo.put("login_user", phone);
        jo.put("action", "shouru");
        jo.put("page", "1");
        params.addBodyParameter("json", jo.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST,IPConfig.JUANKUAN,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status = responseInfo.statusCode;//status == 200 联网成功
                // The reply is parsed into a flat string map, so "total" and "shouru" are read as
                // raw strings.
                Map<String, String> mapStr = JSONUtils.parseKeyAndValueToMap(responseInfo.result);

                ToastUtils.show(MineJuanAty.this,mapStr.get("total"));
            // A total of "120", for example, becomes "\n120", which puts the number on a second
            // line inside the circle.
            zong="\n"+mapStr.get("total");
                // 数据返回后再刷新进度文字
                circleProgressbar.setProgress(80,zong);
                String a=mapStr.get("shouru");
                // The "shouru" value is parsed into a list of maps, and it is not attached to
                // either ListView here.
                List<Map<String, String>> listMap = JSONUtils.parseKeyAndValueToMapList(a);
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // String.valueOf turns a null failure message into the text "null".
                ToastUtils.show(MineJuanAty.this,String.valueOf(msg));
            }

        });
    }
}
