/*
 * Shows one person's profile for the 热恋中 section. initParams takes the viewed person's id from the
 * host JiaoyouKonjian activity and posts it, with the logged-in user's id, to
 * IPConfig.KONJIANHUNLIAN. The reply arrives asynchronously and holds three nested objects: mingxi
 * fills the person's own age, height and education, zeou fills the partner-preference views with
 * ranges and coded values turned into text, and baseinfo supplies guanxi. The fields id and guanxi
 * carry data from the request and reply into the two click handlers, which open detail screens.
 */
package com.dravitro.commonhequn.ui.jiaoyou.konjian;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.jiaoyou.JiaoyouKonjian;
import com.dravitro.commonhequn.ui.mine.hunlian.hunlianguanli.MineqingganAty;
import com.dravitro.commonhequn.ui.mine.wanshan.MineSelectAty;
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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 热恋中-恋爱观
 */
public class relianFrt extends BaseFragment {

    //		恋爱观
    @ViewInject(R.id.tv_konjian_qingganshi)
    TextView tv_konjian_qingganshi;

    @ViewInject(R.id.im_konjian_ziliaogd)
    ImageView im_konjian_ziliaogd;
    //		基本资料

    @ViewInject(R.id.tv_konjian_tshengao)
    TextView tv_konjian_tshengao;

    @ViewInject(R.id.tv_konjian_tnianling)
    TextView tv_konjian_tnianling;

    @ViewInject(R.id.tv_konjian_txueli)
    TextView tv_konjian_txueli;

    @ViewInject(R.id.tv_konjian_shengao)
    TextView tv_konjian_shengao;

    @ViewInject(R.id.tv_konjian_nianling)
    TextView tv_konjian_nianling;

    @ViewInject(R.id.tv_konjian_xueli)
    TextView tv_konjian_xueli;

    @ViewInject(R.id.tv_konjian_ziwojieshao)
    TextView tv_konjian_ziwojieshao;


    //		婚姻状况
    @ViewInject(R.id.tv_konjian_thunyin)
    TextView tv_konjian_thunyin;

    /**
     * Viewed person's id, read once from the host activity in initParams; sent as "userid" in the
     * request and passed as the "id" extra to both detail screens.
     */
    String id;

    /**
     * Relationship value copied from baseinfo.guanxi inside the UI-thread runnable, so it stays
     * null until a reply has been applied.
     */
    String guanxi;

    @Override
    protected int getLayoutId() {
        return R.layout.jiaoyou_ziliaorl;
    }

    @Override
    protected void initParams() {


        //	从所在的activity获取id
        JiaoyouKonjian activity=(JiaoyouKonjian)getActivity();
        // Must run before getdata, because getdata puts id into the request body; the cast
        // requires the fragment to be hosted by JiaoyouKonjian, otherwise it throws
        // ClassCastException.
        id = activity.getDatas();
        getdata();
        tv_konjian_qingganshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), MineqingganAty.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });


        // Unlike the 恋爱观 handler, this one also forwards guanxi, so it sends whatever value the
        // last applied reply left there.
        im_konjian_ziliaogd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(), MineSelectAty.class);

                intent.putExtra("id", id);
                intent.putExtra("guanxi", guanxi);
                startActivity(intent);
            }
        });

    }

    //    恋情感
    private void getdata() {
        RequestParams params = new RequestParams();
        JSONObject jsonObj = new JSONObject();
        //    登录者id
        String userid = SharedPloginUtils.getValue(getActivity(), "userid",
                "");
        // Key names cross over: "userid" carries the viewed person's id and "myid" the logged-in
        // user's id, which is an empty string when none is stored.
        try {
            //    查看对象的 id
            jsonObj.put("userid", id);
            //    当前用户id
            jsonObj.put("myid", userid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON object travels as the single form field "json", not as separate
        // parameters.
        params.addBodyParameter("json", jsonObj.toString());
        HttpUtils http = new HttpUtils();
        // send returns at once; onSuccess or onFailure runs later, so the views keep their layout
        // text until then.
        http.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIANHUNLIAN, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The reply is parsed twice: first into a flat map whose baseinfo, mingxi
                        // and zeou entries are JSON strings, then each of those strings into its
                        // own key/value map.
                        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
//                        拿到基本资料
                        final Map<String, String> maps = JSONUtils.parseKeyAndValueToMap(map.get("baseinfo"));
//                       恋情感明细
                        final Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("mingxi"));
//                       择偶
                        final Map<String, String> map2 = JSONUtils.parseKeyAndValueToMap(map.get("zeou"));

                        // onSuccess reads the views only after posting to the UI thread; a reply
                        // that comes after the fragment was detached is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                //   基本资料
                                tv_konjian_nianling.setText(map1.get("age"));
                                // mingxi values are shown as sent; only the zeou education and
                                // marriage codes below are translated.
                                tv_konjian_shengao.setText(map1.get("height"));
                                tv_konjian_xueli.setText(map1.get("xueli"));

//							关系  用于判断双方关系

                                guanxi = maps.get("guanxi");

//                                 择偶
                                tv_konjian_tshengao.setText(map2.get("height") + "-" + map2.get("height2") + "cm");
                                // Ranges are built by joining the lower and upper bounds, e.g.
                                // height "160" and height2 "175" give "160-175cm", age "25" and
                                // age2 "30" give "25-30年"; an absent key is joined as the text
                                // "null".
                                tv_konjian_tnianling.setText(map2.get("age") + "-" + map2.get("age2") + "年");

//                                xueli，学历 由1到7 依次为：初中及以下，高中，中专，大专，本科，硕士，博士，其余为不限
                                if (map2.get("xueli").equals("1")) {
                                    tv_konjian_txueli.setText("初中及以下");
                                } else if (map2.get("xueli").equals("2")) {
                                    tv_konjian_txueli.setText("高中");
                                } else if (map2.get("xueli").equals("3")) {
                                    tv_konjian_txueli.setText("中专");
                                } else if (map2.get("xueli").equals("4")) {
                                    tv_konjian_txueli.setText("大专");
                                } else if (map2.get("xueli").equals("5")) {
                                    tv_konjian_txueli.setText("本科");
                                } else if (map2.get("xueli").equals("6")) {
                                    tv_konjian_txueli.setText("硕士");
                                } else if (map2.get("xueli").equals("7")) {
                                    tv_konjian_txueli.setText("博士");

                                } else {
                                    // Any code outside "1" to "7", including an empty string,
                                    // falls through to 不限.
                                    tv_konjian_txueli.setText("不限");
                                }

//                                marr,婚姻状况，1为未婚，3为离异，4为丧偶
                                if (map2.get("marr").equals("1")) {
                                    // Only codes "1", "3" and "4" are mapped; any other value sets
                                    // no text, so the view keeps what it already showed.
                                    tv_konjian_thunyin.setText("未婚");
                                } else if (map2.get("marr").equals("3")) {
                                    tv_konjian_thunyin.setText("离异");
                                } else if (map2.get("marr").equals("4")) {
                                    tv_konjian_thunyin.setText("丧偶");
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // String.valueOf turns a null msg into "null" before it is logged under
                        // the tag huodongaixin.
                        ToastUtils.show(getActivity(), "网络异常");
                        L.e("huodongaixin", String.valueOf(msg));
                    }

                });
    }
}
