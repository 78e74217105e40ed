/*
 * Shows one help request, fetched by the "id" extra, and lets a logged-in user offer help on it.
 * initParams reads the id, wires the back and help buttons, then calls getdata. getdata posts {id,
 * now_userid} and fills the header, the route line, the button label and the comment list from the
 * reply. The reply's status is kept in the status field, which the help button checks before
 * bangzhu posts the "bao" action; a successful reply locks the button. Both requests run
 * asynchronously through xUtils HttpUtils, and a network failure only toasts the library's
 * message.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.QiuzhuAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.QiuzhuPinglun;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.StringUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 求助详情: the help request (extra "id") with its comments, and "提供帮助" (offer help).
 */
public class ShouyeQiuzhuxiangqingAty extends BaseActivity {
    @ViewInject(R.id.tv_qiuzhuxq_back)
    ImageView tv_qiuzhuxq_back;
    @ViewInject(R.id.rm_qiuzhuxq_touxiang)
    ImageView rm_qiuzhuxq_touxiang;
    @ViewInject(R.id.tv_qiuzhuxq_mingzi)
    TextView tv_qiuzhuxq_mingzi;
    @ViewInject(R.id.tv_qiuzhuxq_shijian)
    TextView tv_qiuzhuxq_shijian;
    @ViewInject(R.id.tv_qiuzhuxq_zhuangtai)
    TextView tv_qiuzhuxq_zhuangtai;
    @ViewInject(R.id.tv_qiuzhuxq_neirong)
    TextView tv_qiuzhuxq_neirong;
    @ViewInject(R.id.tv_qiuzhuxq_didian)
    TextView tv_qiuzhuxq_didian;
    @ViewInject(R.id.liv_qiuzhuxq_pinglun)
    ListView liv_qiuzhuxq_pinglun;
    @ViewInject(R.id.btn_qiuzhuxq_bangzhu)
    Button btn_qiuzhuxq_bangzhu;
    /**
     * Read once in initParams and reused as the request id by both getdata and bangzhu.
     */
    String id;
    /** Status label of the request ("求助中", "服务中", "已完成", "已过期"); null until loaded. */
    String status;

    @Override
    protected int getLayoutId() {
        return R.layout.qiuzhu_xiangqing;
    }

    @Override
    protected void initParams() throws JSONException {
        id = getIntent().getStringExtra("id");
        tv_qiuzhuxq_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_qiuzhuxq_bangzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order: not logged in, then not real-name verified (shiming
                // other than "1"), then expired, then completed. Not logged in means the stored
                // userid equals the "010" default, so no userid was saved. Status is compared with
                // the literal on the left, so a tap before getdata answers, while status is still
                // null, falls through to bangzhu.
                if (SharedPloginUtils.getValue(ShouyeQiuzhuxiangqingAty.this, "userid", "010").equals("010")) {
                    ToastUtils.show(ShouyeQiuzhuxiangqingAty.this, "请进行登录进行查看");
                } else if (!SharedPloginUtils.getValue(ShouyeQiuzhuxiangqingAty.this, "shiming", "").equals("1")) {
                    ToastUtils.show(ShouyeQiuzhuxiangqingAty.this, "请认证实名进行帮助");
                } else if ("已过期".equals(status)) {
                    ToastUtils.show(ShouyeQiuzhuxiangqingAty.this, "求助已过期，不可提供帮助");
                } else if ("已完成".equals(status)) {
                    ToastUtils.show(ShouyeQiuzhuxiangqingAty.this, "此求助已完成,不可提供帮助");
                } else {
                    try {
                        bangzhu();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Loading starts after both listeners are set, so the help button can be tapped before the
        // reply arrives.
        getdata();
    }

    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("id", id);
        // Unlike the login check above, the default here is "", so a user who is not logged in
        // sends an empty now_userid.
        json.put("now_userid", SharedPloginUtils.getValue(this, "userid", ""));
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHUXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply is read as a flat key/value map; a key the server leaves out gives
                // null, which the TextViews below show as empty.
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                status = map.get("status");
                // The photo value goes through StringUtils.ishtttp before loading; the logo shows
                // while loading and when the load fails.
                Picasso.with(ShouyeQiuzhuxiangqingAty.this).load(StringUtils.ishtttp(map.get("photo")))
                        .placeholder(R.mipmap.logo).error(R.mipmap.logo).into(rm_qiuzhuxq_touxiang);
                tv_qiuzhuxq_mingzi.setText(map.get("nicheng"));
                tv_qiuzhuxq_shijian.setText(map.get("posttime"));
                tv_qiuzhuxq_zhuangtai.setText(status);
                tv_qiuzhuxq_neirong.setText(map.get("content"));
                // 出行求助 carry a departure and a destination
                if (map.get("position2") != null && !map.get("position2").equals("")) {
                    // Only a non-empty position2 reveals the place view; otherwise it keeps the
                    // visibility set in the layout.
                    tv_qiuzhuxq_didian.setVisibility(View.VISIBLE);
                    tv_qiuzhuxq_didian.setText("出发：" + map.get("position2") + "\n目的：" + map.get("position3"));
                }
                // Any status other than 求助中 replaces the button text but leaves the button
                // enabled; the click checks refuse only 已过期 and 已完成, so 服务中 still reaches bangzhu.
                if (!"求助中".equals(status)) {
                    btn_qiuzhuxq_bangzhu.setText(status);
                }
                // pinglun holds a JSON array string that Gson turns into QiuzhuPinglun objects;
                // without the key no adapter is set and the comment list stays empty.
                if (map.get("pinglun") != null) {
                    List<QiuzhuPinglun> list = new Gson().fromJson(map.get("pinglun"), new TypeToken<List<QiuzhuPinglun>>() {
                    }.getType());
                    liv_qiuzhuxq_pinglun.setAdapter(new QiuzhuAdapter(ShouyeQiuzhuxiangqingAty.this, list));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(ShouyeQiuzhuxiangqingAty.this, msg);
            }
        });
    }

    /** 提供帮助: the same "bao" request as the help list's popup. */
    private void bangzhu() throws JSONException {
        // Sends the request id with the helper's stored userid, nickname and phone, each falling
        // back to "" when nothing is saved.
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        json.put("action", "bao");
        json.put("id", id);
        json.put("bzrid", SharedPloginUtils.getValue(this, "userid", ""));
        json.put("bangzhuren", SharedPloginUtils.getValue(this, "nicheng", ""));
        json.put("phone", SharedPloginUtils.getValue(this, "phone", ""));
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.QIUZHU, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                ToastUtils.show(ShouyeQiuzhuxiangqingAty.this, map.get("mess"));
                // Only status "1" locks the button as 已申请帮助; any other reply leaves it tappable,
                // and the server's mess text is toasted either way.
                if ("1".equals(map.get("status"))) {
                    btn_qiuzhuxq_bangzhu.setText("已申请帮助");
                    btn_qiuzhuxq_bangzhu.setEnabled(false);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(ShouyeQiuzhuxiangqingAty.this, msg);
            }
        });
    }
}
