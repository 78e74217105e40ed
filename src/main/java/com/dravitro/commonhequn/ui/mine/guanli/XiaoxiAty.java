/*
 * Shows the current user's messages in a list. During setup it posts the stored phone and user id,
 * as a JSON string in the "json" form field, to the messages endpoint. The asynchronous reply
 * either fills the list view with an adapter built from its "xiaoxi" array, or shows a toast for a
 * non-success status or a failed request. The back image closes the screen.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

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

public class XiaoxiAty extends BaseActivity{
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
        // The catch only covers building the request body, so the back button is still wired if
        // that step throws.
        try {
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

    /**
     * Missing stored values fall back to empty strings, and the request is still sent with them.
     * The method returns as soon as the request is queued, and the list is filled later, inside
     * the callback.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject =new JSONObject();
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("login_user",phone);
        jsonObject.put("now_userid",userid);
        params.addBodyParameter("json",jsonObject.toString());
        HttpUtils httpUtils =new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XIAOXI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                String status = stringStringMap.get("status");
                // Only status "1" fills the list; any other status shows the server's "mess" text
                // instead. A reply without "status" is treated like any status other than "1".
                if("1".equals(status)){
                    Gson gson =new Gson();
                    String xiaoxi = null;
                    try {
                        // If the "xiaoxi" key is absent or the body is not a JSON object, the
                        // error is only printed and xiaoxi stays null.
                        xiaoxi = new JSONObject(result).getString("xiaoxi");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Gson returns null for a null input string, so in that case the adapter
                    // receives a null list.
                    List<Xiaoxi.XiaoxiBean> list = (List<Xiaoxi.XiaoxiBean>) gson.fromJson(xiaoxi, new TypeToken<List<Xiaoxi.XiaoxiBean>>() {
                    }.getType());
                    liv_mine_wodxiaoxi.setAdapter(new XiaoxiAdapter(XiaoxiAty.this,list));
                }else{
                    ToastUtils.show(XiaoxiAty.this,stringStringMap.get("mess"));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null to the toast.
                ToastUtils.show(XiaoxiAty.this,String.valueOf(s));
            }
        });
    }
}
