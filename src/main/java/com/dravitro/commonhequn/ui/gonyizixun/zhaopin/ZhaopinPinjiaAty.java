/*
 * Lets a user rate a job posting with stars and a text comment, posts both, and closes the screen
 * on success. The posting id comes from the "id" extra in initParams. The submit listener checks
 * the input, then hands star and text to tijiao, which sends them as a single "json" body field
 * through xUtils HttpUtils. The server's mess is toasted on every reply, and only status "1"
 * finishes the screen.
 */
package com.dravitro.commonhequn.ui.gonyizixun.zhaopin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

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
 * 评价招聘: a star rating and a comment on the job posting (extra "id").
 */
public class ZhaopinPinjiaAty extends BaseActivity {
    @ViewInject(R.id.tv_zhaopinpj_back)
    ImageView tv_zhaopinpj_back;
    @ViewInject(R.id.rb_zhaopinpj_xing)
    RatingBar rb_zhaopinpj_xing;
    @ViewInject(R.id.ed_zhaopinpj_neirong)
    EditText ed_zhaopinpj_neirong;
    @ViewInject(R.id.btn_zhaopinpj_tijiao)
    Button btn_zhaopinpj_tijiao;
    String id;

    @Override
    protected int getLayoutId() {
        return R.layout.zhaopin_pingjia;
    }

    @Override
    protected void initParams() {
        id = getIntent().getStringExtra("id");
        tv_zhaopinpj_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_zhaopinpj_tijiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ed_zhaopinpj_neirong.getText().toString().trim();
                // The rating is truncated to an int, so 3.5 stars becomes 3 and 0.5 becomes 0,
                // which is refused like no rating at all.
                int star = (int) rb_zhaopinpj_xing.getRating();
                if (star == 0) {
                    ToastUtils.show(ZhaopinPinjiaAty.this, "请选择星级");
                } else if (content.equals("")) {
                    ToastUtils.show(ZhaopinPinjiaAty.this, "评价内容不能为空");
                } else {
                    try {
                        tijiao(star, content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void tijiao(int star, String content) throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("action", "add");
        // userid falls back to "" when none is stored; this screen makes no login check of its
        // own.
        json.put("userid", SharedPloginUtils.getValue(this, "userid", ""));
        json.put("id", id);
        // The star count is sent as a string, for example "4", not as a JSON number.
        json.put("star", "" + star);
        json.put("content", content);
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.ZHAOPINPINGLUN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                ToastUtils.show(ZhaopinPinjiaAty.this, map.get("mess"));
                if ("1".equals(map.get("status"))) {
                    finish();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure keeps the screen open with the typed text, so the user can
                // submit again.
                ToastUtils.show(ZhaopinPinjiaAty.this, msg);
            }
        });
    }
}
