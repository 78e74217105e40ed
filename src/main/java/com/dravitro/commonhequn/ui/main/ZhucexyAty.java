/*
 * Shows the registration agreement text fetched from the server. initParams wires the back button
 * and then starts a POST to IPConfig.XIEYI with an empty JSON object as the "json" form field. The
 * response is parsed into a flat map, and the value under "xieyi" is put into tv_zhucexieyi_wenzi
 * on the UI thread. A failure shows a network toast and logs the error text.
 */
package com.dravitro.commonhequn.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @功能：注册协议
 */
public class ZhucexyAty extends BaseActivity {
    @ViewInject(R.id.tv_zhucexieyi_wenzi)
    TextView tv_zhucexieyi_wenzi;
    @ViewInject(R.id.im_xieyi_back)
    ImageView im_xieyi_back;

    @Override
    protected int getLayoutId() {
        return R.layout.main_zhucexieyi;
    }

    @Override
    protected void initParams() throws JSONException {
        im_xieyi_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request starts after the back button is wired, so the user can leave while the text
        // is still loading.
        getdata();
    }

    /**
     * 获取注册协议
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        // The request carries no fields: object.toString() yields "{}".
        params.addBodyParameter("json", object.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.XIEYI, params, new RequestCallBack<String>() {
                    public void onSuccess(ResponseInfo<String> info) {
                        final Map<String, String> map = JSONUtils.parseKeyAndValueToMap(info.result);
                        // runOnUiThread makes sure the TextView is updated on the main thread,
                        // whichever thread delivers the callback.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tv_zhucexieyi_wenzi.setText(map.get("xieyi"));
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        ToastUtils.show(ZhucexyAty.this, "网络异常");
                        L.e("register", String.valueOf(arg1));
                    }

                });

    }

}
