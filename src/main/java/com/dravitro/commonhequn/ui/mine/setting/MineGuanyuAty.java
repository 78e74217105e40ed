/*
 * Shows an about screen. On setup it posts the JSON body {"action":"guanyu"} to IPConfig.BANGZHU
 * and puts the response's "wz" value into a text view, and a back image closes the activity. The
 * text update is wrapped in runOnUiThread, and a failed request only shows the failure message as
 * a toast.
 */
package com.dravitro.commonhequn.ui.mine.setting;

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

public class MineGuanyuAty extends BaseActivity {


    @ViewInject(R.id.tv_minesettinggaunyu_backw)
    ImageView tv_minesettinggaunyu_backw;
    @ViewInject(R.id.tv_guanyu_guanyu)
    TextView tv_guanyu_guanyu;
    /**
     * Raw body of the last successful response; null until the request succeeds.
     */
    String result;

    @Override
    protected void initParams() {
        // The request is asynchronous, so the back listener is wired at once and the screen can be
        // closed while the request is still pending.
        getbangzhu();
        tv_minesettinggaunyu_backw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineGuanyuAty.this.finish();
            }
        });
    }

    private void getbangzhu() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            // The server chooses the content by this action value, and the whole object is sent as
            // a single form field named "json".
            jsonObject.put("action", "guanyu");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.BANGZHU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(final ResponseInfo<String> responseInfo) {
                result = responseInfo.result;
                final Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);

                L.e(result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The four leading tab characters indent the first line of the returned
                        // text.
                        tv_guanyu_guanyu.setText("\t\t\t\t" + map.get("wz"));
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null failure message into the text "null" instead of
                // throwing.
                ToastUtils.show(MineGuanyuAty.this, String.valueOf(s));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_guanyu;
    }
}
