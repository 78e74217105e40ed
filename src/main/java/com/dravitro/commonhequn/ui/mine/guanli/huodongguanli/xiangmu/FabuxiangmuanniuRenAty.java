/*
 * Activity that shows the list returned by the view_baozd action for one row of FabuxaingmuAty. It
 * needs two extras: id, the tapped row's id, which is sent as anid, and gzid, the parent screen's
 * id, which is sent as gyid. initParams reads both before calling getdata, and the response
 * callback fills the list through a FabuxmhuodanniuAdapter.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义报名
 */
public class FabuxiangmuanniuRenAty extends BaseActivity {
    @ViewInject(R.id.im_baominrenyuan_back)
    ImageView im_baominrenyuan_back;
    @ViewInject(R.id.liv_baomingrenyuanlierbiao)
    ListView liv_baomingrenyuanlierbiao;

    /**
     * Row id from the id extra, sent as anid.
     */
    String id;
    /**
     * Parent id from the gzid extra, sent as gyid.
     */
    String gzid;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_huodongren;
    }
    @Override
    protected void initParams() {
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        gzid=intent.getStringExtra("gzid");
        im_baominrenyuan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              FabuxiangmuanniuRenAty.this.finish();
            }
        });
        // Both extras are stored first, because getdata reads them when it builds the body.
        getdata();
    }

    private void getdata() {
        RequestParams param=new RequestParams();
        JSONObject object=new JSONObject();
        String s= SharedPloginUtils.getValue(this,"userid","");
        try {
            object.put("action","view_baozd");
            object.put("gyid",gzid);
            // A null gzid or id is dropped from the body by JSONObject.put rather than sent as a
            // null value.
            object.put("anid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.addBodyParameter("json",object.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                // Rows are parsed straight from the response with no status check, and this list
                // has no item click handler.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
            liv_baomingrenyuanlierbiao.setAdapter(new FabuxmhuodanniuAdapter(FabuxiangmuanniuRenAty.this,list));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure shows only the message and leaves the list unchanged.
                ToastUtils.show(FabuxiangmuanniuRenAty.this,String.valueOf(s));
            }
        });
    }
}
