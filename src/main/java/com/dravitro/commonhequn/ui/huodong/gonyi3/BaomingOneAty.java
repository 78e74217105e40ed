/*
 * Loads form items for the "id" intent extra and lets the user submit what they typed. getdata
 * posts action "new_bm" with that id, decodes the reply with Gson into Baoming items and binds
 * them to liv_bao_one through BaomingItemAdp. The next button's listener is set twice, and a view
 * keeps only its last listener, so the submit handler is the one that runs. That handler clears
 * sb1 and sb2, walks the list's views with traversalView, builds a "zdy_baoming" payload from the
 * keys in tijiao and the collected values, and posts it.
 */
package com.dravitro.commonhequn.ui.huodong.gonyi3;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaomingOneAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.baoming_one;
    }

    @ViewInject(R.id.tv_baomingone_back)
    TextView tv_baomingone_back;
    @ViewInject(R.id.tv_baomingone_xiayibu)
    TextView tv_baomingone_xiayibu;
    String xmid;
    @ViewInject(R.id.liv_bao_one)
    ListView liv_bao_one;
    String id;

    @Override
    protected void initParams() throws JSONException {
        // A missing "id" extra leaves xmid null, and JSONObject.put with a null value removes the
        // key, so gyid is then absent from both requests.
        xmid = getIntent().getStringExtra("id");
        tv_baomingone_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener set below replaces this one within the same initParams call, so tapping
        // next does not open BaomingTwoAty.
        tv_baomingone_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaomingOneAty.this, BaomingTwoAty.class);
                startActivity(intent);
            }
        });
        // getdata only starts the request, and the list is filled later in its callback. A tap on
        // next before the reply arrives finds no rows to walk.
        getdata();
//提交预选数据
        tv_baomingone_xiayibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are collected just before the payload is built. sb1 and sb2 are
                // cleared first, so each tap collects every non-empty field once.
                sb1.clear();
                sb2.clear();
                // A ListView's children are only the rows currently on screen, so inputs in rows
                // scrolled out of view are not collected.
                traversalView(liv_bao_one);
                RequestParams params = new RequestParams();
                JSONObject jsonObject = new JSONObject();
                String[] phone = {SharedPloginUtils.getValue(BaomingOneAty.this, "phone", "")};
                String stringExtra = SharedPloginUtils.getValue(BaomingOneAty.this, "userid", "");
                try {
                    jsonObject.put("action", "zdy_baoming");
                    jsonObject.put("gyid", xmid);
                    jsonObject.put("userid", stringExtra);
                    // Each key in tijiao is put once for each value in sb1, and each put replaces
                    // the previous one, so every key ends with sb1's last value. For example,
                    // tijiao [a, b] and sb1 [x, y] give a=y and b=y. An empty tijiao or an empty
                    // sb1 adds no keys.
                    for (int i = 0; i <tijiao.size(); i++) {
                        for (int j = 0; j <sb1.size(); j++) {
                            jsonObject.put(tijiao.get(i), sb1.get(j));
                        }
                    }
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
                        L.e("1", result);
                        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                        // Status "1" closes the screen, and any other or missing status keeps
                        // the form open. Both show "mess".
                        if ("1".equals(stringStringMap.get("status"))) {
                            ToastUtils.show(BaomingOneAty.this, stringStringMap.get("mess"));
                            finish();
                        } else {
                            ToastUtils.show(BaomingOneAty.this, stringStringMap.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastUtils.show(BaomingOneAty.this, String.valueOf(msg));
                    }
                });
            }
        });
    }

    /**
     * Fetches the item definitions. Unlike the submit request, this one sends no userid.
     */
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String[] phone = {SharedPloginUtils.getValue(this, "phone", "")};
        String stringExtra = SharedPloginUtils.getValue(this, "userid", "");
        try {
            jsonObject.put("action", "new_bm");
            jsonObject.put("gyid", xmid);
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
                Gson gson = new Gson();
                // The reply must be a top-level JSON array of Baoming objects, or Gson throws
                // JsonSyntaxException. The TypeToken keeps the element type so that Gson can build
                // each Baoming.
                List<Baoming> list = gson.fromJson(result, new TypeToken<List<Baoming>>() {
                }.getType());
                // A new adapter is built on each successful load and replaces any earlier one.
                BaomingItemAdp baomingItemAdp = new BaomingItemAdp(BaomingOneAty.this, list);
                liv_bao_one.setAdapter(baomingItemAdp);
                L.e("111", result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.show(BaomingOneAty.this, String.valueOf(msg));
            }
        });
    }

//获取当前页面输入的内容
    List<String> sb1 = new ArrayList<String>();
    List<String> sb2 = new ArrayList<String>();
    /**
     * Holds the field names for the submit payload, which the loop in the submit handler pairs
     * with sb1 values. The list starts empty.
     */
    List<String> tijiao = new ArrayList<String>();

    /**
     * Unlike the adapter's version, only EditText leaves are read here, and other TextViews are
     * ignored. Each EditText must carry a String tag, because a null tag makes the switch throw
     * NullPointerException. Non-empty text tagged "1" goes to sb1 and text tagged "2" goes to sb2,
     * in depth-first view order.
     */
    public void traversalView(ViewGroup rootview) {
        int childcount = rootview.getChildCount();
        Log.d("111", "traversalView: count " + childcount);
        for (int i = 0; i < childcount; i++) {
            View child = rootview.getChildAt(i);
            if (child instanceof ViewGroup) {
                traversalView((ViewGroup) child);
            } else if (child instanceof EditText) {
                String val = ((EditText) child).getText().toString();
                Log.d("111", "traversalView: val" + val);
                String tag = (String) child.getTag();
                switch (tag) {
                    case "1":
                        EditText editText1 = (EditText) child;
                        if (editText1.getText().toString().equals("")) {

                        } else {
                            sb1.add("" + editText1.getText().toString());
                        }

                        break;
                    case "2":
                        EditText editText = (EditText) child;
                        if (editText.getText().toString().equals("")) {

                        } else {
                            sb2.add("" + editText.getText().toString());
                        }
                        break;
                }
            }
        }
    }
}
