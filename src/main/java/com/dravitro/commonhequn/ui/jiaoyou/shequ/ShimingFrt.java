/*
 * Loads the 实名 page of the 大众 pager. initParams calls getdata, which posts the stored phone number
 * and user id with action "shiming" and page 1 to IPConfig.DAZHONG. When the asynchronous reply
 * arrives, its tuijian array fills the grid and its qunyou array fills the list through new
 * adapters. XinhaoyouFrt, ZhiyuanFrt and WodiFrt send the same request shape with a different
 * action string and share the layout jiaoyou_dazhongitem.
 */
package com.dravitro.commonhequn.ui.jiaoyou.shequ;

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

/**
 * @ClassName: ShimingFrt
 * @Declaration: 实名
 */
public class ShimingFrt extends BaseFragment {

    //    右侧选项  tip其他内容
    @ViewInject(R.id.tv_dazhong_xiaoxi)
    private TextView tv_dazhong_xiaoxi;

    //        推荐
    @ViewInject(R.id.liv_dazhong_tuijian)
    private GridView liv_dazhong_tuijian;
    //        我的群友
    @ViewInject(R.id.liv_dazhong_liebiao)
    private ListView liv_dazhong_liebiao;


    @Override
    protected int getLayoutId() {
        // Shared with the other three 大众 pages, so the injected view ids resolve the same way in
        // each.
        return R.layout.jiaoyou_dazhongitem;
    }

    @Override
    protected void initParams() {
//联网获取实名列表
        try {
            // A JSONException from building the request is caught here and printed; on that path
            // no request is sent and the lists stay empty.
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the body from stored login values, so with nothing stored both login_user and
     * now_userid are sent as empty strings.
     */
    private void getdata() throws JSONException {

        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();



        // 账号  手机号
        String name = SharedPloginUtils.getValue(getActivity(), "phone",
                "");
//        登录者的userid
        String id = SharedPloginUtils.getValue(getActivity(), "userid",
                "");
        jsonObj.put("login_user", name);
        jsonObj.put("now_userid", id);
        // Page is always 1; this fragment never asks for later pages.
        jsonObj.put("page", 1);
        // The action string is the only field that separates this request from the other three 大众
        // pages, which all post to the same URL.
        jsonObj.put("action", "shiming");

        params.addBodyParameter("json", jsonObj.toString());
//        实例化http，发送数据，开启网络连接线程
        HttpUtils http = new HttpUtils();
        // Asynchronous; the callbacks below run after initParams has returned.
        http.send(HttpRequest.HttpMethod.POST, IPConfig.DAZHONG, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

//                        服务器返回的json信息
                        String result = responseInfo.result;
                        L.e(result);
//          map，获取字段的json。集合。两个字段    tuijian(推荐) qunyou(用户的群友)
                        Map<String, String> map = JSONUtils
                                .parseKeyAndValueToMap(responseInfo.result);
//                        获取tuijian中json集合
                        ArrayList<Map<String, String>> tuijian = JSONUtils.parseKeyAndValueToMapList(map.get("tuijian"));
//                        获取qunyou中json集合
                        ArrayList<Map<String, String>> qunyou = JSONUtils.parseKeyAndValueToMapList(map.get("qunyou"));

//                       推荐用gridview显示，群友用listview显示
                        liv_dazhong_tuijian.setAdapter(new JiaoyoudztuiAdapter(getActivity(), tuijian));
                        // Each reply creates new adapters, replacing whatever the grid and list
                        // showed; an empty array gives an empty view and no message.
                        liv_dazhong_liebiao.setAdapter(new JiaoyoudzlistAdapter(getActivity(), qunyou));


                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Shows the library's error text directly; String.valueOf prints "null"
                        // when msg is null.
                        ToastUtils.show(getActivity(), String.valueOf(msg));

                    }

                });





    }



}
