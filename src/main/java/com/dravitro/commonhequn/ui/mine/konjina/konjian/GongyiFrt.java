/*
 * Loads a list for the ListView from the KONJIAN endpoint and shows it through
 * JiaokonjiangonyiAdp. initParams first reads the stored userid into id, then getdata posts one
 * form field named json that holds now_userid and action "gongyi". On success the body is parsed
 * into a key/value map, its "xiangmu" entry is parsed again into one map per row, and that list
 * backs the adapter. On failure the error text is shown as a toast.
 */
package com.dravitro.commonhequn.ui.mine.konjina.konjian;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaokonjiangonyiAdp;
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

public class GongyiFrt extends BaseFragment {

    @ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
    ListView liv_jiaoyoukonjian_wenzhang;
    /**
     * Set in initParams before getdata runs, because getdata copies it into the request body.
     */
    String  id ;
    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_kjwz;
    }

    @Override
    protected void initParams() {
        // Read from SharedPloginUtils under key "userid", with the given default when nothing is
        // stored; this must happen before getdata.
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
        jsonobject.put("action", "gongyi");
        params.addBodyParameter("json", jsonobject.toString());
        // The request is asynchronous, so the ListView stays empty until onSuccess sets the
        // adapter.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // The top-level map holds only strings, so the "xiangmu" value is itself parsed
                // into the list of row maps.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("xiangmu"));
                JiaokonjiangonyiAdp adp = new JiaokonjiangonyiAdp(getActivity(),list);
                liv_jiaoyoukonjian_wenzhang.setAdapter(adp);

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(getActivity(), String.valueOf(s));
            }
        });
    }
}
