/*
 * Posts a money amount and a note for one activity to the server, and closes the screen on
 * success. The activity id comes from the "id" intent extra in initParams, and the two texts are
 * read again on each send click. The user id comes from stored login values. Once both texts are
 * non-empty, the click builds a POST with action "add" and hands the reply to a callback, which
 * parses it into a map and shows its "mess" text.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli;

import android.view.View;
import android.widget.EditText;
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

import java.util.Map;

import org.json.JSONObject;

/**
 * 活动发布财务
 */
public class FbucaiwuhdAct extends BaseActivity{
    @ViewInject(R.id.tv_caiwu_back)
    TextView tv_caiwu_back ;
    @ViewInject(R.id.tv_caiwu_send)
    TextView tv_caiwu_send ;
    @ViewInject(R.id.ed_qian)
    EditText ed_qian ;
    @ViewInject(R.id.ed_caiwucontent)
    EditText ed_caiwucontent ;
    /**
     * These two are refilled from the inputs on every send click, so they always hold the latest
     * trimmed text.
     */
    String qian ;
    String beizhu ;
    /**
     * Set once from the "id" intent extra and sent as "hdid"; getStringExtra gives null when the
     * extra is absent.
     */
    String id ;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_caiwu;
    }

    @Override
    protected void initParams() {
        id = getIntent().getStringExtra("id");


        tv_caiwu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        tv_caiwu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qian = ed_qian.getText().toString().trim();
                beizhu = ed_caiwucontent.getText().toString().trim();
                 // The check runs after trimming, so an input of only spaces such as "   " counts
                 // as empty and stops the request with a toast.
                 if (qian.equals("")||beizhu.equals("")){
                     ToastUtils.show(FbucaiwuhdAct.this,"请输入内容");
                     return;
                 }
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();
                // Falls back to an empty string when no "userid" has been stored, and that is the
                // value that gets posted.
                String value = SharedPloginUtils.getValue(FbucaiwuhdAct.this, "userid", "");
                params.addBodyParameter("action", "add");
                params.addBodyParameter("hdid", id);
                params.addBodyParameter("userid",value);
                // The amount is posted as the trimmed text exactly as typed, with no numeric
                // parsing here; the note goes under "zcuse".
                params.addBodyParameter("money", qian);
                params.addBodyParameter("zcuse", beizhu);
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGFACAIWU, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        String result = responseInfo.result;
                        // Turns the reply body into key/value strings; the branch below depends
                        // only on the "status" and "mess" entries.
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                        L.e("111", result);
                        L.e("111", result);

                        // Status "1" is success and closes the screen; otherwise (also when
                        // "status" is missing) the server "mess" is shown and the form stays open.
                        if ("1".equals(map.get("status"))) {
                            ToastUtils.show(FbucaiwuhdAct.this, map.get("mess"));
                            finish();
                        } else {
                            ToastUtils.show(FbucaiwuhdAct.this, map.get("mess"));
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Transport failures show the library's message, and String.valueOf turns
                        // a null message into the text "null".
                        ToastUtils.show(FbucaiwuhdAct.this, String.valueOf(msg));
                    }
                });
            }
        });
    }
}
