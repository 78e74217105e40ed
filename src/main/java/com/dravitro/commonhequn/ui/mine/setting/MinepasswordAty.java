/*
 * Lets a signed-in user set a new password. The submit button trims the two entries, requires each
 * to be at least six characters and the two to match, then starts a worker thread that posts them
 * as JSON to the password endpoint. The typed values are kept in fields so the request built later
 * can read them. On a success code of "4", AppManger.killAllActivity is called, the stored user id
 * is blanked and LoginAty is opened, so the user must sign in again.
 */
package com.dravitro.commonhequn.ui.mine.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.main.LoginAty;
import com.dravitro.commonhequn.utils.AppManger;
import com.dravitro.commonhequn.utils.JSONUtils;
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
 * 个人中心之
 * 修改密码
 *
 */
public class MinepasswordAty extends BaseActivity{
    @ViewInject(R.id.ed_minepass_pass)
    EditText ed_minepass_pass;
    @ViewInject(R.id.ed_minepass_passs)
    EditText ed_minepass_passs;
    @ViewInject(R.id.btn_minepassword_commit)
    Button btn_minepassword_commit;
    @ViewInject(R.id.tv_minepassword_back)
    ImageView tv_minepassword_back;
    /**
     * Trimmed contents of the two password fields, captured on each submit click and read
     * afterwards by updatamima when it builds the request body.
     */
    private String paas;
    private String passs;

    @Override
    protected void initParams() {
        tv_minepassword_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_minepassword_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paas = ed_minepass_pass.getText().toString().trim();
                passs = ed_minepass_passs.getText().toString().trim();
                // A trimmed value of five characters such as "abc12" is stopped here while six
                // passes. An empty field has length zero, so it is also stopped here, before the
                // emptiness check below.
                if (paas.length()<6||passs.length()<6){
                    ToastUtils.show(MinepasswordAty.this,"密码长度必须大于6");
                    return;
                }
                if (StringUtils.isEmpty(paas)||StringUtils.isEmpty(passs)) {
                    ToastUtils.show(MinepasswordAty.this,"密码不能为空");
                }else {
                    if (!passs.equals(paas))     {
                        ToastUtils.show(MinepasswordAty.this,"两次密码必须一致");
                    }else {
                        // The request is started from a new thread, and any exception thrown while
                        // building or sending it, including a JSONException, is only printed.
                        new Thread(){
                            @Override
                            public void run() {
                                try {
                                    updatamima();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            }
        });

    }

    /**
     * 修改密码接口
     */
    private void updatamima() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jobj=new JSONObject();
        // The user id is read from SharedPloginUtils under "userid" with an empty-string default,
        // and it says whose password is changed.
        jobj.put("now_uid", SharedPloginUtils.getValue(MinepasswordAty.this,"userid",""));
        jobj.put("password",paas);
        jobj.put("password2",passs);
        // The server receives one form field named json holding the serialized object, e.g.
        // {"now_uid":"…","password":"abc123","password2":"abc123"}.
        params.addBodyParameter("json",jobj.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.UPMIMA, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Map<String,String> map = JSONUtils.parseKeyAndValueToMap(result);
                // Only a success value of "4" starts the logout path. Any other value leaves this
                // screen open and shows no message.
                if (map.get("success").equals("4")){
                    ToastUtils.show(MinepasswordAty.this,map.get("mess"));
                    // Other activities are closed and the stored user id is cleared before
                    // LoginAty starts, so later reads of "userid" return an empty string. This
                    // screen then finishes itself.
                    AppManger.getInstance().killAllActivity();
                    SharedPloginUtils.putValue(MinepasswordAty.this,"userid","");
                    Intent intent  = new Intent(MinepasswordAty.this, LoginAty.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Shows the failure text from xUtils. String.valueOf turns a null message into the
                // text "null" rather than throwing.
                ToastUtils.show(MinepasswordAty.this,String.valueOf(s));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_password;
    }
}
