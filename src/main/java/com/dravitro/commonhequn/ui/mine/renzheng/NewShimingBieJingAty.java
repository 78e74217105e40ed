/*
 * Collects a name, a number and an ID card number and submits them to the server. When
 * MineShenfAty.find is 2, the fields are prefilled from the "xingming", "bianhao" and "cardno"
 * extras. Tapping submit opens a confirmation dialog, and confirming passes the trimmed, non-empty
 * values to startComment. startComment posts them as JSON, sets MineShenfAty.find to 2 on success
 * and closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.renzheng;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证信息提交界面
 *
 */
public class NewShimingBieJingAty extends BaseActivity {
    @ViewInject(R.id.tv_newshiming_back)
    TextView tv_newshiming_back;

    @ViewInject(R.id.mine_shiming_name)
    EditText       mine_shiming_name;
    @ViewInject(R.id.mine_shiming_bianhao)
    EditText       mine_shiming_bianhao;
    @ViewInject(R.id.mine_shiming_zhenghao)
    EditText       mine_shiming_zhenghao;
    @ViewInject(R.id.btn_mine_newshiming)
    Button         btn_mine_newshiming;

    @Override
    protected void initParams() throws JSONException {
        Intent intent=getIntent();
        // The extras are always read, but they are applied only when find is 2.
        String xingming=intent.getStringExtra("xingming");
        String bianhao=intent.getStringExtra("bianhao");
        String cardno=intent.getStringExtra("cardno");
        if(MineShenfAty.find==2){
            mine_shiming_name.setText(xingming);
            mine_shiming_bianhao.setText(bianhao);
            mine_shiming_zhenghao.setText(cardno);
        }
        tv_newshiming_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_mine_newshiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirming action "准确" is on the negative button and "取消" is on the positive
                // one, so swapping these calls changes which button submits.
                new AlertDialog.Builder(NewShimingBieJingAty.this).setMessage("请确认信息是否准确？").setNegativeButton("准确", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String xingming=mine_shiming_name.getText().toString().trim();
                        String bianhao=mine_shiming_bianhao.getText().toString().trim();
                        String cardno=mine_shiming_zhenghao.getText().toString().trim();
                        // Each value is trimmed first, so input of only spaces counts as empty and
                        // shows the toast instead of submitting.
                        if(!xingming.equals("")&&!bianhao.equals("")&&!cardno.equals(""))
                        {
                            startComment(xingming,bianhao,cardno);
                        }else{
                            ToastUtils.show(NewShimingBieJingAty.this, "输入内容不能为空");
                        }
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
            }
        });

    }

    /**
     * 提交实名认证信息
     */
    private void startComment(String xingming,String bianhao,String cardno) {
        String userid=SharedPloginUtils.getValue(NewShimingBieJingAty.this,"userid","");
        RequestParams requestParams = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "zhiyuan");
            // With no stored userid, the default is an empty string, and parseInt throws
            // NumberFormatException, which the JSONException catch does not handle.
            jsonObject.put("userid", Integer.parseInt(userid));
            jsonObject.put("xingming", xingming);
            jsonObject.put("bianhao", bianhao);
            jsonObject.put("cardno", cardno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole object travels as one form field named "json" in the POST body sent to
        // IPConfig.SHIMING.
        requestParams.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.SHIMING, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Set on every HTTP success before the status is read. Later visits then take the
                // prefill branch in initParams.
                MineShenfAty.find=2;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Both outcomes show the server's "mess" text and close the screen; status only
                // chooses between identical branches.
                if (map.get("status").toString().equals("1")) {
                    ToastUtils.show(NewShimingBieJingAty.this, map.get("mess"));
                    finish();
                } else {
                    ToastUtils.show(NewShimingBieJingAty.this, map.get("mess"));
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the screen stays open with its input, so the user can confirm and
                // submit again.
                ToastUtils.show(NewShimingBieJingAty.this, e.getMessage());
                Log.e("msj", e.getMessage());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_shiming_bie_jing_aty;
    }

}
