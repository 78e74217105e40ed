/*
 * Records an expense under the "zhichu_jy" action for the item named by the intent's "id" extra,
 * using the same layout and flow as FbucaiwuAct. initParams reads the id and wires two controls:
 * the back text closes the screen, and the send text checks the inputs, builds the JSON body and
 * POSTs it to IPConfig.FAGONYI. The reply is parsed into a map whose "mess" text is toasted, and
 * the screen stays open afterwards.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.view.View;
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

public class JyFbucaiwuAct extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_caiwu;
    }

@ViewInject(R.id.ed_qian)
EditText ed_qian;
@ViewInject(R.id.ed_caiwucontent)
EditText ed_caiwucontent;
@ViewInject(R.id.tv_caiwu_back)
TextView tv_caiwu_back;
@ViewInject(R.id.tv_caiwu_send)
TextView tv_caiwu_send;
String qian;
String beizhu;
/**
 * Intent id, sent as "gyid". If the extra is absent it is null, and org.json's put drops the key
 * from the body.
 */
String id;
    @Override
    protected void initParams() {
        id=getIntent().getStringExtra("id");
        tv_caiwu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_caiwu_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are re-read and trimmed on every tap, so these fields hold the text
                // of the latest attempt.
                qian=ed_qian.getText().toString().trim();
                beizhu=ed_caiwucontent.getText().toString().trim();
                // A blank or whitespace-only entry, such as "   " trimmed to "", gets the prompt
                // toast and no request. Any other text is accepted as the amount.
                if(qian.equals("")||beizhu.equals("")){
                    ToastUtils.show(JyFbucaiwuAct.this,"请输入内容");
                }else {
                    RequestParams params=new RequestParams();
                    JSONObject object=new JSONObject();
                    // An empty string is the fallback when no "userid" is stored, and it is sent
                    // unchanged.
                    String userid= SharedPloginUtils.getValue(JyFbucaiwuAct.this, "userid", "");
                    try {
                        // This action name is the only part of the request that differs from
                        // FbucaiwuAct's "zhichu"; the keys and the endpoint are the same.
                        object.put("action","zhichu_jy");
                        object.put("gyid",id);
                        object.put("userid",userid);
                        object.put("jine",qian);
                        object.put("remark",beizhu);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSON travels as the text of one form field, "json".
                    params.addBodyParameter("json",object.toString());
                    HttpUtils utils=new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                            int statuCode = objectResponseInfo.statusCode;
                            String result=objectResponseInfo.result;
                            Map<String,String> map= JSONUtils.parseKeyAndValueToMap(result);
                           // Success and failure both just toast the "mess" text and the screen
                           // stays open; a reply without "status" counts as a failure.
                           if("1".equals(map.get("status"))){
                               ToastUtils.show(JyFbucaiwuAct.this,map.get("mess"));
                           }else {
                               ToastUtils.show(JyFbucaiwuAct.this,map.get("mess"));

                           }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // String.valueOf shows "null" when the failure message is null.
                            ToastUtils.show(JyFbucaiwuAct.this,String.valueOf(s));

                        }
                    });

                }
            }
        });

    }



}
