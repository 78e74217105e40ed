/*
 * Loads one piece of text from the server and shows it. On setup, the back control closes the
 * activity, and a POST with no body parameters goes to IPConfig.BANGZHU. On success the response
 * string is kept in result and parsed into a key/value map. The map's "wz" entry is then written
 * into the text view. On failure the library's message is shown as a toast.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import android.view.View;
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

import org.json.JSONObject;

public class MinebangzuAty extends BaseActivity {

    @ViewInject(R.id.tv_minesetting_bangzhu_back)
    TextView tv_minesetting_bangzhu_back;
    @ViewInject(R.id.wb_minesetting_bagnzhu)
    private TextView wb_minesetting_bagnzhu;
    private String result;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_bangzu;
    }

    @Override
    protected void initParams() {
        tv_minesetting_bangzhu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
         // The request starts each time initParams runs and nothing is cached. The back listener
         // is set first, so the screen can be closed while the request is still in flight.
         getbangzhu();
    }

    private void getbangzhu() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.BANGZHU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                 result = responseInfo.result;
                // The map is final so the Runnable below can read it. If the reply has no "wz"
                // key, get returns null and the text view shows nothing.
                final Map<String, String> stringMap = JSONUtils.parseKeyAndValueToMap(result);
                L.e(result);
                // The view is updated on the main thread, whatever thread the callback arrives on.
                MinebangzuAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wb_minesetting_bagnzhu.setText(stringMap.get("wz"));
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null to the toast.
                ToastUtils.show(MinebangzuAty.this,String.valueOf(s));
            }
        });
    }
}
