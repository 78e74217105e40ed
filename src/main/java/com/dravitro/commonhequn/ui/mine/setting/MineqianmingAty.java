/*
 * Edits the user's signature. The submit button trims the text field, rejects an empty value, and
 * on a worker thread posts the signature, the stored phone and the user id as JSON to the
 * NICHENGQIANMING endpoint. On a status of "1" the new text is also saved locally under "qianming"
 * and the screen closes with result code 3. Otherwise the server's message is shown and the screen
 * stays open.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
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
 * 个人中心界面  之
 *         修改签名
 *
 */
public class MineqianmingAty extends BaseActivity {

    @ViewInject(R.id.btn_qianming_commit)
    Button btn_qianming_commit;
    @ViewInject(R.id.ed_minesetting_qianming)
    EditText ed_minesetting_qianming;
    @ViewInject(R.id.tv_mineqianming_back)
    ImageView tv_mineqianming_back;

    /**
     * Trimmed signature from the last submit click. It is shared by the click handler, the request
     * body and the local save after success.
     */
    private String qianming;
    @Override
    protected void initParams() {
        tv_mineqianming_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_qianming_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qianming = ed_minesetting_qianming.getText().toString().trim();
                // Trimming happens first, so an entry of only spaces reaches this check as "".
                if (StringUtils.isEmpty(qianming)) {
                    ToastUtils.show(MineqianmingAty.this, "请输入签名");
                } else {
                    // Only a JSONException from building the body is caught here, and it is just
                    // printed.
                    new Thread(){
                        @Override
                        public void run() {
                            try {
                                updataqianming();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_qianming;
    }

    /**
     * 修改签名
     *
     */
    private void updataqianming() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jobj=new JSONObject();
        // Phone and user id come from SharedPloginUtils with empty-string defaults. The action
        // value "qianming" and the key qm carry the signature to the same endpoint.
        jobj.put("login_user", SharedPloginUtils.getValue(this,"phone",""));
        jobj.put("now_userid",SharedPloginUtils.getValue(this,"userid",""));
        jobj.put("action","qianming");
        jobj.put("qm",qianming);

        params.addBodyParameter("json",jobj.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.NICHENGQIANMING,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                L.e(result);
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(result);
                // Writing "1".equals keeps a missing status key from throwing. A null or any other
                // status falls to the else branch and shows the mess value.
                if ("1".equals(map.get("status"))){

                    ToastUtils.show(MineqianmingAty.this, map.get("mess"));
                    SharedPloginUtils.putValue(MineqianmingAty.this,"qianming",qianming);
                    // Hands back the starting intent with result code 3 before finishing, so an
                    // opener that used startActivityForResult receives code 3.
                    setResult(3,getIntent());
                    finish();
                }else {
                    ToastUtils.show(MineqianmingAty.this, map.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(MineqianmingAty.this, String.valueOf(s));
            }
        });
    }
}
