/*
 * Shows one activity's details, fetched once by id, and acts on that activity through a set of
 * buttons. initParams takes the id from the intent, calls getdata, then wires the buttons. Two of
 * them open other screens with the same id, one opens the publishing screen with no extras, and
 * two post delete or close requests. Every request posts a single "json" form field carrying an
 * "action" key to IPConfig.FAGONYI, and each reply is parsed into a flat string map. Delete and
 * close finish the screen only when the reply's "status" is "1".
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi3.HuodongxmxiangqingAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeFabuhdAty;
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
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HuodongxxAty extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.mine_huodongjiben;
    }


    @ViewInject(R.id.btn_fabu_baoming)
    Button btn_fabu_baoming;
    @ViewInject(R.id.btn_fabu_chakan)
    Button btn_fabu_chakan;
    @ViewInject(R.id.btn_fabu_zailai)
    Button btn_fabu_zailai;
    @ViewInject(R.id.btn_fabu_shanchu)
    Button btn_fabu_shanchu;
    @ViewInject(R.id.btn_fabu_guanbi)
    Button btn_fabu_guanbi;
    @ViewInject(R.id.im_fabu_tupian)
    ImageView im_fabu_tupian;
    @ViewInject(R.id.tv_fabu_title)
    TextView tv_fabu_title;
    @ViewInject(R.id.tv_fabu_baomingshang)
    TextView tv_fabu_baomingshang;
    @ViewInject(R.id.tv_fabu_baomingjiezhi)
    TextView tv_fabu_baomingjiezhi;
    @ViewInject(R.id.tv_fabu_kaishishijian)
    TextView tv_fabu_kaishishijian;
    @ViewInject(R.id.tv_fabu_huodongaddress)
    TextView tv_fabu_huodongaddress;
    @ViewInject(R.id.tv_fabu_jiesu)
    TextView tv_fabu_jiesu;
    @ViewInject(R.id.tv_fabu_faqi)
    TextView tv_fabu_faqi;
    @ViewInject(R.id.tv_fabu_yufu)
    TextView tv_fabu_yufu;
    @ViewInject(R.id.tv_fabu_bianji)
    Button tv_fabu_bianji;



    /**
     * Activity id from the launching intent. The detail query, the two navigation buttons and the
     * delete and close requests all use it.
     */
    String id;
    @Override
    protected void initParams() {
        id=getIntent().getStringExtra("id");

        // getdata only starts the request, and its callback fills the fields later, so the views
        // show their layout defaults until the reply arrives. A JSONException here means the
        // request was never sent.
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Opens huodongbaomingglAty for this activity by passing the same id under "id".
        btn_fabu_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HuodongxxAty.this,huodongbaomingglAty.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        // Opens HuodongxmxiangqingAty with the same id under the key "id".
        btn_fabu_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HuodongxxAty.this, HuodongxmxiangqingAty.class);
                intent.putExtra("id",id);
                startActivity(intent);

            }
        });
        // Starts ShouyeFabuhdAty with no extras, so nothing from this activity carries over to the
        // new screen.
        btn_fabu_zailai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(HuodongxxAty.this, ShouyeFabuhdAty.class);
                startActivity(intent);

            }
        });
        // Delete posts the action "del_hd" with the activity id in the body.
        btn_fabu_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params=new RequestParams();
                JSONObject object=new JSONObject();
                String userid= SharedPloginUtils.getValue(HuodongxxAty.this, "userid", "");
                try {
                    object.put("action","del_hd");
                    object.put("id",id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",object.toString());
                HttpUtils utils=new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                        int statuCode = objectResponseInfo.statusCode;
                        String result=objectResponseInfo.result;
                        Map<String,String> map= JSONUtils.parseKeyAndValueToMap(result);
                        // On status "1" the screen closes after the toast. Any other status keeps
                        // it open, as does a reply without "status".
                        if("1".equals(map.get("status"))){
                            ToastUtils.show(HuodongxxAty.this,map.get("mess"));

                            finish();
                        }else {
                            ToastUtils.show(HuodongxxAty.this,map.get("mess"));

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure leaves the screen open and toasts the message, or
                        // "null" if none was given.
                        ToastUtils.show(HuodongxxAty.this,String.valueOf(s));

                    }
                });
            }
        });
        // Close posts the action "guanbi" with the stored user id, the activity id under "hdid"
        // and isclose fixed at "1". The reply is handled the same way as delete, finishing only on
        // status "1".
        btn_fabu_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params=new RequestParams();
                JSONObject object=new JSONObject();
                String userid= SharedPloginUtils.getValue(HuodongxxAty.this, "userid", "");
                try {
                    object.put("action","guanbi");
                    object.put("userid",userid);
                    object.put("isclose","1");
                    object.put("hdid",id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",object.toString());
                HttpUtils utils=new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                        int statuCode = objectResponseInfo.statusCode;
                        String result=objectResponseInfo.result;
                        Map<String,String> map= JSONUtils.parseKeyAndValueToMap(result);
                        if("1".equals(map.get("status"))){
                            ToastUtils.show(HuodongxxAty.this,map.get("mess"));

                            finish();
                        }else {
                            ToastUtils.show(HuodongxxAty.this,map.get("mess"));

                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(HuodongxxAty.this,String.valueOf(s));

                    }
                });
            }
        });
    }

    /**
     * Posts the action "view_hd" with the id and fills the detail views from the reply's top-level
     * keys: photo, subject, yufu, bao_num, jiezhi, address, start and end.
     */
    private void getdata() throws JSONException {
        RequestParams params=new RequestParams();
        JSONObject object=new JSONObject();
        String code= SharedPloginUtils.getValue(HuodongxxAty.this, "phone","");
        String userid= SharedPloginUtils.getValue(HuodongxxAty.this, "userid", "");
        object.put("action","view_hd");//查询
        object.put("id",id);
        params.addBodyParameter("json",object.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.FAGONYI, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {
                int statuCode = objectResponseInfo.statusCode;
                String result=objectResponseInfo.result;
                Map<String,String> map= JSONUtils.parseKeyAndValueToMap(result);
                // Logs the raw reply through L under the tag "111" before any view is touched.
                L.e("111",result);
                Map<String,String> maps= JSONUtils.parseKeyAndValueToMap(result);

                // The view updates are posted with runOnUiThread, so they run on the main thread
                // whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The image URL is IPConfig.IPTU plus the "photo" value. The pic drawable
                        // covers both loading and failure.
                        Picasso.with(HuodongxxAty.this).load(IPConfig.IPTU+maps.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(im_fabu_tupian);
                        tv_fabu_title.setText(maps.get("subject"));
                        tv_fabu_yufu.setText(maps.get("yufu"));
                        // The sign-up count gets the "人" suffix. With no "bao_num" key the label
                        // reads "null人".
                        tv_fabu_baomingshang.setText(maps.get("bao_num")+"人");
                        tv_fabu_baomingjiezhi.setText(maps.get("jiezhi"));
                        tv_fabu_huodongaddress.setText(maps.get("address"));
                        tv_fabu_kaishishijian.setText(maps.get("start"));
                        tv_fabu_jiesu.setText(maps.get("end"));
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure only shows a toast, and the views keep whatever they showed before.
                ToastUtils.show(HuodongxxAty.this,String.valueOf(s));

            }
        });
    }


}
