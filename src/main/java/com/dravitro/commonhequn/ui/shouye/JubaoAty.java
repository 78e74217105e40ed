/*
 * Sends a report about one item, which is named by the "id" and "leixing" extras. The radio group
 * records a reason code in type. The submit button reads the trimmed description and posts it with
 * the stored phone, user id and that code to IPConfig.JUBAO. A reply with status "1" closes the
 * screen. The radio choice has to be made before submitting, because type is read only when the
 * JSON body is built.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RadioGroup;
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

public class JubaoAty extends BaseActivity {
@ViewInject(R.id.tv_jubao_back)ImageView tv_jubao_back;
@ViewInject(R.id.btn_jubao_tijiao)Button btn_jubao_tijiao;
@ViewInject(R.id.ed_jubao_miaoshu)EditText ed_jubao_miaoshu;

    @ViewInject(R.id.gp_jubao)RadioGroup gp_jubao;
    @ViewInject(R.id.gb_laji)RadioButton gb_laji;
    @ViewInject(R.id.gb_bushi)RadioButton gb_bushi;
    @ViewInject(R.id.gb_youhai)RadioButton gb_youhai;
    @ViewInject(R.id.gb_weiga)RadioButton gb_weiga;
    @ViewInject(R.id.gb_yinhui)RadioButton gb_yinhui;
    @ViewInject(R.id.gb_rensehn)RadioButton gb_rensehn;
    @ViewInject(R.id.gb_chaoxi)RadioButton gb_chaoxi;
    @ViewInject(R.id.gb_weigui)RadioButton gb_weigui;
    /**
     * Reason code "1" to "8", set by the radio group listener. It stays null until a button is
     * checked, and org.json's put then leaves the "type" key out of the body.
     */
    String type;
    /**
     * miaoshu holds the description as it was at the last submit. hid and htype come from the
     * extras "id" and "leixing" and are sent as "xxid" and "leixing".
     */
    String miaoshu,hid,htype;
    @Override
    protected int getLayoutId() {
        return R.layout.public_jubao;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        hid=intent.getStringExtra("id");
        htype=intent.getStringExtra("leixing");
        tv_jubao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_jubao_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming means input made only of spaces is posted as an empty content string.
                miaoshu = ed_jubao_miaoshu.getText().toString().trim();
                // If building the JSON body throws, the stack trace is printed and no request is
                // sent for that tap.
                try {
                    updataqianming(miaoshu);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Each of the eight button ids maps to one code. For example, checking gb_yinhui sets type
        // to "5". Any other id leaves the previous code unchanged.
        gp_jubao.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.gb_laji:
                        type="1";
                        break;
                    case R.id.gb_bushi:
                        type="2";
                        break;
                    case R.id.gb_youhai:
                        type="3";
                        break;
                    case R.id.gb_weiga:
                        type="4";
                        break;
                    case R.id.gb_yinhui:
                        type="5";
                        break;
                    case R.id.gb_rensehn:
                        type="6";
                        break;
                    case R.id.gb_chaoxi:
                        type="7";
                        break;
                    case R.id.gb_weigui:
                        type="8";
                        break;
                }
            }
        });
    }
    /**
     * The parameter named toString is the description text. The other fields are read from stored
     * login values and from the fields set in initParams and the radio listener.
     */
    private void updataqianming(String toString) throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        // SharedPloginUtils supplies "" as the default, so a user who is not logged in sends empty
        // tel and userid values.
        jo.put("tel", SharedPloginUtils.getValue(this,"phone",""));
        jo.put("userid",SharedPloginUtils.getValue(this,"userid",""));
        jo.put("action","jubao2");
        jo.put("content",toString);
        jo.put("action","jubao2");
        jo.put("type",type);
        jo.put("xxid",hid);
        jo.put("leixing",htype);
        // The server receives the whole report as one form field named "json" that holds the
        // serialized object.
        params.addBodyParameter("json", jo.toString());
        HttpUtils http = new HttpUtils();
        // send returns at once, and the result arrives later in one of the two callbacks below, so
        // a second tap can post a second report.
        http.send( HttpRequest.HttpMethod.POST,
                IPConfig.JUBAO,params,new RequestCallBack<String>(){

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Map<String,String> map=JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // Only status "1" closes the screen, while other or missing statuses show
                        // "mess" and keep the form open for another try.
                        if ("1".equals(map.get("status"))){
                            ToastUtils.show(JubaoAty.this, map.get("mess"));
                            finish();
                        }else {

                            ToastUtils.show(JubaoAty.this, map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // String.valueOf turns a null message into the text "null" instead of
                        // passing null to the toast.
                        ToastUtils.show(JubaoAty.this,String.valueOf(s));

                    }
                });
    }
}
