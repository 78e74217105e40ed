/*
 * Activity that shows the list returned by the list_hd_sub_bm action for one row of
 * FabuhuodognAty. The id extra is read in initParams and sent as hdid together with the saved user
 * id. The response callback puts the parsed rows into a FabuxmhuodrenyuanAdapter. It uses the same
 * layout and view ids as FabuxiangmuanniuRenAty but posts a different action and body.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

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
 *发布活动的项目
 */
public class FabuxiangmuhdRenAty extends BaseActivity {
    @ViewInject(R.id.im_baominrenyuan_back)
    ImageView im_baominrenyuan_back;
    @ViewInject(R.id.liv_baomingrenyuanlierbiao)
    ListView liv_baomingrenyuanlierbiao;
    /**
     * Read from the id extra before getdata runs. A missing extra leaves out hdid, since
     * JSONObject.put removes a key given null.
     */
    String id;
    @Override
    protected int getLayoutId() {
        return R.layout.xiangmu_huodongren;
    }
    @Override
    protected void initParams() {
        id=getIntent().getStringExtra("id");
        im_baominrenyuan_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FabuxiangmuhdRenAty.this.finish();
            }
        });
        getdata();
    }

    private void getdata() {
        RequestParams param=new RequestParams();
        JSONObject object=new JSONObject();
        // Saved user id, read with an empty-string fallback argument and sent as userid.
        String s= SharedPloginUtils.getValue(this,"userid","");
        try {
            object.put("action","list_hd_sub_bm");
            object.put("userid",s);
            object.put("hdid",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.addBodyParameter("json",object.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, param, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                // Parsed without a status check. Each successful response replaces the adapter,
                // and the rows are not clickable.
                ArrayList<Map<String, String>> list = JSONUtils.parseKeyAndValueToMapList(responseInfo.result);
            liv_baomingrenyuanlierbiao.setAdapter(new FabuxmhuodrenyuanAdapter(FabuxiangmuhdRenAty.this,list));
            }

            @Override
            public void onFailure(HttpException e, String s) {
            // A failure shows only the message; the list keeps its previous contents.
            ToastUtils.show(FabuxiangmuhdRenAty.this,String.valueOf(s));
            }
        });
    }
}
