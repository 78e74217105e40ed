/*
 * Shows a profile page. getdata posts userid and myid, both set to the stored userid, to
 * KONJIANHUNLIAN. It then splits the reply into baseinfo, mingxi and zeou maps. Those maps fill
 * three Picasso image loads and the text views: photos and education from baseinfo, age, height
 * and the self-introduction from mingxi, and partner preferences from zeou, with numeric codes and
 * zero bounds turned into display labels. initParams stores id first, starts the request and hides
 * the ziliaogd view. Failures show a fixed toast and log the error text.
 */
package com.dravitro.commonhequn.ui.mine.konjina.konjian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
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

public class ZiliaoFrt extends BaseFragment {
    /**
     * One of three photo slots; im1, im2 and im3 receive baseinfo img1, img2 and img3 appended to
     * IPConfig.IPTU.
     */
    @ViewInject(R.id.im_konjian_im1)
    ImageView im_konjian_im1;

    @ViewInject(R.id.im_konjian_im3)
    ImageView im_konjian_im3;

    @ViewInject(R.id.im_konjian_im2)
    ImageView im_konjian_im2;

    //自我介绍
    @ViewInject(R.id.tv_konjian_ziwojieshao)
    TextView tv_konjian_ziwojieshao;

    //个人学历
    @ViewInject(R.id.tv_konjian_xueli)
    TextView tv_konjian_xueli;

    //择偶婚姻
    @ViewInject(R.id.tv_konjian_thunyin)
    TextView tv_konjian_thunyin;

    @ViewInject(R.id.tv_konjian_qingganshi)
    TextView tv_konjian_qingganshi;

    //个人身高
    @ViewInject(R.id.tv_konjian_shengao)
    TextView tv_konjian_shengao;

    //个人年龄
    @ViewInject(R.id.tv_konjian_nianling)
    TextView tv_konjian_nianling;

    //个人资料更多
    @ViewInject(R.id.im_konjian_ziliaogd)
    TextView im_konjian_ziliaogd;

    //择偶学历
    @ViewInject(R.id.tv_konjian_txueli)
    TextView tv_konjian_txueli;

    //择偶身高
    @ViewInject(R.id.tv_konjian_tshengao)
    TextView tv_konjian_tshengao;

    //择偶年龄
    @ViewInject(R.id.tv_konjian_tnianling)
    TextView tv_konjian_tnianling;
    /**
     * Stored userid, assigned at the start of initParams and used for both the userid and the myid
     * request keys.
     */
    String id  ;


    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_ziliao;
    }
    @Override
    protected void initParams() {
        // Must run before getdata, which reads id into the request.
        id = SharedPloginUtils.getValue(getActivity(),"userid","");
        getdata();
        // Hidden as soon as the request starts; nothing in this class makes it visible again.
        im_konjian_ziliaogd.setVisibility(View.GONE);
        tv_konjian_qingganshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        im_konjian_ziliaogd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


    }

    private void getdata() {
        RequestParams params = new RequestParams();
        org.json.JSONObject json = new org.json.JSONObject();
        String userid = SharedPloginUtils.getValue(getActivity(), "userid", "");

        // The JSONException from put is caught here, so getdata declares no checked exception and
        // the request is still sent with whatever keys were added.
        try {
            json.put("userid", id);
            json.put("myid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("json", json.toString());
        new HttpUtils().send(HttpRequest.HttpMethod.POST, IPConfig.KONJIANHUNLIAN, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Map<String,String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // Each section is a string value in the top-level map and is parsed again; the
                // three maps are final so the Runnable below can read them.
                final Map<String,String> baseMap = JSONUtils.parseKeyAndValueToMap(map.get("baseinfo"));
                final Map<String,String> detailMap = JSONUtils.parseKeyAndValueToMap(map.get("mingxi"));
                final Map<String, String> targetMap = JSONUtils.parseKeyAndValueToMap(map.get("zeou"));

                // The views are updated inside runOnUiThread. getActivity() returns null if the
                // fragment has detached before the response arrives, and the reply is then
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // R.mipmap.pic is shown while each image loads and stays if the load
                        // fails.
                        Picasso.with(getActivity())
                                .load(IPConfig.IPTU + baseMap.get("img1"))
                                .placeholder(R.mipmap.pic)
                                .error(R.mipmap.pic)
                                .into(im_konjian_im1);
                        Picasso.with(getActivity())
                                .load(IPConfig.IPTU + baseMap.get("img2"))
                                .placeholder(R.mipmap.pic)
                                .error(R.mipmap.pic)
                                .into(im_konjian_im2);
                        Picasso.with(getActivity())
                                .load(IPConfig.IPTU + baseMap.get("img3"))
                                .placeholder(R.mipmap.pic)
                                .error(R.mipmap.pic)
                                .into(im_konjian_im3);

                        //基本信息
                        tv_konjian_nianling.setText(detailMap.get("age")+"岁");//年龄
                        // Units are appended to the raw value, so height "170" is shown as
                        // "170cm".
                        tv_konjian_shengao.setText(detailMap.get("height")+"cm");//身高

                        //择偶身高
                        String from_age = targetMap.get("height").toString();
                        // from_age and to_age hold the lower and upper partner height bounds,
                        // taken from zeou "height" and "height2".
                        String to_age = targetMap.get("height2").toString();
                        // A "0" bound is shown as 不限. For example, height "160" with height2 "0"
                        // gives "160cm - 不限", and both set to "0" gives just "不限".
                        if(from_age.equals("0") && to_age.equals("0")){
                            tv_konjian_tshengao.setText("不限");
                        }else if(from_age.equals("0")){
                            tv_konjian_tshengao.setText("不限"+" - "+to_age+"cm");
                        }else if(to_age.equals("0")){
                            tv_konjian_tshengao.setText(from_age+"cm"+" - "+"不限");
                        }else{
                            tv_konjian_tshengao.setText(from_age+"cm"+" - "+to_age+"cm");
                        }
                        // The age range has no zero handling: age "22" and age2 "30" show as
                        // "22-30年".
                        tv_konjian_tnianling.setText(targetMap.get("age")+"-"+targetMap.get("age2")+"年");//择偶年龄

                        //自我介绍
                        tv_konjian_ziwojieshao.setText(detailMap.get("jieshao"));

                        //个人学历
                        tv_konjian_xueli.setText(baseMap.get("xueli"));
                        //择偶学历
                        if(targetMap.get("xueli").equals("1")){
                            // Codes "1" to "5" each pick a label, for example "3" gives "本科以上";
                            // any other value falls to the last else and shows "不限".
                            tv_konjian_txueli.setText("高中以上");
                        }else if( targetMap.get("xueli").equals("2")){
                            tv_konjian_txueli.setText("大专以上");
                        }else if(targetMap.get("xueli").equals("3")){
                            tv_konjian_txueli.setText("本科以上");
                        }else if(targetMap.get("xueli").equals("4")){
                            tv_konjian_txueli.setText("硕士以上");
                        }else if(targetMap.get("xueli").equals("5")){
                            tv_konjian_txueli.setText("博士以上");
                        }else{
                            tv_konjian_txueli.setText("不限");
                        }
                        // Only codes "1", "3" and "4" set text; any other value, "2" included,
                        // leaves tv_konjian_thunyin unchanged.
                        if(targetMap.get("marr").equals("1")){
                            tv_konjian_thunyin.setText("未婚");
                        }else if(targetMap.get("marr").equals("3")){
                            tv_konjian_thunyin.setText("离异");
                        }else if(targetMap.get("marr").equals("4")){
                            tv_konjian_thunyin.setText("丧偶");
                        }
                    }
                });

            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The user sees only a fixed message; the error text goes to the log under the tag
                // "huodongaixin".
                ToastUtils.show(getActivity(), "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }
}
