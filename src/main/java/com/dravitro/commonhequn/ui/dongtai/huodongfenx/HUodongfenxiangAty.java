package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.HuodongfAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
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

public class HUodongfenxiangAty extends BaseActivity {

    ArrayList<Map<String,String>> lists;
    @ViewInject(R.id.liv_huodong_miongzi)
    ListView liv_huodong_miongzi;
    @ViewInject(R.id.tv_huodongf_backs)
    TextView tv_huodongf_backs;
    @Override
    protected void initParams() {
        try {
            getaixin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_huodongf_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liv_huodong_miongzi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> str= (HashMap<String, String>) parent.getItemAtPosition(position);
                String idi=str.get("id");
                Intent intent=new Intent(HUodongfenxiangAty.this,HuodongTPfenxAty.class);
                intent.putExtra("id",idi);
                startActivity(intent);
            }
        });

    }
    /**
     * 活动名字分享
     * @throws JSONException
     */
    private void getaixin() throws JSONException {
        RequestParams params=new RequestParams();
        JSONObject jsonObject=new JSONObject();

        params.addBodyParameter("json",jsonObject.toString());
        HttpUtils huttp=new HttpUtils();
        huttp.send(HttpRequest.HttpMethod.POST,IPConfig.HUODONGMIONGZI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info=responseInfo.result;
                Map<String,String> map= JSONUtils.parseKeyAndValueToMap(info);
                 lists=JSONUtils.parseKeyAndValueToMapList(info);
                liv_huodong_miongzi.setAdapter(new HuodongfAdapter(HUodongfenxiangAty.this,lists));
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ToastUtils.show(HUodongfenxiangAty.this,"网络异常");
                L.e("huodongaixin",String.valueOf(s));
            }
        });

    }
    @Override
    protected int getLayoutId() {
        return R.layout.fabu_huodongfen;
    }
}
