/*
 * Shows a form for changing a record's state: the user enters a reason and picks one of two radio
 * options, then submits. The radio choice is kept in shixiao and the reason in wenzi, and both are
 * checked before anything is sent. The submit handler calls getdata, which posts the reason, the
 * chosen state and the intent's "id" extra to the FABUXIANGMU endpoint. The server's status then
 * decides whether the screen closes or stays open for another try.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmuhuodong;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
 * 功能描述：
 * 文章再发改状态
 */
public class WenzhangzaifaAty extends BaseActivity {
    @ViewInject(R.id.tv_wenzhangzhuangtai_back)
    ImageView tv_wenzhangzhuangtai_back;
    @ViewInject(R.id.btn_wenzhangzhaungtai_commit)
    Button btn_wenzhangzhaungtai_commit;
    @ViewInject(R.id.ed_wenzhangzhaungtai_qianming)
    EditText ed_wenzhangzhaungtai_qianming;
    @ViewInject(R.id.rg_wancheng)
    RadioGroup rg_wancheng;
    @ViewInject(R.id.rb_shi)
    RadioButton rb_shi;
    @ViewInject(R.id.rb_fou)
    RadioButton rb_fou;
    /**
     * Trimmed reason text, read fresh from the edit field on every submit click before it is
     * validated.
     */
    String wenzi;
    /**
     * Record id taken from the launching intent's "id" extra and posted unchanged as the "id" body
     * parameter.
     */
    String id;
    /**
     * Chosen state sent as isyouxiao: "1" for rb_shi and "0" for rb_fou. It stays null until
     * either button is checked, which is why the submit handler tests for null as well as empty.
     */
    String shixiao;
    @Override
    protected int getLayoutId() {
        return R.layout.wenzhang_gaizhuangtai;
    }

    @Override
    protected void initParams() throws JSONException {
         id = getIntent().getStringExtra("id");

        tv_wenzhangzhuangtai_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rg_wancheng.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the two known radio ids change shixiao; any other checked id leaves the
                // previous value in place.
                switch (i){
                    case R.id.rb_shi:
                        shixiao="1";
                        break;
                    case R.id.rb_fou:
                        shixiao="0";
                        break;

                }
            }
        });
        btn_wenzhangzhaungtai_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the trim, a reason made only of spaces counts as empty. The reason is
                // checked before the state, so when both are missing only the reason toast
                // appears.
                wenzi = ed_wenzhangzhaungtai_qianming.getText().toString().trim();
                if (wenzi.equals("")){
                    ToastUtils.show(WenzhangzaifaAty.this,"理由不能为空");
                }else if (shixiao == null || shixiao.equals("")){
                    ToastUtils.show(WenzhangzaifaAty.this, "请勾选状态");
                }else {
                    try {
                        getdata(wenzi);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //发送数据联网
    private void getdata(String wenzi) throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jso = new JSONObject();
      String phone = SharedPloginUtils.getValue(this, "phone", "");
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        // The fields are sent as plain form body parameters, not wrapped in a single json
        // parameter. The action "youxiao" selects the operation on this endpoint.
        params.addBodyParameter("action","youxiao");
        params.addBodyParameter("liyou",wenzi);
        params.addBodyParameter("isyouxiao",shixiao);
        params.addBodyParameter("id",id);
        HttpUtils htp = new HttpUtils();
        String url = IPConfig.FABUXIANGMU;
        htp.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                // A status of "1" means success: the server message is shown and the screen
                // closes. Any other status, including a missing key, keeps the form open so the
                // user can resubmit.
                if ("1".equals(stringStringMap.get("status"))){
                    ToastUtils.show(WenzhangzaifaAty.this, stringStringMap.get("mess"));
                    finish();
                }else {
                    ToastUtils.show(WenzhangzaifaAty.this, stringStringMap.get("mess"));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network or HTTP failure only the library's message string is shown.
                // String.valueOf turns a null message into the text "null" instead of throwing.
                ToastUtils.show(WenzhangzaifaAty.this, String.valueOf(s));

            }
        });
    }
}
