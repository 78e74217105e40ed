/*
 * Shows the management screen for one article. The "id" extra from the launching intent drives two
 * requests: a "view_wz" request whose reply fills the title, intro and picture, and a "del_wz"
 * request sent from the delete button. Both requests POST one form field "json" to
 * IPConfig.FAGONYI, holding an object with an "action" and the article id, and JSONUtils flattens
 * each reply into a string map. The other two buttons only open further screens, and only one of
 * them receives the id. The id field is the only state shared by the click handlers and the load
 * request.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi3.FxuanzeAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmuhuodong.WenzhangzaifaAty;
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
 * 文章管理详情
 */
public class WenzhangGlAty extends BaseActivity {

    @ViewInject(R.id.btn_wenzhang_shanchu)
    Button btn_wenzhang_shanchu;
    @ViewInject(R.id.btn_wenzhang_zhuangtai)
    Button btn_wenzhang_zhuangtai;
    @ViewInject(R.id.btn_wenzhang_zailai)
    Button btn_wenzhang_zailai;
    @ViewInject(R.id.im_xaingmuwenzhang_back)
    ImageView im_xaingmuwenzhang_back;
    @ViewInject(R.id.tv_wenzhang_biaoti)
    TextView tv_wenzhang_biaoti;
    @ViewInject(R.id.tv_wenzhang_miaoshu)
    TextView tv_wenzhang_miaoshu;
    @ViewInject(R.id.im_wenzhang_tupian2)
    ImageView im_wenzhang_tupian2;
    /**
     * Article id from the "id" extra. getStringExtra returns null when the extra is absent, so
     * both requests and the re-publish screen would then carry null.
     */
    String id;
    String xmid;

    @Override
    protected int getLayoutId() {
        return R.layout.wenzhang_guanli;
    }

    @Override
    protected void initParams() throws JSONException {
        Intent intent = getIntent();

        id = intent.getStringExtra("id");

        im_xaingmuwenzhang_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs after id is assigned because the request body copies id when it is built. The reply
        // is handled later in the callback, so wiring the buttons afterwards does not wait on the
        // network.
        getdata();
        btn_wenzhang_zhuangtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WenzhangzaifaAty for the same article, passing the id under the "id" key.
                Intent intent = new Intent(WenzhangGlAty.this, WenzhangzaifaAty.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        btn_wenzhang_zailai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts FxuanzeAty with no extras, so nothing about this article reaches that
                // screen.
                Intent intent = new Intent(WenzhangGlAty.this, FxuanzeAty.class);
                startActivity(intent);
            }
        });

        btn_wenzhang_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a body such as json={"action":"del_wz","id":"42"} for an id of "42"; the
                // server reply decides whether the screen closes.
                RequestParams requestParams = new RequestParams();
                JSONObject param = new JSONObject();
                SharedPloginUtils.getValue(WenzhangGlAty.this, "userid", "");

                try {
                    param.put("action", "del_wz");
                    param.put("id", id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                requestParams.addBodyParameter("json", param.toString());
                HttpUtils httpUtils = new HttpUtils();
                httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int i = responseInfo.statusCode;
                        String result = responseInfo.result;
                        Map<String, String> strName = JSONUtils.parseKeyAndValueToMap(result);
                        String status = strName.get("status");
                        // A missing "status" key is handled like any other non-"1" status; only
                        // "1" counts as success and closes the screen.
                        if ("1".equals(status)) {
                            // Status "1" shows the server's "mess" text and finishes this
                            // activity, returning to the screen beneath it on the back stack.
                            ToastUtils.show(WenzhangGlAty.this, strName.get("mess"));
                            finish();
                        } else {
                            // Any other status leaves the screen open and shows the server's
                            // "mess" text, which may be null when the reply lacks that key.
                            ToastUtils.show(WenzhangGlAty.this, strName.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A transport failure shows the library's failure message; String.valueOf
                        // turns a null message into the text "null" instead of throwing.
                        ToastUtils.show(WenzhangGlAty.this, String.valueOf(s));
                    }
                });
            }
        });
    }


    /**
     * Fetches the article with action "view_wz" and fills the views from the reply's top-level
     * "subject", "intro" and "img" keys.
     */
    private void getdata() {
        RequestParams requestParams = new RequestParams();
        JSONObject param = new JSONObject();
        try {
            param.put("action", "view_wz");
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
                Log.d("WenzhangGlAty", "result: " + str);
                final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(str);
                // The view updates are posted with runOnUiThread so they run on the main thread,
                // whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_wenzhang_miaoshu.setText(list.get("intro"));
                        tv_wenzhang_biaoti.setText(list.get("subject"));
                        Log.d("WenzhangGlAty", "run: " + list.get("img"));
                        // The picture URL is IPConfig.IPTU with the "img" value appended; an img
                        // of "a.jpg" loads IPTU + "a.jpg". If loading fails, R.mipmap.logo is
                        // shown instead.
                        Picasso.with(WenzhangGlAty.this)
                                .load(IPConfig.IPTU+list.get("img"))
                                .error(R.mipmap.logo)
                                .into(im_wenzhang_tupian2);
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed load shows a fixed network-error toast and logs the library message,
                // and the views keep whatever the layout gave them.
                ToastUtils.show(WenzhangGlAty.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }
}
