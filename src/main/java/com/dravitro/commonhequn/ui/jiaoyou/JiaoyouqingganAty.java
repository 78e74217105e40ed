/*
 * Shows another user's name and two text values passed in as intent extras, then asks
 * IPConfig.QINGGANPIPEI for a comparison with the logged-in user. The request carries the stored
 * phone, the stored user id and the target id from the intent. The reply's "xt" and "bt" arrays
 * fill two ListViews, each through its own adapter class.
 */
package com.dravitro.commonhequn.ui.jiaoyou;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyouqingganAdapter;
import com.dravitro.commonhequn.adapter.JiaoyouqinggantwoAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JiaoyouqingganAty extends BaseActivity {
    @ViewInject(R.id.tv_qingganpipei_back)
    private TextView tv_qingganpipei_back;
    @ViewInject(R.id.liv_jiaoyouqinggan_xiangtong)
    private ListView liv_jiaoyouqinggan_xiangtong;
    @ViewInject(R.id.liv_jiaoyouqinggan_butong)
    private ListView liv_jiaoyouqinggan_butong;
    @ViewInject(R.id.rm_jiaoyouqinggan_touxiang)
    private RoundImageView rm_jiaoyouqinggan_touxiang;
    @ViewInject(R.id.tv_jiaoyouqinggan_name)
    private TextView tv_jiaoyouqinggan_name;
    @ViewInject(R.id.tv_jiayouqinggan_aixin)
    private TextView tv_jiayouqinggan_aixin;
    @ViewInject(R.id.tv_jiaoyouqinggan_chengzhang)
    private TextView tv_jiaoyouqinggan_chengzhang;
    /**
     * Target user's id from the "id" extra, sent to the server as targetid.
     */
    private String id;
    private String photo;
    private String aixin;
    private String chengzhang;
    private String name;
    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_qingganxq;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        photo =intent.getStringExtra("photo");
        aixin = intent.getStringExtra("aixin");
        chengzhang = intent.getStringExtra("chengzhang");
        name = intent.getStringExtra("name");
        // The three texts come straight from the extras; a missing extra reaches setText as null.
        tv_jiaoyouqinggan_name.setText(name);
        tv_jiayouqinggan_aixin.setText(aixin);
        tv_jiaoyouqinggan_chengzhang.setText(chengzhang);
        tv_qingganpipei_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // gethaoyouall is called on a new background thread, and a JSONException from building its
        // request body is only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    gethaoyouall();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void gethaoyouall() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject1 = new JSONObject();
        // Both values default to empty text when nothing is stored, and the request is still sent.
        String value = SharedPloginUtils.getValue(this, "phone", "");
        String value1 = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject1.put("login_user", value);
        jsonObject1.put("now_userid",value1);
        jsonObject1.put("targetid", id);
        params.addBodyParameter("json",jsonObject1.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                IPConfig.QINGGANPIPEI, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        L.e(result);
                        Map<String, String> list = JSONUtils.parseKeyAndValueToMap(result);

                        // The "xt" list is always attached to the first ListView, even when it is
                        // empty.
                        ArrayList<Map<String, String>> hylist = JSONUtils.parseKeyAndValueToMapList(list.get("xt"));
                        liv_jiaoyouqinggan_xiangtong.setAdapter(new JiaoyouqingganAdapter(JiaoyouqingganAty.this,hylist));

                        ArrayList<Map<String, String>> hylist1 = JSONUtils.parseKeyAndValueToMapList(list.get("bt"));
                        // The second ListView gets an adapter only when "bt" has at least one
                        // entry; otherwise it stays without one.
                        if (hylist1.size() != 0) {
                            liv_jiaoyouqinggan_butong.setAdapter(new JiaoyouqinggantwoAdapter(JiaoyouqingganAty.this, hylist1));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // String.valueOf turns a null failure message into the text "null" for the
                        // toast.
                        ToastUtils.show(JiaoyouqingganAty.this, String.valueOf(s));
                    }
                });

    }
}
