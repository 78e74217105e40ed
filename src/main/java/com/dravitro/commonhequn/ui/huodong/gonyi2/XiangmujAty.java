/*
 * Shows a form with an amount field and a remark field and posts them to the server. The back
 * image closes the screen. The submit button trims both fields and refuses to go on unless both
 * are filled. It then calls getdata, which builds a JSON object with action "juankuan", the stored
 * userid and phone, and the two values, and posts it to IPConfig.FAGONYI. The raw response text,
 * or the failure message, is shown in a toast.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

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

public class XiangmujAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_juankuan;
    }
    @ViewInject(R.id.im_juan_back)
    ImageView im_juan_back;
    CheckBox cb_juan_wei;
    CheckBox cb_juan_wang;
    CheckBox cb_juan_ben;
    CheckBox cb_juan_guan;
    EditText ed_juan_shouji;
    CheckBox cb_juan_zhi;
    @ViewInject(R.id.ed_juan_qian)
    EditText ed_juan_qian;
    @ViewInject(R.id.ed_juan_beizhu)
    EditText ed_juan_beizhu;
    @ViewInject(R.id.btn_jian_ti)
    Button btn_jian_ti;
    /**
     * The submit handler sets these just before it calls getdata, and getdata reads them rather
     * than the fields, so getdata must not run before a click has set them.
     */
    String qian;
    String bei;
    @Override
    protected void initParams() {
        im_juan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_jian_ti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qian = ed_juan_qian.getText().toString().trim();
                bei = ed_juan_beizhu.getText().toString().trim();
                // Because of trim, a field holding only spaces counts as empty. "5" passes, but "
                // " stops here with a toast and sends no request.
                if (qian.equals("")||bei.equals("")){
                    ToastUtils.show(XiangmujAty.this,"请填写相应的内容");
                }else {
                    getdata();
                }
            }
        });
    }

    /*
    获取捐款提交数据
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        // The stored phone is wrapped in a one-element String array, and its element is the value
        // given to "lianxi". If no phone is stored, the element is "".
        String[] phon = {SharedPloginUtils.getValue(this, "phone", "")};
        String stringExtra = SharedPloginUtils.getValue(this, "userid", "");
        try {
            jsonObject.put("action", "juankuan");
            // Keys with no value on this screen are sent as empty strings, so each submit carries
            // the same eight keys.
            jsonObject.put("gyid", "");
            jsonObject.put("userid", stringExtra);
            jsonObject.put("jine", qian);
            jsonObject.put("yongtu", "");
            jsonObject.put("remark", bei);
            jsonObject.put("huikuan", "");
            jsonObject.put("lianxi", phon[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole payload travels as a single string form field named "json", not as separate
        // parameters.
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String result = responseInfo.result;
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                // The toast shows the raw response body, not a field taken from the parsed map.
                ToastUtils.show(XiangmujAty.this, result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // String.valueOf turns a null message into the text "null" instead of passing null
                // on.
                ToastUtils.show(XiangmujAty.this, String.valueOf(msg));
            }
        });
    }
}
