/*
 * Loads posts for the stored user and opens ShouyedongtaiXQAty for the one tapped. getdata posts
 * now_userid and action "dongtai" to IPConfig.HAOYOUDONGTAI, and Gson decodes the reply into
 * Tupian objects. Those objects are wrapped in a QunyoudongtaiAdapter kept in a field. The click
 * listener reads the tapped Tupian from that same field and passes its id as an extra. The field
 * is only set in onSuccess, but until then the list has no rows to click.
 */
package com.dravitro.commonhequn.ui.shouye.yuwo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.QunyoudongtaiAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.entity.Tupian;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.shouye.ShouyedongtaiXQAty;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ShouyeyoudongtaiFrt extends BaseFragment {

    /**
     * Bound by xUtils view injection from the shouye_youdongtai layout.
     */
    @ViewInject(R.id.liv_shouye_youdongtai)
    private ListView liv_shouye_youdongtai;
    /**
     * Shared by the success callback, which assigns it, and the click listener, which reads from
     * it; each successful load replaces it.
     */
    QunyoudongtaiAdapter adapter;

    @Override
    protected void initParams() {
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The listener is attached before a reply arrives, which works because a click always goes
        // through the adapter current at click time.
        liv_shouye_youdongtai.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), ShouyedongtaiXQAty.class);
                // Relies on the adapter's getItem returning the Tupian at that position; the cast
                // fails for any other item type.
                intent.putExtra("id", ((Tupian) adapter.getItem(position)).getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the request asynchronously; JSONException can only come from the two put calls.
     */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        // "" is sent as now_userid when no user id is stored.
        json.put("now_userid", SharedPloginUtils.getValue(getActivity(), "userid", ""));
        json.put("action", "dongtai");
        params.addBodyParameter("json", json.toString());

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.HAOYOUDONGTAI, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int code = responseInfo.statusCode;
                        // This json is the reply text and hides the request JSONObject of the same
                        // name inside the callback.
                        String json = responseInfo.result;
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type List of Tupian,
                        // which erasure would otherwise lose, so Gson builds Tupian objects rather
                        // than maps. Gson returns null for an empty body.
                        List<Tupian> list = gson.fromJson(json,
                                new TypeToken<List<Tupian>>() {
                                }.getType());

                        // The adapter is stored in the field before being set on the list so the
                        // click listener sees the same instance.
                        adapter = new QunyoudongtaiAdapter(getActivity(), list);
                        liv_shouye_youdongtai.setAdapter(adapter);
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
        return R.layout.shouye_youdongtai;
    }
}
