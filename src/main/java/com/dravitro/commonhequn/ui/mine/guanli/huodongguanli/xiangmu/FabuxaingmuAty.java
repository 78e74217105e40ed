/*
 * Activity that lists the rows returned by the view_zdy action for the id passed in its launching
 * Intent, and on a tap opens FabuxiangmuanniuRenAty for that row. The incoming id is kept in ids
 * and is used twice. It goes as gyid in this screen's request, and as the gzid extra of the next
 * screen, which sends it back as gyid together with the tapped row's id as anid.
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
 * 报名选项
 */
public class FabuxaingmuAty extends BaseActivity {
    @ViewInject(R.id.im_baomingxmxiangmu_back)
    ImageView im_baomingxmxiangmu_back;
    @ViewInject(R.id.liv_baomingxmxiangmu_liebiao)
    ListView liv_baomingxmxiangmu_liebiao;
    /**
     * Read from the id extra in initParams before getdata uses it; a missing extra leaves it null.
     */
    String ids;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_baominganniu;
    }
    @Override
    protected void initParams() {
        ids= getIntent().getStringExtra("id");
        im_baomingxmxiangmu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabuxaingmuAty.this.finish();
            }
        });
        getdata();
        liv_baomingxmxiangmu_liebiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click parameter is named id, but only the map's id is used. The cast
                // requires FabuxmanniuAdapter to return HashMap rows.
                HashMap<String,String> map=(HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent=new Intent(FabuxaingmuAty.this,FabuxiangmuanniuRenAty.class);
                intent.putExtra("id",map.get("id"));
                // Passing ids along lets the next screen rebuild the same gyid without loading
                // anything from this screen.
                intent.putExtra("gzid",ids);
                startActivity(intent);
            }
        });
    }

    private void getdata() {
        RequestParams param=new RequestParams();
        JSONObject object=new JSONObject();
        String s=SharedPloginUtils.getValue(this,"userid","");
        try {
            // The body carries only action view_zdy and gyid; JSONObject.put with a null ids drops
            // the gyid key.
            object.put("action","view_zdy");
            object.put("gyid",ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.addBodyParameter("json",object.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                // The full response body is read as a list of flat maps with no status check, and
                // a new FabuxmanniuAdapter replaces the old one.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
            liv_baomingxmxiangmu_liebiao.setAdapter(new FabuxmanniuAdapter(FabuxaingmuAty.this,list));

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only shows the message and leaves the list as it was; null
                // prints as the text null.
                ToastUtils.show(FabuxaingmuAty.this,String.valueOf(s));
            }
        });
    }
}
