/*
 * Shows a profile page for the user whose id arrives in the launching intent, and decides which
 * contact sections are visible. Setup starts two asynchronous xUtils POST requests. One refreshes
 * the logged-in user's status flags in SharedPloginUtils preferences. The other fetches the viewed
 * profile and writes its fields into the bound TextViews. Both requests send one "json" body
 * parameter holding a JSON object, flatten the reply into a string map through JSONUtils, and
 * toast the failure message when a request fails.
 */
package com.dravitro.commonhequn.ui.mine.wanshan;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineSelectAty extends BaseActivity {

    /**
     * The xUtils view injection fills each annotated field from the resource id named in its
     * annotation.
     */
    @ViewInject(R.id.tv_konjianziliao_back)
    TextView tv_konjianziliao_back;
    @ViewInject(R.id.lin_konjian_haoyou)
    LinearLayout lin_konjian_haoyou;
    @ViewInject(R.id.lin_konjian_te)
    LinearLayout lin_konjian_te;
    @ViewInject(R.id.lin_hunlian_lianxi)
    LinearLayout lin_hunlian_lianxi;
    /**
     * Id of the profile being viewed, taken from the "id" extra. getdata sends it as "userid", and
     * the logged-in user goes as "now_userid".
     */
    String id;
    /**
     * Starts as "0", but initParams overwrites it with the "guanxi" extra, which is null when that
     * extra is absent.
     */
    String gaunxi="0";
    @ViewInject(R.id.tv_konjianziliao_suozaidi)
    TextView tv_konjianziliao_suozaidi;
    @ViewInject(R.id.tv_konjianziliao_nianling)
    TextView tv_konjianziliao_nianling;
    @ViewInject(R.id.tv_konjianziliao_shengao)
    TextView tv_konjianziliao_shengao;
    @ViewInject(R.id.tv_minewanshan_shouru)
    TextView tv_minewanshan_shouru;
    @ViewInject(R.id.et_konjianziliao_nicheng)
    TextView et_konjianziliao_nicheng;
    @ViewInject(R.id.tv_konjianziliao_xueli)
    TextView tv_konjianziliao_xueli;
    @ViewInject(R.id.tv_konjianziliao_hunyinzhaungtai)
    TextView tv_konjianziliao_hunyinzhaungtai;
    @ViewInject(R.id.tv_konjianziliao_zhiye)
    TextView tv_konjianziliao_zhiye;
    @ViewInject(R.id.tv_konjianziliao_xingzuo)
    TextView tv_konjianziliao_xingzuo;
    @ViewInject(R.id.tv_konjinaziliao_xiaohai)
    TextView tv_konjinaziliao_xiaohai;
    @ViewInject(R.id.tv_konjianziliao_xiyan)
    TextView tv_konjianziliao_xiyan;
    @ViewInject(R.id.tv_konjianziliao_hejiu)
    TextView tv_konjianziliao_hejiu;
    @ViewInject(R.id.tv_konjianziliao_tixing)
    TextView tv_konjianziliao_tixing;
    @ViewInject(R.id.tv_konjianziliao_tizong)
    TextView tv_konjianziliao_tizong;
    @ViewInject(R.id.tv_konjianziliao_minzu)
    TextView tv_konjianziliao_minzu;
    @ViewInject(R.id.tv_konjianziliao_gouche)
    TextView tv_konjianziliao_gouche;
    @ViewInject(R.id.tv_konjianziliao_goufang)
    TextView tv_konjianziliao_goufang;
    @ViewInject(R.id.tv_konjianziliao_jiguan)
    TextView tv_konjianziliao_jiguan;
    @ViewInject(R.id.tv_konjianziliao_youxiang)
    TextView tv_konjianziliao_youxiang;
    @ViewInject(R.id.tv_konjianziliao_xuexing)
    TextView tv_konjianziliao_xuexing;
    @ViewInject(R.id.tv_konjianziliao_jiehun)
    TextView tv_konjianziliao_jiehun;
    @ViewInject(R.id.tv_konjianziliao_dianhua)
    TextView tv_konjianziliao_dianhua;
    @ViewInject(R.id.tv_konjianziliao_xaingmao)
    TextView tv_konjianziliao_xaingmao;
    @ViewInject(R.id.tv_konjianziliao_qq)
    TextView tv_konjianziliao_qq;
    @ViewInject(R.id.tv_konjianziliao_weixin)
    TextView tv_konjianziliao_weixin;
    @ViewInject(R.id.tv_konjianziliao_suoxuezhuanye)
    TextView tv_konjianziliao_suoxuezhuanye;
    @ViewInject(R.id.tv_konjianziliao_aihao)
    TextView tv_konjianziliao_aihao;
    @ViewInject(R.id.tv_konjianziliao_zhangzi)
    TextView tv_konjianziliao_zhangzi;
    @ViewInject(R.id.tv_konjianziliao_duzi)
    TextView tv_konjianziliao_duzi;
    @ViewInject(R.id.tv_konjianziliao_youwuxiaohai)
    TextView tv_konjianziliao_youwuxiaohai;

    @Override
    protected int getLayoutId() {
        return R.layout.konjian_ziliao;
    }

    @Override
    protected void initParams() {
        Intent intent=getIntent();
        id=intent.getStringExtra("id");
        gaunxi=intent.getStringExtra("guanxi");
        // A JSONException here is only printed, so setup still goes on to the visibility rules,
        // the back button and the profile request.
        try {
            getdatass();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reads the flag already stored, with "0" as default. The request started just above
        // rewrites it only when its callback runs later, so a changed value takes effect the next
        // time this screen opens.
        String i=SharedPloginUtils.getValue(MineSelectAty.this,"hongniang","0");
        if(i.equals("1")){
            lin_konjian_haoyou.setVisibility(View.VISIBLE);
            lin_konjian_te.setVisibility(View.VISIBLE);
            // Only this branch hides lin_hunlian_lianxi. The other branches leave it at whatever
            // visibility the layout gives it.
            lin_hunlian_lianxi.setVisibility(View.GONE);
        }else if("1".equals(gaunxi)){
            lin_konjian_haoyou.setVisibility(View.VISIBLE);
            lin_konjian_te.setVisibility(View.VISIBLE);

        }else if("2".equals(gaunxi)){
            lin_konjian_haoyou.setVisibility(View.VISIBLE);
            lin_konjian_te.setVisibility(View.VISIBLE);
        }else{
            lin_konjian_haoyou.setVisibility(View.GONE);
            lin_konjian_te.setVisibility(View.GONE);
        }
        tv_konjianziliao_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The profile request is started last, after the visibility and the back listener are set.
        // A JSONException is only printed, leaving the fields empty.
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Posts the logged-in user's id with action "all" to the status endpoint. It copies eight
     * reply keys into preferences under local names, for example reply key "zyz" is stored as
     * "zhiyuan" and "is_rzcj" as "canjishiming".
     */
    private void getdatass() throws JSONException {
        RequestParams hasfind = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", SharedPloginUtils.getValue(MineSelectAty.this, "userid", ""));
        jsonObject.put("action","all");
        hasfind.addBodyParameter("json", jsonObject.toString());
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.YANZHWNGZHUANGTAI, hasfind, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A key missing from the reply makes get return null, and that null is what the
                // writes below pass to putValue.
                final Map<String, String> list = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                // The preference writes are posted through runOnUiThread, so they happen on the
                // main thread after this callback returns.
                MineSelectAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SharedPloginUtils.putValue(MineSelectAty.this,"shiming", list.get("shenfen"));
                        SharedPloginUtils.putValue(MineSelectAty.this,"zhiyuan", list.get("zyz"));
                        SharedPloginUtils.putValue(MineSelectAty.this,"lingdui", list.get("lingdui"));
                        SharedPloginUtils.putValue(MineSelectAty.this,"tuandui", list.get("tuandui"));
                        SharedPloginUtils.putValue(MineSelectAty.this,"canji",list.get("canji") );
                        SharedPloginUtils.putValue(MineSelectAty.this,"canjishiming",list.get("is_rzcj") );
                        SharedPloginUtils.putValue(MineSelectAty.this,"qiye",list.get("qiye") );
                        // This stored value is the one initParams reads to choose the visibility
                        // branch on a later opening.
                        SharedPloginUtils.putValue(MineSelectAty.this,"hongniang",list.get("hongniang") );

                    }
                });

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // String.valueOf turns a null message into the text "null" instead of failing.
                ToastUtils.show(MineSelectAty.this, String.valueOf(msg));
            }
        });
    }

    /**
     * Requests the profile of the user in id and fills each TextView from one reply key. A few
     * fields join two keys or add a unit.
     */
    private void getdata() throws JSONException {
        RequestParams mineziliao=new RequestParams();
        JSONObject jsonObject1=new JSONObject();
        // An empty string is sent as now_userid when no logged-in id is stored.
        String userid=SharedPloginUtils.getValue(MineSelectAty.this,"userid","");
        jsonObject1.put("userid",id);
        jsonObject1.put("now_userid",userid);
        mineziliao.addBodyParameter("json", jsonObject1.toString());
        HttpUtils httpUtils=new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, IPConfig.XINXI, mineziliao, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The map is final so the Runnable below can read it after onSuccess has returned.
                final Map<String,String>map= JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                MineSelectAty.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        et_konjianziliao_nicheng.setText(map.get("jieshao"));
                        // Two keys are joined with no separator, so province "Hebei" and city
                        // "Baoding" show "HebeiBaoding". A missing key appears as the literal text
                        // "null" inside the joined string.
                        tv_konjianziliao_suozaidi.setText(map.get("province")+map.get("city"));
                        // Fixed unit suffixes are added to the raw value: age "28" shows "28岁" and
                        // height "170" shows "170cm". A missing value shows "null岁" or "nullcm".
                        tv_konjianziliao_nianling.setText(map.get("age")+"岁");
                        tv_konjianziliao_shengao.setText(map.get("height")+"cm");
                        tv_minewanshan_shouru.setText(map.get("shouru"));
                        tv_konjianziliao_xueli.setText(map.get("xueli"));
                        tv_konjianziliao_hunyinzhaungtai.setText(map.get("marrhistory"));
                        tv_konjianziliao_zhiye.setText(map.get("zhiye"));
                        tv_konjianziliao_xingzuo.setText(map.get("xingzuo"));
                        tv_konjinaziliao_xiaohai.setText(map.get("ischild"));
                        tv_konjianziliao_xiyan.setText(map.get("ismoke"));
                        tv_konjianziliao_hejiu.setText(map.get("isdrink"));
                        tv_konjianziliao_tixing.setText(map.get("tixing"));
                        tv_konjianziliao_tizong.setText(map.get("tizhong"));
                        tv_konjianziliao_minzu.setText(map.get("minzu"));
                        tv_konjianziliao_gouche.setText(map.get("gouche"));
                        tv_konjianziliao_goufang.setText(map.get("goufang"));
                        // Hometown follows the same joining rule as location above, with province
                        // first and then city.
                        tv_konjianziliao_jiguan.setText(map.get("jiguansheng")+map.get("jiguanshi"));
                        tv_konjianziliao_youxiang.setText(map.get("email"));
                        tv_konjianziliao_xuexing.setText(map.get("xuexing"));
                        tv_konjianziliao_jiehun.setText(map.get("marr_time"));
                        tv_konjianziliao_dianhua.setText(map.get("telephone"));
                        tv_konjianziliao_xaingmao.setText(map.get("ziping"));
                        tv_konjianziliao_qq.setText(map.get("qq"));
                        tv_konjianziliao_weixin.setText(map.get("weixin"));
                        tv_konjianziliao_suoxuezhuanye.setText(map.get("colloege"));
                        tv_konjianziliao_aihao.setText(map.get("aihao"));
                        // Always cleared. No reply key is read for this field.
                        tv_konjianziliao_zhangzi.setText("");
                        tv_konjianziliao_duzi.setText(map.get("isduzi"));
                        tv_konjianziliao_youwuxiaohai.setText(map.get("zinv"));
                    }
                });
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Same failure handling as the status request: only a toast is shown, and the
                // fields keep whatever text they already had.
                ToastUtils.show(MineSelectAty.this,String.valueOf(msg));
            }
        });
    }

}
