/*
 * Loads the first page of user listings for this fragment from the HUNLIAN endpoint and shows them
 * in two views. initParams calls getdata, which posts a JSON body with the stored phone and user
 * id, page 1 and action "shiming". On success, the reply's "tuijian" array fills the grid through
 * JiaoyoudztuiAdapter and its "qunyou" array fills the list through JiaoyoudzlistAdapter. On
 * failure, the raw error message is shown as a toast.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.JiaoyoudzlistAdapter;
import com.dravitro.commonhequn.adapter.JiaoyoudztuiAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShimingFrt extends BaseFragment {
    @ViewInject(R.id.liv_dazhong_tuijian)
    private GridView liv_dazhong_tuijian;
    @ViewInject(R.id.tv_dazhong_xiaoxi)
    private TextView tv_dazhong_xiaoxi;
    @ViewInject(R.id.liv_dazhong_liebiao)
    private ListView liv_dazhong_liebiao;

    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_dazhongitem;
    }

    @Override
    protected void initParams() {
        // JSONObject.put declares JSONException, so getdata does too; if one is thrown it is
        // printed here and no request is sent, since the send comes after every put.
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getdata() throws JSONException {

        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        String phone = SharedPloginUtils.getValue(getActivity(), "phone", "");
        String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");

        object.put("login_user", phone);
        object.put("now_userid", userid);
        // Only page 1 is requested, and each successful reply replaces both adapters rather than
        // appending to them.
        object.put("page", 1);
        object.put("action", "shiming");

        params.addBodyParameter("json", object.toString());

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.HUNLIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                L.e(result);
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                // Both lists are parsed a second time from strings nested in the top-level reply
                // map.
                ArrayList<Map<String, String>> tuijianlist = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("tuijian"));
                ArrayList<Map<String, String>> qunyoulist = JSONUtils.parseKeyAndValueToMapList(stringStringMap.get("qunyou"));

                liv_dazhong_tuijian.setAdapter(new JiaoyoudztuiAdapter(getActivity(), tuijianlist));
                liv_dazhong_liebiao.setAdapter(new JiaoyoudzlistAdapter(getActivity(), qunyoulist));


            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The failure text s is shown as it is; String.valueOf turns a null s into "null".
                ToastUtils.show(getActivity(), String.valueOf(s));
            }
        });
    }
}
