/*
 * Works the same way as GongyiFrt, with different action and response keys. initParams stores the
 * userid in id, and getdata posts a json field with now_userid and action "huodong" to KONJIAN. On
 * success the "huodong" entry of the parsed reply becomes a list of row maps shown through
 * JiaokonjianHUoAdp. Any failure shows its error text as a toast.
 */
package com.dravitro.commonhequn.ui.mine.konjina.konjian;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaokonjianHUoAdp;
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

public class HuodongFrt extends BaseFragment {
    @ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
    ListView liv_jiaoyoukonjian_wenzhang;
    /**
     * Filled from the stored userid in initParams; getdata reads it, so the assignment must come
     * first.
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
        org.json.JSONObject jsonobject = new org.json.JSONObject();
        jsonobject.put("now_userid", id);
        jsonobject.put("action", "huodong");
        params.addBodyParameter("json", jsonobject.toString());
        // The call returns at once; the adapter is only set later, inside onSuccess.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int status = responseInfo.statusCode;
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // The "huodong" value comes back as a string and is parsed a second time, giving
                // one map per list row.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("huodong"));
                JiaokonjianHUoAdp adp = new JiaokonjianHUoAdp(getActivity(),list);
                liv_jiaoyoukonjian_wenzhang.setAdapter(adp);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // String.valueOf turns a null message into the text "null" rather than throwing.
                ToastUtils.show(getActivity(), String.valueOf(s));
            }
        });
    }
}
