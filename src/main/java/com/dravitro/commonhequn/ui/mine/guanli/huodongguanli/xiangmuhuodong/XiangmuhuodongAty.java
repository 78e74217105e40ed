/*
 * Shows the details of one activity or project and offers the actions that can be taken on it.
 * initParams reads id, type, xmid and shenhe from the launching intent, then starts the
 * asynchronous detail request in getdata. It hides the management buttons for some review states
 * and wires every button. The navigation buttons forward the shared id, type and xmid fields to
 * other screens. Delete and close each post a JSON command to the FAGONYI endpoint and close this
 * screen when the server reports status "1". The type field chooses which server action name is
 * sent.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmuhuodong;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.gonyi4.JiaoyouxmxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.gonyi4.UpdataxmhdAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.JyFbucaiwuAct;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.ZhiyuanzheGLAty;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.xiangmu.huodongbaomingglAty;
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

/**
 * 功能描述：
 * 项目活动详细信息
 */
public class XiangmuhuodongAty extends BaseActivity {
    @ViewInject(R.id.im_xaingmuhuodong_back)
    ImageView im_xaingmuhuodong_back;

    @ViewInject(R.id.btn_fabu_baoming)
    Button btn_fabu_baoming;

    @ViewInject(R.id.tv_fabu_caiwu)
    Button tv_fabu_caiwu;

    @ViewInject(R.id.btn_fabu_zhiyaunzhe)
    Button btn_fabu_zhiyaunzhe;

    @ViewInject(R.id.btn_fabu_guanbi)
    Button btn_fabu_guanbi;

    @ViewInject(R.id.btn_fabu_shanchu)
    Button btn_fabu_shanchu;

    @ViewInject(R.id.btn_fabu_chakan)
    Button btn_fabu_chakan;
    @ViewInject(R.id.tv_fabu_bianji)
    Button tv_fabu_bianji;

    @ViewInject(R.id.im_fabu_tupian)
    ImageView im_fabu_tupian;

    @ViewInject(R.id.tv_fabu_faqi)
    TextView tv_fabu_faqi;

    @ViewInject(R.id.tv_fabu_title)
    TextView tv_fabu_title;

    @ViewInject(R.id.tv_fabu_yufu)
    TextView tv_fabu_yufu;

    @ViewInject(R.id.tv_fabu_baomingshang)
    TextView tv_fabu_baomingshang;

    @ViewInject(R.id.tv_fabu_baomingjiezhi)
    TextView tv_fabu_baomingjiezhi;

    @ViewInject(R.id.tv_fabu_huodongaddress)
    TextView tv_fabu_huodongaddress;

    @ViewInject(R.id.tv_fabu_kaishishijian)
    TextView tv_fabu_kaishishijian;

    @ViewInject(R.id.tv_fabu_jiesu)
    TextView tv_fabu_jiesu;
    /**
     * Record id shared by the detail request, by every navigation intent and by the delete and
     * close commands.
     */
    String id;
    /**
     * Record kind from the intent. Only "1" selects the view_hd request, and only "3" selects the
     * _jy delete and close actions.
     */
    String type;
    /**
     * Extra id passed on only to the view screen; nothing else on this screen reads it.
     */
    String xmid;
    /**
     * Review state from the intent. "2" or "3" hides the management buttons.
     */
    String shenhe;
    @Override
    protected int getLayoutId() {
        return R.layout.xaingmuhuodong_xinxi;
    }

    @Override
    protected void initParams() {

        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        // type is dereferenced without a null check in getdata and in the delete and close
        // handlers, so the launching intent must supply it.
        type = intent.getStringExtra("type");
        xmid = intent.getStringExtra("xmid");

        // getStringExtra returns null for an absent key rather than throwing, so this catch does
        // not supply a default. The shenhe check below treats a missing value as no match.
        try {
            shenhe = intent.getStringExtra("shenhe");
            Log.d("XiangmuhuodongAty", "initParams: "+shenhe);
        } catch (Exception e) {

        }

            // The detail request only starts here; its response arrives later. The visibility
            // checks and listener setup below run right away and do not wait for the data.
            try {
                getdata();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // For review states "2" and "3", five buttons are hidden: registration, finance,
        // volunteers, view and close. Edit and delete stay visible. Any other value, null
        // included, leaves all buttons shown.
        if ("2".equals(shenhe)||"3".equals(shenhe)){
            btn_fabu_baoming.setVisibility(View.GONE);
            tv_fabu_caiwu.setVisibility(View.GONE);
            btn_fabu_zhiyaunzhe.setVisibility(View.GONE);
            btn_fabu_chakan.setVisibility(View.GONE);
            btn_fabu_guanbi.setVisibility(View.GONE);
        }

        im_xaingmuhuodong_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //报名管理
        btn_fabu_baoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each navigation button forwards this screen's id. Registration, volunteer and
                // edit screens also get type, and the view screen gets xmid instead.
                Intent intent = new Intent(XiangmuhuodongAty.this, huodongbaomingglAty.class);
                intent.putExtra("id",id);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        //财务结算
        tv_fabu_caiwu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            // Only the record id is forwarded to the finance screen.
            Intent intent = new Intent(XiangmuhuodongAty.this, JyFbucaiwuAct.class);
            intent.putExtra("id",id);
            startActivity(intent);
            }
        });
        //志愿者管理
        btn_fabu_zhiyaunzhe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XiangmuhuodongAty.this, ZhiyuanzheGLAty.class);
                intent.putExtra("id",id);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        //查看
        btn_fabu_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XiangmuhuodongAty.this, JiaoyouxmxiangqingAty.class);
                intent.putExtra("id",id);
                intent.putExtra("xmid",xmid);
                startActivity(intent);
            }
        });
        //编辑
        tv_fabu_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(XiangmuhuodongAty.this, UpdataxmhdAty.class);
                intent.putExtra("id",id);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        //删除按钮
        btn_fabu_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                JSONObject js = new JSONObject();

                String userid = SharedPloginUtils.getValue(XiangmuhuodongAty.this, "userid", "");
                try {
                    // Example: type "3" sends action "del_jy", while "1" or "2" sends "del". The
                    // close handler follows the same rule.
                    if (type.equals("3")){
                        js.put("action","del_jy");
                    }else {
                        js.put("action","del");
                    }
                    // Delete identifies the record by "id" alone, whereas close uses "hdid" and
                    // also sends the user id.
                    js.put("id",id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpUtils httputils=new HttpUtils();
                // The whole command goes as one form parameter named "json" holding the serialized
                // object. The server reads the action from inside that object.
                params.addBodyParameter("json",js.toString());
                String url = IPConfig.FAGONYI;
                httputils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        String result = responseInfo.result;
                        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                        // Status "1" means the record was deleted, so this screen closes.
                        // Otherwise it stays open and shows the server message.
                        if ("1".equals(stringStringMap.get("status"))) {
                            ToastUtils.show(XiangmuhuodongAty.this, stringStringMap.get("mess"));
                            finish();
                        }else {
                            ToastUtils.show(XiangmuhuodongAty.this, stringStringMap.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(XiangmuhuodongAty.this, String.valueOf(s));
                    }
                });
            }
        });
        //关闭
        btn_fabu_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RequestParams params = new RequestParams();
                JSONObject js = new JSONObject();

                String userid = SharedPloginUtils.getValue(XiangmuhuodongAty.this, "userid", "");
                try {
                    // Example: type "3" sends "guanbi_jy", and any other type sends "guanbi".
                    if (type.equals("3")){
                        js.put("action","guanbi_jy");
                    }else {
                        js.put("action","guanbi");
                    }
                    js.put("userid",userid);
                    // isclose is always "1", so this button can only close the record, never
                    // reopen it.
                    js.put("isclose","1");
                    js.put("hdid",id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HttpUtils httputils=new HttpUtils();
                params.addBodyParameter("json",js.toString());
                String url = IPConfig.FAGONYI;
                httputils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        String result = responseInfo.result;
                        Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                        if ("1".equals(stringStringMap.get("status"))) {
                            ToastUtils.show(XiangmuhuodongAty.this, stringStringMap.get("mess"));
                            // After a successful close the screen finishes, so the user has to
                            // reopen it to see the record's new state.
                            finish();
                        }else {
                            ToastUtils.show(XiangmuhuodongAty.this, stringStringMap.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(XiangmuhuodongAty.this, String.valueOf(s));
                    }
                });
            }
        });
    }
    //联网获取数据
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jso = new JSONObject();
        String phone = SharedPloginUtils.getValue(this, "phone", "");
        String userid = SharedPloginUtils.getValue(this, "userid", "");
        // Example: type "1" asks for "view_hd", while "2" or "3" asks for "view_jy". The check
        // differs from the "3" test used by delete and close.
        if (type.equals("1")){
            jso.put("action","view_hd");
        }else {
            jso.put("action","view_jy");
        }
        // The detail request carries the stored login user id along with the record id.
        jso.put("userid", userid);
        jso.put("id", id);
        params.addBodyParameter("json", jso.toString());
        HttpUtils http = new HttpUtils();
        String url = IPConfig.FAGONYI;
        http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                String result = responseInfo.result;
                Map<String, String> stringStringMap = JSONUtils.parseKeyAndValueToMap(result);
                L.e("111",result);
                Map <String,String> maps = JSONUtils.parseKeyAndValueToMap(result);
                // The views are filled through runOnUiThread, so they are updated on the main
                // thread whichever thread delivers the callback.
                XiangmuhuodongAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The image URL is IPConfig.IPTU followed by the photo path from the
                        // response. The pic placeholder shows while the image loads and again if
                        // loading fails.
                        Picasso.with(XiangmuhuodongAty.this)
                                .load(IPConfig.IPTU+maps.get("photo"))
                                .placeholder(R.mipmap.pic)
                                .error(R.mipmap.pic)
                                .into(im_fabu_tupian);
                        tv_fabu_faqi.setText(maps.get("nicheng"));
                        tv_fabu_title.setText(maps.get("subject"));
                        tv_fabu_yufu.setText(maps.get("yufu"));
                        // The registration count from bao_num is shown with the 人 suffix added.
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
                // A failed detail request only shows a toast; the fields keep their layout
                // defaults and the buttons still work.
                ToastUtils.show(XiangmuhuodongAty.this, String.valueOf(s));

            }
        });
    }
}
