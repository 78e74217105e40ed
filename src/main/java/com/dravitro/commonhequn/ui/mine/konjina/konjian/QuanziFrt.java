/*
 * getdata builds a KONJIAN request with now_userid and action "quanzi". On success it parses the
 * "xiangce" entry of the reply into a list of row maps. Only the size of that list is used, to
 * choose between two fixed toast messages. On failure the error text is shown as a toast.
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

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanziFrt extends BaseFragment {

    /**
     * Injected from R.layout.jiaoyou_kjwz, the same layout the other list fragments use.
     */
    @ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
    ListView liv_jiaoyoukonjian_wenzhang;
    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_kjwz;
    }

    @Override
    protected void initParams() {




    }

    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        org.json.JSONObject json = new org.json.JSONObject();
        // The userid is read directly from SharedPloginUtils, because this class keeps no id
        // field.
        json.put("now_userid", SharedPloginUtils.getValue(getActivity(), "userid", ""));
        json.put("action","quanzi");
        params.addBodyParameter("json",json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status = responseInfo.statusCode;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // The top-level map holds strings, so the "xiangce" value is parsed again into one
                // map per row.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("xiangce"));
                // Only the row count matters: a non-empty list shows "加載中........" and an empty
                // one shows "没有内容"; the rows themselves are not kept.
                if(list.size()!=0){
                    ToastUtils.show(getActivity(),"加載中........");

                }else{
                    ToastUtils.show(getActivity(), "没有内容");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf guards against a null message.
                ToastUtils.show(getActivity(), String.valueOf(s));
            }
        });
    }
}
