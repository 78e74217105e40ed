/*
 * Shows a text fetched from the server for the "id" intent extra, along with back and submit
 * controls. getdata posts action "jk_intro" with that id and the stored userid to
 * IPConfig.FAGONYI. It parses the reply into a map and puts the "jk_intro" value into
 * tv_jianshu_three on the main thread. Both the back text and the submit button close the screen.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class BaomingThreeAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.baoming_three;
    }
    @ViewInject(R.id.tv_baomingthree_back)
    TextView tv_baomingthree_back;
    @ViewInject(R.id.tv_jianshu_three)
    TextView tv_jianshu_three;
    @ViewInject(R.id.ed_juankuan_three)
    EditText ed_juankuan_three;
    @ViewInject(R.id.rb_shi_three)
    RadioButton rb_shi_three;
    @ViewInject(R.id.rb_fou_three)
    RadioButton rb_fou_three;
    @ViewInject(R.id.btn_juankuan_tijiao)
    Button btn_juankuan_tijiao;
    @ViewInject(R.id.rp_baoming_three)
    RadioGroup rp_baoming_three;
    String id;
    @Override
    protected void initParams() throws JSONException {
        // A missing extra leaves id null, and the put on "id" then removes that key from the
        // request.
        id = getIntent().getStringExtra("id");
        // The request is started before the listeners are set. It returns at once, so both buttons
        // work while it is pending.
        getdata();
        tv_baomingthree_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_juankuan_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Submitting makes no request here; it closes the screen just as back does.
               finish();
            }
        });
    }

    /*
    获取捐款信息
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String s = SharedPloginUtils.getValue(this, "userid", "");
        try {
            jsonObject.put("action", "jk_intro");
            jsonObject.put("id", id);
            jsonObject.put("userid", s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int code = responseInfo.statusCode;
                String result = responseInfo.result;
                // The map is final so the Runnable below can read it.
                final Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                // runOnUiThread runs the update at once when already on the main thread and posts
                // it otherwise, so the TextView is only touched from the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply with no "jk_intro" key gives null, which TextView shows as empty
                        // text.
                        tv_jianshu_three.setText(stringStringMap.get("jk_intro"));
                    }
                });
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                // String.valueOf shows a null message as the text "null".
                ToastUtils.show(BaomingThreeAty.this, String.valueOf(msg));
            }
        });
    }

}
