/*
 * Fragment that shows the details of one record and offers actions on it. Every request and every
 * launched screen takes the record id from the static HUodongguanliAty.id, so that field must be
 * set before initParams runs. initParams hides the sign-up button, starts getdata, and then wires
 * the buttons: four open other screens, and two post a delete or close action to the same
 * IPConfig.HUODONGXIANGQING endpoint that getdata reads from. All three requests send a single
 * form field named json that holds a JSONObject string, and each treats a parsed status of "1" as
 * success.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.huodong.HuodongHdxiangqingAty;
import com.dravitro.commonhequn.ui.huodong.bianjiaahd.ShouyeXiugaihdAty;
import com.dravitro.commonhequn.ui.shouye.ShouyeFabuhdAty;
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
import com.squareup.picasso.Picasso;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息
 */
public class JIbenxinxiFrt extends BaseFragment {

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
    @ViewInject(R.id.tv_fabu_caiwu)
    Button tv_fabu_caiwu;
    @ViewInject(R.id.tv_fabu_bianji)
    Button tv_fabu_bianji;
    @ViewInject(R.id.btn_fabu_zailai)
    Button btn_fabu_zailai;
    @ViewInject(R.id.btn_fabu_guanbi)
    Button btn_fabu_guanbi;
    @ViewInject(R.id.btn_fabu_shanchu)
    Button btn_fabu_shanchu;
    @ViewInject(R.id.btn_fabu_baoming)
    Button btn_fabu_baoming;
    @ViewInject(R.id.btn_fabu_chakan)
    Button btn_fabu_chakan;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_huodongjiben;
    }
    @Override
    protected void initParams() {
        // The sign-up button is hidden on this screen and gets no click listener below.
        btn_fabu_baoming.setVisibility(View.GONE);
        // getdata only sends the request and returns, and its callback fills the views later. The
        // listeners below are attached whether or not the load has finished. If building the
        // request body throws a JSONException, it is printed and no load request is sent, but the
        // buttons still work.
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_fabu_caiwu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens FbucaiwuhdAct with the shared record id as the id extra; the detail and
                // edit buttons below pass it the same way.
                Intent intent=new Intent(getActivity(), FbucaiwuhdAct.class);
                intent.putExtra("id",HUodongguanliAty.id);
                startActivity(intent);
            }
        });
        btn_fabu_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), HuodongHdxiangqingAty.class);
                intent.putExtra("id",HUodongguanliAty.id);
                startActivity(intent);
            }
        });
        tv_fabu_bianji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), ShouyeXiugaihdAty.class);
                intent.putExtra("id",HUodongguanliAty.id);
                startActivity(intent);
            }
        });
        btn_fabu_zailai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other screens, ShouyeFabuhdAty is started with no id extra.
                Intent intent=new Intent(getActivity(), ShouyeFabuhdAty.class);
                startActivity(intent);
            }
        });
        btn_fabu_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete request: action shanchu, the saved user id read with an empty-string
                // fallback argument, and the shared record id, all in one json body field.
                RequestParams params=new RequestParams();
                JSONObject object=new JSONObject();
                String s= SharedPloginUtils.getValue(getActivity(),"userid","");
                try {
                    object.put("action","shanchu");
                    object.put("now_userid",s);
                    object.put("id",HUodongguanliAty.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",object.toString());
                HttpUtils utils=new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        Map<String, String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        // The response can arrive after the fragment has left its activity;
                        // returning here skips the toast and the finish when getActivity() is
                        // null.
                        if(getActivity()==null){
                            return;
                        }
                        // Writing "1".equals also sends a missing status key to the else branch.
                        // In both branches the server's mess text is shown; on success the host
                        // activity is finished as well.
                        if("1".equals(map.get("status"))){
                            ToastUtils.show(getActivity(),map.get("mess"));
                            getActivity().finish();
                        }else{
                            ToastUtils.show(getActivity(),map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // String.valueOf turns a null failure message into the text "null" instead
                        // of passing null to the toast.
                        ToastUtils.show(getActivity(),String.valueOf(s));
                    }
                });
            }
        });
        btn_fabu_guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close request: the same as the delete handler above except for action guanbi,
                // including finishing the host activity on status "1".
                RequestParams params=new RequestParams();
                JSONObject object=new JSONObject();
                String s= SharedPloginUtils.getValue(getActivity(),"userid","");
                try {
                    object.put("action","guanbi");
                    object.put("now_userid",s);
                    object.put("id", HUodongguanliAty.id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.addBodyParameter("json",object.toString());
                HttpUtils utils=new HttpUtils();
                utils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        int statusCode = responseInfo.statusCode;
                        Map<String, String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                        if(getActivity()==null){
                            return;
                        }
                        if("1".equals(map.get("status"))){
                            ToastUtils.show(getActivity(),map.get("mess"));
                            getActivity().finish();
                        }else{
                            ToastUtils.show(getActivity(),map.get("mess"));
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ToastUtils.show(getActivity(),String.valueOf(s));
                    }
                });
            }
        });
    }
    /**
     * Throws JSONException only while the body is built, before anything is sent. The body carries
     * the saved phone as login_user, the saved user id, the shared record id and timefmt 1.
     */
    private void getdata() throws JSONException {
        RequestParams params=new RequestParams();
        JSONObject object=new JSONObject();
        String phone=SharedPloginUtils.getValue(getActivity(),"phone","");
        String userid=SharedPloginUtils.getValue(getActivity(),"userid","");
        object.put("login_user",phone);
        object.put("now_userid",userid);
        object.put("id",HUodongguanliAty.id);
        object.put("timefmt",1);
        params.addBodyParameter("json",object.toString());
        HttpUtils utils=new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, IPConfig.HUODONGXIANGQING, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                int statusCode = responseInfo.statusCode;
                Map<String, String> map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                if(getActivity()==null){
                    return;
                }
                // Only status "1" changes the screen; any other status leaves the views as they
                // were and shows no message. The record itself is a nested JSON string under view,
                // parsed into a second flat map.
                if("1".equals(map.get("status"))){
                    final Map<String,String> maps=JSONUtils.parseKeyAndValueToMap(map.get("view"));
                    // View updates are posted with runOnUiThread and read the final maps captured
                    // from the enclosing callback.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The image URL is IPConfig.IPTU with the smallimg value appended;
                            // R.mipmap.pic shows while loading and when loading fails.
                            Picasso.with(getActivity())
                                    .load(IPConfig.IPTU+maps.get("smallimg"))
                                    .placeholder(R.mipmap.pic)
                                    .error(R.mipmap.pic)
                                    .into(im_fabu_tupian);
                            tv_fabu_faqi.setText(maps.get("lingdui"));
                            tv_fabu_title.setText(maps.get("subject"));
                            tv_fabu_yufu.setText(maps.get("yufu"));
                            // The count gets the 人 suffix, so renshu "20" displays as 20人. A
                            // missing renshu displays as null人, because string concatenation
                            // renders null as null.
                            tv_fabu_baomingshang.setText(maps.get("renshu")+"人");
                            tv_fabu_baomingjiezhi.setText(maps.get("jiezhi"));
                            tv_fabu_huodongaddress.setText(maps.get("didian"));
                            tv_fabu_kaishishijian.setText(maps.get("start"));
                            tv_fabu_jiesu.setText(maps.get("end"));
                        }
                    });
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failure only shows the message; the views keep whatever the layout started
                // with.
                ToastUtils.show(getActivity(),String.valueOf(s));
            }
        });
    }
}
