/*
 * Lists the activities and projects the stored user has joined, in two list views filled from one
 * POST reply. initParams wires the back button, sends the request, and sets click listeners on
 * both lists. Each click opens TupianfenxinagAty with the row's id, but the two lists send
 * different "type" and "gyid" extras, and these decide which request that screen makes. Both lists
 * use XiangmuAndhuoAdp over maps parsed from the reply's "aa" and "xm" arrays.
 */
package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.JGFListview;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参加的活动与项目列表
 *
 */
public class XianghuolieAty extends BaseActivity {
    @ViewInject(R.id.tv_xiangmuandhuocanjia_back)
    TextView tv_xiangmuandhuocanjia_back;
    @ViewInject(R.id.liv_aahuodong)
    JGFListview liv_aahuodong;
    @ViewInject(R.id.liv_xmhuodong)
    JGFListview liv_xmhuodong;

    @Override
    protected void initParams() throws JSONException {
        tv_xiangmuandhuocanjia_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getdata();
        liv_aahuodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // getItemAtPosition returns the adapter's map for the tapped row. The cast
                // requires JSONUtils to have built HashMap instances, and the row's "id" value is
                // what gets forwarded.
                HashMap<String, String> itemAtPosition = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent in = new Intent(XianghuolieAty.this, TupianfenxinagAty.class);
                in.putExtra("id", itemAtPosition.get("id"));
                // Activity rows always send gyid "1" and type "aa", which makes the detail screen
                // use its activity-detail request.
                in.putExtra("gyid", "1");
                in.putExtra("type", "aa");
                startActivity(in);
            }
        });
        liv_xmhuodong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, String> itemAtPosition = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent in = new Intent(XianghuolieAty.this, TupianfenxinagAty.class);
                in.putExtra("id", itemAtPosition.get("id"));
                // Project rows carry their own gyid and use type "xiangmu", which sends the detail
                // screen down its project request path.
                in.putExtra("gyid", itemAtPosition.get("gyid"));
                in.putExtra("type", "xiangmu");
                startActivity(in);
            }
        });

    }

    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject json = new JSONObject();
        String userid = SharedPloginUtils.getValue(XianghuolieAty.this, "userid", "");
        try {
            json.put("userid", userid);
            // If a put throws, the exception is only printed and the request still goes out with
            // whatever fields were already added.
            json.put("action", "android");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", json.toString());
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.JINCAISHUNJIAN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String data = responseInfo.result;
                        // A body that is the literal text "null" or "[]" is treated as no data,
                        // and neither list gets an adapter.
                        if (data.equals("null") || data == null || data.equals("[]")) {
                            ToastUtils.show(XianghuolieAty.this, "暂无数据");
                        } else {
                            // The reply is an object whose "aa" and "xm" values are JSON array
                            // texts. Each is parsed into a list of string maps, one map per row.
                            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(data);
                            String aa = map.get("aa");
                            String xm = map.get("xm");
                            ArrayList<Map<String, String>> listaa = JSONUtils.parseKeyAndValueToMapList(aa);
                            ArrayList<Map<String, String>> listxm = JSONUtils.parseKeyAndValueToMapList(xm);
                            // When the activity list cannot be parsed, neither list gets an
                            // adapter, so the project list stays empty as well.
                            if (listaa == null || listaa.equals("")) {
                                ToastUtils.show(XianghuolieAty.this, "暂无数据");
                            } else {
                                // When both lists are empty, the "not joined any activity" toast
                                // shows, but adapters are still set, so both lists render with no
                                // rows.
                                if (listaa.size() == 0 && listxm.size() == 0) {
                                    ToastUtils.show(XianghuolieAty.this, "您没有参加任何活动");
                                }
                                XiangmuAndhuoAdp adp = new XiangmuAndhuoAdp(XianghuolieAty.this, listaa);
                                liv_aahuodong.setAdapter(adp);
                                XiangmuAndhuoAdp adpxm = new XiangmuAndhuoAdp(XianghuolieAty.this, listxm);
                                liv_xmhuodong.setAdapter(adpxm);
                            }

                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // String.valueOf shows the text "null" when the library gives no message.
                        ToastUtils.show(XianghuolieAty.this, String.valueOf(msg));

                    }
                });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fenxixandh;
    }

}
