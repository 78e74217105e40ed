/*
 * Loads a list for the stored user when the fragment initialises and shows it in a list view.
 * getdata posts a JSON body with the user id and action "canjia" to IPConfig.HUODONG. The callback
 * parses the reply into a list of string maps and either shows a toast when nothing comes back or
 * hands the rows to ShouyehequnAdapter. getLayoutId gives the base class the layout that holds the
 * injected list view.
 */
package com.dravitro.commonhequn.ui.shouye.yuwo;

import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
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

public class ShouyeCanjiaFrt extends BaseFragment {

    /**
     * Bound by xUtils view injection from the shouye_canjia layout; the success callback writes to
     * it, so it must be bound before a response can arrive.
     */
    @ViewInject(R.id.liv_canjia_huodong)
    ListView liv_canjia_huodong;

    @Override
    protected void initParams() {
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is asynchronous: this method returns right after send, and the list is filled
     * later in onSuccess. JSONException can only come from the put calls.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // When no user id is stored, the default "" is sent, so the request still goes out.
        json.put("now_userid", SharedPloginUtils.getValue(getActivity(), "userid", ""));
        json.put("action", "canjia");
        // The server gets a single form field, "json", whose value is the whole object as text,
        // for example now_userid 7 and action canjia.
        params.addBodyParameter("json", json.toString());

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONG, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        String string = responseInfo.result;
                        ArrayList<Map<String, String>> listMap = JSONUtils
                                .parseKeyAndValueToMapList(string);
                        // Null and empty results are handled alike: a toast is shown and any
                        // adapter already on the list is left as it was.
                        if (listMap == null || listMap.size() == 0) {
                            ToastUtils.show(getActivity(), "暂时没有参加活动");
                        } else {
                            liv_canjia_huodong
                                    .setAdapter(new ShouyehequnAdapter(getActivity(),listMap));
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // String.valueOf turns a null message into the text "null" rather than
                        // passing null on.
                        ToastUtils.show(getActivity(), String.valueOf(msg));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.shouye_canjia;
    }
}
