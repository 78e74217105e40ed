/*
 * Shows one shared activity or project: a cover image, its subject, and a grid of shared image
 * paths. The data comes from one of two endpoints, chosen by the "type" extra. initParams reads
 * the "id", "type" and "gyid" extras, wires the back and upload buttons, and starts the request:
 * "aa" goes to getdata, and any other value goes to getdatas. Both requests post a single "json"
 * body field, and both success callbacks fill the same views, passing the "fenxiang" array text
 * through getListPersonByArray before giving it to the grid adapter. The upload button passes the
 * same three extras on to HuodongTPfenxAty.
 */
package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyeTu2Adapter;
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
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片分享详情：
 *
 */
public class TupianfenxinagAty extends BaseActivity {
    @ViewInject(R.id.tv_huodongfx_back)
    ImageView tv_huodongfx_back;
    @ViewInject(R.id.tv_huodongfx_sub)
    TextView tv_huodongfx_sub;
    @ViewInject(R.id.tv_huodongfx_title)
    TextView tv_huodongfx_title;
    @ViewInject(R.id.im_huodongfx_tupian)
    ImageView im_huodongfx_tupian;
    @ViewInject(R.id.im_huodongfx_upload)
    ImageView im_huodongfx_upload;
    @ViewInject(R.id.gr_huodongfx_tupian)
    GridView gr_huodongfx_tupian;
    /**
     * Activity or project id from the launching intent; it is sent as "id" in both requests and
     * forwarded as "hdid" to the upload screen.
     */
    String id;
    /**
     * Selects the request: XianghuolieAty passes "aa" for its activity list and "xiangmu" for its
     * project list. It must be present, since equals is called on it directly.
     */
    String type;
    /**
     * Only passed through to the upload screen; neither request here sends it.
     */
    String gyid;

    @Override
    protected void initParams() throws JSONException {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        gyid = intent.getStringExtra("gyid");
        tv_huodongfx_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (type.equals("aa")) {
            getdata();
        } else {
            getdatas();
        }
        im_huodongfx_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(TupianfenxinagAty.this, HuodongTPfenxAty.class);
                in.putExtra("hdid", id);
                in.putExtra("type", type);
                in.putExtra("gyid", gyid);
                startActivity(in);
                // Finishing removes this detail page from the back stack, so leaving the upload
                // screen returns to whatever launched this page, not to this page.
                finish();
            }
        });
    }

    /**
     * Project variant: the body carries userid, action "view_hd" and id, and the reply's top-level
     * keys are read directly, with no status check.
     */
    private void getdatas() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        String[] phone = {SharedPloginUtils.getValue(TupianfenxinagAty.this, "phone", "")};
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        json.put("userid", userid);
        json.put("action", "view_hd");
        json.put("id", id);
        // 将json对象保存在json字符串中，传输
        params.addBodyParameter("json", json.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        String json = responseInfo.result;
                        // The whole reply is flattened into string values, so "fenxiang" arrives
                        // as raw JSON array text that getListPersonByArray parses again below.
                        final Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(json);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Image paths from the server are relative: IPConfig.IPTU is
                                // prefixed, so a "smallimg" of "a.jpg" loads from IPTU followed by
                                // "a.jpg". The pic drawable shows while loading and on error.
                                Picasso.with(TupianfenxinagAty.this).load(IPConfig.IPTU + parseKeyAndValueToMap.get("smallimg")).placeholder(R.mipmap.pic)
                                        .error(R.mipmap.pic).into(im_huodongfx_tupian);
                                tv_huodongfx_sub.setText(parseKeyAndValueToMap.get("subject"));
                            }
                        });
                        List<String> images = new ArrayList<String>();
                        String target = parseKeyAndValueToMap.get("fenxiang");
                        images = getListPersonByArray(target);
                        // A null list (any parse failure) or an empty one leaves the grid with no
                        // adapter, so no thumbnails appear.
                        if (images != null && images.size() != 0) {
                            ShouyeTu2Adapter imadp = new ShouyeTu2Adapter(TupianfenxinagAty.this,
                                    images);
                            gr_huodongfx_tupian.setAdapter(imadp);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // String.valueOf turns a null msg into the text "null" rather than
                        // throwing.
                        ToastUtils.show(TupianfenxinagAty.this, String.valueOf(msg));
                    }
                });

    }

    /**
     * Activity variant: sends the stored phone as login_user and the stored userid as now_userid.
     * It expects a reply whose "status" is "1", with the activity nested as JSON text under
     * "view".
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        String[] phone = {SharedPloginUtils.getValue(TupianfenxinagAty.this, "phone", "")};
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        json.put("login_user", phone[0]);
        json.put("now_userid", userid);
        json.put("id", id);
        // 将json对象保存在json字符串中，传输
        params.addBodyParameter("json", json.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        String json = responseInfo.result;
                        final Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(json);
                        String status = parseKeyAndValueToMap.get("status");
                        // Any other status leaves every view at its layout default and shows no
                        // message.
                        if (status.equals("1")) {
                            String view = parseKeyAndValueToMap.get("view");
                            final Map<String, String> parseKeyAndValueToMaps
                                    = JSONUtils.parseKeyAndValueToMap(view);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Picasso.with(TupianfenxinagAty.this).load(IPConfig.IPTU + parseKeyAndValueToMaps.get("smallimg")).placeholder(R.mipmap.pic)
                                            .error(R.mipmap.pic).into(im_huodongfx_tupian);
                                    tv_huodongfx_sub.setText(parseKeyAndValueToMaps.get("subject"));
                                }
                            });
                            List<String> images = new ArrayList<String>();
                            String target = parseKeyAndValueToMaps.get("fenxiang");
                            images = getListPersonByArray(target);
                            if (images != null && images.size() != 0) {
                                ShouyeTu2Adapter imadp = new ShouyeTu2Adapter(TupianfenxinagAty.this,
                                        images);
                                gr_huodongfx_tupian.setAdapter(imadp);
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show(TupianfenxinagAty.this, String.valueOf(msg));
                    }
                });

    }

    /**
     * Turns JSON array text of strings into a list; for example, ["a.jpg","b.jpg"] becomes two
     * entries in the same order, and "[]" gives an empty list. Any exception makes it return null
     * rather than a partial list. That includes malformed text and an element that is not a
     * String, because the cast fails for a number or an object.
     */
    public List<String> getListPersonByArray(String array) {
        List<String> persons = new ArrayList<String>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(array);
            for (int i = 0; i < jsonArray.length(); i++) {
                String person = (String) jsonArray.get(i);
                persons.add(person);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return persons;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fabujiemian;
    }

}
