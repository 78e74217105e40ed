/*
 * Activity that lists the rows fetched for the id passed in its launching Intent and opens a
 * follow-up list for a tapped row. initParams stores the extra, wires the back button, sends the
 * list_hd_sub request to IPConfig.FAGONYI and sets the click listener. The response callback
 * installs a FabuxmhuodAdapter over the parsed rows, and a tapped row's id is passed to
 * FabuxiangmuhdRenAty as its id extra.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布项目的报名的活动
 */
public class FabuhuodognAty extends BaseActivity {
    @ViewInject(R.id.im_baomingxmhuodong_back)
    ImageView im_baomingxmhuodong_back;
    @ViewInject(R.id.liv_baomingxmhuodong_liebiao)
    ListView liv_baomingxmhuodong_liebiao;
    /**
     * Taken from the id extra and sent as gyid, so it must be read before getdata runs.
     */
    String id;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_baominghd;
    }
    @Override
    protected void initParams() {
        id=getIntent().getStringExtra("id");
        im_baomingxmhuodong_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabuhuodognAty.this.finish();
            }
        });
        // The list stays empty until the response arrives, so clicks can only land on rows the
        // adapter has already shown.
        getdata();
        liv_baomingxmhuodong_liebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside this method the long parameter id hides the field id; the row's own id
                // comes from the map. The cast requires the adapter's getItem to return a HashMap.
                HashMap<String ,String > map = (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent =new Intent(FabuhuodognAty.this,FabuxiangmuhdRenAty.class);
                intent.putExtra("id",map.get("id"));
                startActivity(intent);
            }
        });
    }

    private void getdata() {
        RequestParams param=new RequestParams();
        JSONObject object=new JSONObject();
        String s= SharedPloginUtils.getValue(this,"userid","");
        try {
            object.put("action","list_hd_sub");
            object.put("userid",s);
            // If the id extra was absent, id is null and JSONObject.put removes the key, so the
            // body has no gyid.
            object.put("gyid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.addBodyParameter("json",object.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                // The whole response body is parsed as a list of flat string maps, one per row,
                // with no status check. Each successful response replaces the adapter.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
            liv_baomingxmhuodong_liebiao.setAdapter(new FabuxmhuodAdapter(FabuhuodognAty.this,list));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request leaves the list unchanged and only shows the message; a null
                // message shows as the text null.
                ToastUtils.show(FabuhuodognAty.this,String.valueOf(s));
            }
        });
    }
}
