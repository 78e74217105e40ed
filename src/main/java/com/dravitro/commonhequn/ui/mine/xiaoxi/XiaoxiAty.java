/*
 * Shows the current user's message list. When the screen initialises, it posts the user's phone
 * and id as one JSON body field to the messages endpoint. On a reply whose status is "1", it turns
 * the response's "xiaoxi" array into XiaoxiBean items for the list; otherwise it toasts the
 * server's "mess" text. The request is sent from initParams, so it runs each time the screen is
 * created, and the list stays empty until the callback sets its adapter.
 */
package com.dravitro.commonhequn.ui.mine.xiaoxi;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.XiaoxiAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.entity.Xiaoxi;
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

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 消息
 */
public class XiaoxiAty extends BaseActivity {

    /**
     * List that receives its adapter only once the response arrives; before then it has none.
     */
    @ViewInject(R.id.liv_mine_wodxiaoxi)
    ListView liv_mine_wodxiaoxi;
    @ViewInject(R.id.im_wodxiaoxi_back)
    ImageView im_wodxiaoxi_back;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_wodxiaoxi;
    }

    @Override
    protected void initParams() {
        try {
            // getdata only throws JSONException while building the request body; catching it here
            // means the back button listener below is still attached.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        im_wodxiaoxi_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    //http请求
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        final org.json.JSONObject jsonobj = new JSONObject();
        // Both values are read through SharedPloginUtils under the keys "phone" and "userid", with
        // an empty string passed as the default argument, and are sent as login_user and
        // now_userid.
        String login_user = SharedPloginUtils.getValue(this, "phone", "");
        String now_userid = SharedPloginUtils.getValue(this, "userid", "");
        jsonobj.put("login_user", login_user);
        jsonobj.put("now_userid", now_userid);
        // The server receives the whole request as one form field named "json" holding the
        // serialized object, e.g. {"login_user":"…","now_userid":"…"}.
        params.addBodyParameter("json", jsonobj.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XIAOXI, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String json = responseInfo.result;
                Map<String, String> parseKeyAndValueToMap = JSONUtils.parseKeyAndValueToMap(json);
                // A response without "status" counts as a failure.
                if ("1".equals(parseKeyAndValueToMap.get("status"))) {
                    Gson gson = new Gson();
                    String xiaoxi = null;
                    try {
                        // The list is read a second time from the raw text because the map above
                        // holds only string values; getString returns the array as JSON text that
                        // Gson can parse. If the key is missing, xiaoxi stays null.
                        xiaoxi = new JSONObject(json).getString("xiaoxi");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<Xiaoxi.XiaoxiBean> xiaoxiBeen = gson.fromJson(xiaoxi, new TypeToken<List<Xiaoxi.XiaoxiBean>>() {
                    }.getType());
                    liv_mine_wodxiaoxi.setAdapter(new XiaoxiAdapter(XiaoxiAty.this, xiaoxiBeen));
                } else {
                    ToastUtils.show(XiaoxiAty.this, parseKeyAndValueToMap.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // msg can be null on some failures, so it is converted with String.valueOf.
                ToastUtils.show(XiaoxiAty.this, String.valueOf(msg));
            }
        });
    }
}
