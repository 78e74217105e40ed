/*
 * Detail screen for one item, identified by the "id" intent extra. initParams reads the extras,
 * makes the back image finish the screen and calls getdata. getdata posts action "view_wz" with
 * the id and parses the top-level fields of the reply into a map. On the UI thread it fills the
 * intro text and loads the picture from IPTU plus the "img" path, showing the logo if loading
 * fails. It then shows a status line and, for a finished item, the "liyou" reason block.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaobeixiangqingAty extends BaseActivity{
    /**
     * 返回
     */
    @ViewInject(R.id.tv_xinxi_back)
    ImageView tv_xinxi_back;
    /**
     * 宝贝介绍
     */
    @ViewInject(R.id.tv_xinxi_jianjie)
    TextView tv_xinxi_jianjie;
    /**
     * 宝贝图片
     */
    @ViewInject(R.id.im_xinxi_nei)
    ImageView im_xinxi_nei;
    /**
     * 状态
     */
    @ViewInject(R.id.tv_wenzhang_zhuangtai)
    TextView tv_wenzhang_zhuangtai;
    /**
     * 原因
     */
    @ViewInject(R.id.tv_xinxi_yuanyin)
    TextView tv_xinxi_yuanyin;
    /**
     * 原因线性布局
     */
    @ViewInject(R.id.lin_yuanyin)
    LinearLayout lin_yuanyin;
    /**
     * Both values come from the starting intent and are null when an extra is missing.
     */
    String id,xmid;
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_baobeixq;
    }
    @Override
    protected void initParams() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        xmid = intent.getStringExtra("xmid");
        tv_xinxi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getdata();
    }
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject jo = new JSONObject();
        // put only throws for a null key, which these literal keys never are. The catch keeps the
        // method free of checked exceptions.
        try {
            jo.put("action","view_wz");
            jo.put("id",id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json",jo.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
              // The map is final so the Runnable below can read it.
              final Map<String,String> map = JSONUtils.parseKeyAndValueToMap(result);
                // The views are changed only inside runOnUiThread, which runs the block right away
                // if this callback is already on the UI thread.
                BaobeixiangqingAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_xinxi_jianjie.setText(map.get("intro"));
                        Picasso.with(BaobeixiangqingAty.this)
                                .load(IPConfig.IPTU+map.get("img"))
                                .error(R.mipmap.logo)
                                .into(im_xinxi_nei);
                        // "1" shows "正在进行中" and hides the reason block. Any other value shows
                        // "已完成" and reveals it. The reason text is also set after the if/else in
                        // both cases, so it is filled even while hidden.
                        if (map.get("isyouxiao").equals("1")){
                            tv_wenzhang_zhuangtai.setText("正在进行中");
                            lin_yuanyin.setVisibility(View.GONE);
                        }else{
                            tv_wenzhang_zhuangtai.setText("已完成");
                            lin_yuanyin.setVisibility(View.VISIBLE);
                            tv_xinxi_yuanyin.setText(map.get("liyou"));

                        }tv_xinxi_yuanyin.setText(map.get("liyou"));

                    }
                });
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // The user sees a fixed network-error message, while the library's own message is
                // logged under the tag "huodongaixin".
                ToastUtils.show(BaobeixiangqingAty.this,"网络异常");
                L.e("huodongaixin",String.valueOf(msg));
            }
        });
    }
}
