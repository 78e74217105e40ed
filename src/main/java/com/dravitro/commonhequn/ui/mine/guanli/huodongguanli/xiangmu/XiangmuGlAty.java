/*
 * Manages one project. The "id" and "type" extras are stored once. getdata then loads the project
 * with action "view2" and shows its photo, title and intro, while del sends action "del" and
 * closes the screen when the server reports status "1". Both requests POST a form field "json" to
 * IPConfig.FAGONYI and read the reply as a flat string map. The edit, view and activities buttons
 * only open other screens, forwarding id and, for the last two, type; XiangmuHuAty uses that type
 * to choose which kind of entries to request.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi3.XiangmuxqAty;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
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

/**
 * 项目管理详情
 */
public class XiangmuGlAty extends BaseActivity {

    @ViewInject(R.id.btn_xiangmu_bianji)
    Button btn_xiangmu_bianji;
    @ViewInject(R.id.btn_xiangmu_chakan)
    Button btn_xiangmu_chakan;
    @ViewInject(R.id.btn_xiangmu_huodong)
    Button btn_xiangmu_huodong;
    @ViewInject(R.id.btn_xiangmu_shanchu)
    Button btn_xiangmu_shanchu;
    @ViewInject(R.id.im_xiangmuguanli_back)
    ImageView im_xiangmuguanli_back;
    @ViewInject(R.id.im_xiangmu_pic)
    ImageView im_xiangmu_pic;
    @ViewInject(R.id.tv_xiangmu_title)
    TextView tv_xiangmu_title;
    @ViewInject(R.id.tv_xiangmu_jieshao)
    TextView tv_xiangmu_jieshao;

    /**
     * Project id from the "id" extra; it identifies the project in both requests and in every
     * forwarded intent.
     */
    String id;
    /**
     * Type code from the "type" extra; it is passed on to the detail and activity-list screens and
     * is not sent in this screen's own requests.
     */
    String type;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_guanli;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        im_xiangmuguanli_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called after id is assigned because the request body takes the id when it is built.
        getdata();
        btn_xiangmu_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editing screen XiangmugldashiAty with only the id; type is not
                // forwarded there.
                Intent intent = new Intent(XiangmuGlAty.this, XiangmugldashiAty.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        btn_xiangmu_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the delete request as soon as the button is tapped; the screen closes only
                // after the server answers with status "1".
                del();

            }
        });
        btn_xiangmu_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each of the three branches opens XiangmuxqAty with identical id and type extras,
                // so the outcome does not depend on the value of type. Calling equals on type
                // requires the "type" extra to be present.
                if(type.equals("1")){
                    Intent intent = new Intent(XiangmuGlAty.this, XiangmuxqAty.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }else if (type.equals("2")){
                    Intent intent = new Intent(XiangmuGlAty.this, XiangmuxqAty.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }else
                {
                    Intent intent = new Intent(XiangmuGlAty.this, XiangmuxqAty.class);
                    intent.putExtra("id", id);
                    intent.putExtra("type", type);
                    startActivity(intent);
                }

            }
        });
        btn_xiangmu_huodong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entry list for this project. In XiangmuHuAty, type "1" requests
                // "list_hd", "2" requests "list_wz" and any other value "list_jy".
                Intent intent = new Intent(XiangmuGlAty.this, XiangmuHuAty.class);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    /**
     * Deletes the project with action "del" and the stored id; for example, an id of "42" sends
     * json={"action":"del","id":"42"}.
     */
    private void del() {
        RequestParams requestParams = new RequestParams();
        JSONObject param = new JSONObject();
        SharedPloginUtils.getValue(XiangmuGlAty.this, "phone", "");
        SharedPloginUtils.getValue(XiangmuGlAty.this, "userid", "");
        try {
            param.put("action", "del");
            param.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("json", param.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Map<String, String> strName = JSONUtils.parseKeyAndValueToMap(result);
                String status = strName.get("status");
                // A response without "status" is handled like any other non-"1" status.
                if ("1".equals(status)) {
                    // Status "1" shows the server's "mess" text and finishes this screen, so the
                    // user returns to the previous one.
                    ToastUtils.show(XiangmuGlAty.this, strName.get("mess"));
                    finish();
                } else {
                    ToastUtils.show(XiangmuGlAty.this, strName.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Transport failures show a fixed network-error toast and log the library message
                // under the same tag WenzhangGlAty uses.
                ToastUtils.show(XiangmuGlAty.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }

    /**
     * Loads the project with action "view2", sending the same id under both "gyid" and "id", and
     * fills the picture, title and intro from the reply's "photo", "subject" and "intro" keys.
     */
    private void getdata() {
        RequestParams requestParams = new RequestParams();
        JSONObject param = new JSONObject();
        SharedPloginUtils.getValue(XiangmuGlAty.this, "phone", "");
        SharedPloginUtils.getValue(XiangmuGlAty.this, "userid", "");
        try {
            param.put("action", "view2");
            param.put("gyid", id);
            param.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("json", param.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(str);
                // runOnUiThread keeps the Picasso call and the text updates on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The photo URL is IPConfig.IPTU followed by the "photo" value;
                        // R.mipmap.pic shows while loading and stays if loading fails.
                        Picasso.with(XiangmuGlAty.this)
                                .load(IPConfig.IPTU + list.get("photo"))
                                .placeholder(R.mipmap.pic)
                                .error(R.mipmap.pic)
                                .into(im_xiangmu_pic);

                        tv_xiangmu_title.setText(list.get("subject"));
                        tv_xiangmu_jieshao.setText(list.get("intro"));
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(XiangmuGlAty.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }
}
