package com.dravitro.commonhequn.ui.dongtai.huodongfenx;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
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

public class HuodongfenxliebAty extends BaseActivity {

    @ViewInject(R.id.tv_huodongcanjia_back)
    TextView tv_minemybaoming_back;
    @ViewInject(R.id.liv_huodongcanjia)
    ListView liv_minebaoming;
    @Override
    protected void initParams() {
        tv_minemybaoming_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        liv_minebaoming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String,String> intes= (HashMap<String, String>) parent.getItemAtPosition(position);
                Intent intent=new Intent(HuodongfenxliebAty.this,TupianfenxinagAty.class);
                intent.putExtra("id",intes.get("id"));
                intent.putExtra("gyid","1");
                intent.putExtra("type","aa");
                startActivity(intent);
            }
        });

        new Thread(){
            @Override
            public void run() {
                try {
                    getaixin();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }
    /**
     * 获取报名列表
     * @throws JSONException
     */
    private void getaixin() throws JSONException {
        RequestParams params=new RequestParams();
        JSONObject obj=new JSONObject();
        final String login_user= SharedPloginUtils.getValue(HuodongfenxliebAty.this,"phone","");
        String idz= SharedPloginUtils.getValue(HuodongfenxliebAty.this,"userid","");
        obj.put("login_user",login_user);
        obj.put("now_userid",idz);
        obj.put("page","1");
        params.addBodyParameter("json",obj.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.BAOMING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String info=responseInfo.result;
                if(!info.equals("null") && info!=null&&!info.equals("[]")){
                    Map<String,String> maokey= JSONUtils.parseKeyAndValueToMap(info);
                    if ("1".equals(maokey.get("status"))){
                        ArrayList<Map<String,String>> listmapl=JSONUtils.parseKeyAndValueToMapList(maokey.get("baoming"));
                        if (listmapl==null|| listmapl.equals("")){
                            ToastUtils.show(HuodongfenxliebAty.this, "暂无数据");
                        }else {
                            liv_minebaoming.setAdapter(new ShouyehequnAdapter(HuodongfenxliebAty.this, listmapl));
                        }
                    }else{
                        ToastUtils.show(HuodongfenxliebAty.this, "暂无数据");
                    }
                }else{
                    ToastUtils.show(HuodongfenxliebAty.this, "暂无数据");
                }
            }

                @Override
                public void onFailure(HttpException error, String msg) {
                    ToastUtils.show(HuodongfenxliebAty.this, String.valueOf(msg));
                }
            });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_fenxilieb;
    }
}
