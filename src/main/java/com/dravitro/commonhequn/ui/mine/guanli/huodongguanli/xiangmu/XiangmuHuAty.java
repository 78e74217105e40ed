/*
 * Lists the entries that belong to one project and opens a management screen for the tapped row.
 * The "type" extra decides three things. It sets the request action: "1" gives "list_hd", "2"
 * gives "list_wz" and anything else "list_jy". It picks the adapter: BaibeiAdapter for "2" and
 * XiangmuhuodongAdapter otherwise. It also picks the target screen: WenzhangGlAty for "2" and
 * XiangmuhuodongAty otherwise. The project id goes out as "gyid", and the target screen receives
 * each row's own "id" value.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.XiangmuhuodongAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi.BaibeiAdapter;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmuhuodong.XiangmuhuodongAty;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目活动列表
 */
public class XiangmuHuAty extends BaseActivity {

    @ViewInject(R.id.im_xiangmuhuodong_back)
    ImageView im_xiangmuhuodong_back;
    /**
     * Project id from the launching intent, sent as "gyid" to fetch the project's entries.
     */
    String id;
    /**
     * Type code, which must be read before getdata runs because getdata branches on it when
     * building the request and again when choosing the adapter.
     */
    String type;
    @ViewInject(R.id.liv_xiangmugi_xiangmuhuo)
    ListView liv_xiangmugi_xiangmuhuo;

    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_shuod;
    }

    @Override
    protected void initParams() {
        Intent intent=getIntent();
         id=intent.getStringExtra("id");
        type=intent.getStringExtra("type");

        im_xiangmuhuodong_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Called only after both extras are read because the request depends on id and type.
        getdata();

        liv_xiangmugi_xiangmuhuo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is cast to a string map, and its "id" and, on some branches,
                // "shenhe" values are forwarded to the next screen.
                HashMap<String, String> hashMap = (HashMap<String, String>) parent.getItemAtPosition(position);
                if (type.equals("1")) {
                    Intent intent = new Intent(XiangmuHuAty.this, XiangmuhuodongAty.class);
                    intent.putExtra("id", hashMap.get("id"));
                    intent.putExtra("shenhe", hashMap.get("shenhe"));

                    Log.d("0000000000", "onItemClick: " + hashMap.get("shenhe"));
                    intent.putExtra("type",type);
                    // xmid carries the zero-based row position as text; tapping the third row
                    // sends "2".
                    intent.putExtra("xmid",position+"");
                    startActivity(intent);
                } else if (type.equals("2")) {
                    // Articles open WenzhangGlAty with the row's id, and "shenhe" is not forwarded
                    // on this branch.
                    Intent intent = new Intent(XiangmuHuAty.this, WenzhangGlAty.class);
                    intent.putExtra("id",hashMap.get("id"));
                    Log.d("XiangmuHuAty", "\"id\"" + hashMap.get("id"));
                    intent.putExtra("type",type);
                    intent.putExtra("xmid",position+"");
                    Log.d("XiangmuHuAty", "\"xmid\": " + id);
                    startActivity(intent);
                } else {
                    // Any type other than "1" and "2" opens the same screen with the same extras
                    // as type "1".
                    Intent intent = new Intent(XiangmuHuAty.this, XiangmuhuodongAty.class);
                    intent.putExtra("id", hashMap.get("id"));
                    intent.putExtra("shenhe", hashMap.get("shenhe"));
                    Log.d("11111111111111", "onItemClick: " + hashMap.get("shenhe"));
                    intent.putExtra("type",type);
                    intent.putExtra("xmid",position+"");
                    startActivity(intent);
                }

            }
        });

    }


    /**
     * Requests every entry of the project (is_all is 1) for the kind chosen by type; for example,
     * type "2" and project "7" send json={"action":"list_wz","is_all":1,"gyid":"7"}.
     */
    private void getdata() {
        RequestParams requestParams = new RequestParams();
        JSONObject param = new JSONObject();
        SharedPloginUtils.getValue(XiangmuHuAty.this, "userid", "");
        try {
            if (type.equals("1")) {
                param.put("action", "list_hd");
            } else if (type.equals("2")) {
                param.put("action", "list_wz");
            } else {
                param.put("action", "list_jy");
            }

            param.put("is_all", 1);
            param.put("gyid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestParams.addBodyParameter("json", param.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int i = responseInfo.statusCode;
                String result = responseInfo.result;
                // The reply is parsed into a list of flat string maps, one per row, and each
                // successful load installs a new adapter on the ListView.
                ArrayList<Map<String, String>> strName = JSONUtils.parseKeyAndValueToMapList(result);
                if (type.equals("2")) {
                    liv_xiangmugi_xiangmuhuo.setAdapter(new BaibeiAdapter(XiangmuHuAty.this, strName));
                } else   {
                    liv_xiangmugi_xiangmuhuo.setAdapter(new XiangmuhuodongAdapter(XiangmuHuAty.this, strName));
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failures toast the library message; String.valueOf shows the text "null" when
                // there is none.
                ToastUtils.show(XiangmuHuAty.this, String.valueOf(s));
            }
        });
    }
}
