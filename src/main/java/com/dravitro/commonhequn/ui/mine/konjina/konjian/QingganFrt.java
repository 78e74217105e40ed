/*
 * Sends a KONJIAN request with action "qinggan" once initParams has run. The request body carries
 * the stored userid under key "id". On success the reply body is parsed into a key/value map. On
 * failure the error text is shown as a toast.
 */
package com.dravitro.commonhequn.ui.mine.konjina.konjian;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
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

public class QingganFrt extends BaseFragment {

    @ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
    ListView liv_jiaoyoukonjian_wenzhang;
    /**
     * Assigned in initParams; getdata below reads the userid from SharedPloginUtils again instead
     * of using this field.
     */
    String  id ;

    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_kjwz;
    }

    @Override
    protected void initParams() {
        id = SharedPloginUtils.getValue(getActivity(),"userid","");
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        org.json.JSONObject json = new org.json.JSONObject();
        // The user id goes under key "id" here, where the sibling fragments send it as now_userid.
        json.put("id", SharedPloginUtils.getValue(getActivity(), "userid", ""));
        json.put("action","qinggan");
        params.addBodyParameter("json",json.toString());
        // Asynchronous: the result only arrives through the callback methods below.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status = responseInfo.statusCode;

                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf keeps a null message from throwing; it shows as "null".
                ToastUtils.show(getActivity(), String.valueOf(s));
            }
        });
    }
}
