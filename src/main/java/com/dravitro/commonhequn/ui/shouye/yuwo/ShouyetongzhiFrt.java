/*
 * Requests a list from IPConfig.TONGZHI with only the action "tongzhi" in the body and shows the
 * parsed rows through ShouyetongzhiAdp. Unlike the other lists, no user id is sent, so every user
 * gets the same request. A failed request shows the library's message in a toast, and rows have no
 * click handling.
 */
package com.dravitro.commonhequn.ui.shouye.yuwo;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyetongzhiAdp;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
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

public class ShouyetongzhiFrt extends BaseFragment {

    /**
     * Bound by xUtils view injection from the shouye_tongzhi layout before initParams runs the
     * request whose callback fills it.
     */
    @ViewInject(R.id.liv_shouye_tongzhi)
    private ListView liv_shouye_tongzhi;


    @Override
    protected void initParams() {
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the request asynchronously; the adapter is only created once onSuccess runs.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // The action is the only field, so the body is the same on every call.
        json.put("action", "tongzhi");
        params.addBodyParameter("json", json.toString());

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.TONGZHI, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;

                        String string = responseInfo.result;
                        // Each element is one row as key/value strings, which is the form
                        // ShouyetongzhiAdp is given.
                        ArrayList<Map<String, String>> attentionFriendList = JSONUtils
                                .parseKeyAndValueToMapList(string);

                        // No size check is made, so an empty reply leaves the list without rows
                        // and shows no message.
                        liv_shouye_tongzhi.setAdapter(new ShouyetongzhiAdp(getActivity(), attentionFriendList));

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // String.valueOf turns a null message into the text "null".
                        ToastUtils.show(getActivity(), String.valueOf(msg));
                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.shouye_tongzhi;
    }
}
