/*
 * Fetches entries for the ListView from KONJIAN. initParams stores the userid in id and then calls
 * getdata. getdata posts now_userid with an action field. The "dongtai" entry of the reply is
 * parsed into row maps. A non-empty list is shown through KonjianDongtaiAdapter, and an empty one
 * produces a toast instead. Request failures are shown as a toast with the error text.
 */
package com.dravitro.commonhequn.ui.mine.konjina.konjian;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.KonjianDongtaiAdapter;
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

public class WenzhangFrt extends BaseFragment {

    @ViewInject(R.id.liv_jiaoyoukonjian_wenzhang)
    ListView liv_jiaoyoukonjian_wenzhang;
    /**
     * Set at the start of initParams so that getdata can put it into the request.
     */
    String  id ;
    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_kjwz;
    }

    @Override
    protected void initParams() {
        // Stored value under "userid"; the third argument is the default used when nothing is
        // stored.
        id = SharedPloginUtils.getValue(getActivity(), "userid", "");
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("now_userid",id);
        json.put("action","");
        params.addBodyParameter("json",json.toString());
        // The response is handled asynchronously in the callback; initParams returns before any
        // data arrives.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
               Map<String, String> map =  JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // The "dongtai" value is a string inside the top-level map and is parsed again
                // into the row list.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(map.get("dongtai"));
                // An empty reply only shows "没有动态". In this class nothing else calls setAdapter,
                // so after an empty first load the list has no adapter.
                if(list.size()!=0){
                    liv_jiaoyoukonjian_wenzhang.setAdapter(new KonjianDongtaiAdapter(getActivity(),list,"2"));
                }else{
                    ToastUtils.show(getActivity(),"没有动态");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(getActivity(),String.valueOf(s));
            }
        });
    }

}
