/*
 * Lets the user record an expense under the "zhichu" action for the item whose id arrives in the
 * launching intent. initParams reads that id and wires two controls: the back text closes the
 * screen, and the send text checks both inputs, builds a JSON body and POSTs it to
 * IPConfig.FAGONYI. The reply is parsed into a map and its "mess" text is toasted. The screen
 * stays open in every outcome, so the user can send again.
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

public class FbucaiwuAct extends BaseActivity {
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
/**
 * Both are filled from the inputs on each send tap, after trimming, so they hold the text of the
 * latest attempt.
 */
String qian;
String beizhu;
String id;
    @Override
    protected void initParams() {
        // Read once here. Without the extra it is null, and org.json's put then drops "gyid" from
        // the body instead of sending a null.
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
                qian=ed_qian.getText().toString().trim();
                beizhu=ed_caiwucontent.getText().toString().trim();
                // Trimming comes first, so whitespace-only input counts as empty: "  " becomes ""
                // and only the prompt toast shows, with no request. Any other text, numeric or
                // not, is sent as the amount.
                if(qian.equals("")||beizhu.equals("")){
                    ToastUtils.show(FbucaiwuAct.this,"请输入内容");
                }else {
                    RequestParams params=new RequestParams();
                    JSONObject object=new JSONObject();
                    // Falls back to "" when no user id is stored, and that empty string is sent as
                    // it is.
                    String userid= SharedPloginUtils.getValue(FbucaiwuAct.this, "userid", "");
                    try {
                        object.put("action","zhichu");
                        object.put("gyid",id);
                        object.put("userid",userid);
                        object.put("jine",qian);
                        object.put("remark",beizhu);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The whole JSON object travels as one form field named "json" in the POST
                    // body.
                    params.addBodyParameter("json",object.toString());
                    HttpUtils utils=new HttpUtils();
                    utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                            int statuCode = objectResponseInfo.statusCode;
                            String result=objectResponseInfo.result;
                            Map<String,String> map= JSONUtils.parseKeyAndValueToMap(result);
                           // A missing "status" counts as a failure. Both branches show the server
                           // message and the screen stays open.
                           if("1".equals(map.get("status"))){
                               ToastUtils.show(FbucaiwuAct.this,map.get("mess"));
                           }else {
                               ToastUtils.show(FbucaiwuAct.this,map.get("mess"));

                           }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            // String.valueOf turns a null message into the text "null" rather than
                            // passing null to the toast.
                            ToastUtils.show(FbucaiwuAct.this,String.valueOf(s));

                        }
                    });

                }
            }
        });

    }



}
