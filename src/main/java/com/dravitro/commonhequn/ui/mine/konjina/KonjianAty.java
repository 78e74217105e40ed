/*
 * Shows a user's personal space: a header filled from the server and five pages in a ViewPager,
 * with a row of radio buttons that follows the current page. initParams reads the stored user id,
 * and getdata sends it as a POST; the reply's nested baseinfo object fills the nickname, counters,
 * marital and gender icons and avatar. Radio clicks move the pager through txListener, and
 * MyOnPageChangeListener checks the button with the same index when the page changes, so both stay
 * matched by position 0 to 4. The header background is reloaded from a stored path in every
 * onStart.
 */
package com.dravitro.commonhequn.ui.mine.konjina;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.konjina.konjian.GongyiFrt;
import com.dravitro.commonhequn.ui.mine.konjina.konjian.HuodongFrt;
import com.dravitro.commonhequn.ui.mine.konjina.konjian.WenzhangFrt;
import com.dravitro.commonhequn.ui.mine.konjina.konjian.XiangceFrt;
import com.dravitro.commonhequn.ui.mine.konjina.konjian.ZiliaoFrt;
import com.dravitro.commonhequn.utils.JSONUtils;
import com.dravitro.commonhequn.utils.L;
import com.dravitro.commonhequn.utils.SharedPloginUtils;
import com.dravitro.commonhequn.utils.ToastUtils;
import com.dravitro.commonhequn.view.RoundImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名 Kongjian Activity
 */
public class KonjianAty extends BaseActivity {
    /**
     * Pages in pager order; index n here is the index given to txListener and tested in
     * onPageSelected.
     */
    private ArrayList fragmentList;
    @ViewInject(R.id.viewpager_konjians)
    ViewPager viewpager_konjian;
    @ViewInject(R.id.tv_konjian_backs)
    TextView tv_konjian_back;
    @ViewInject(R.id.tv_konjian_sz)
    TextView tv_konjian_sz;
    @ViewInject(R.id.rm_konjian_touxiangs)
    RoundImageView rm_konjian_touxiang;
    @ViewInject(R.id.im_konjian_nannvs)
    ImageView im_konjian_nannv;
    @ViewInject(R.id.tv_konjian_nianlins)
    ImageView tv_konjian_nianlin;
    @ViewInject(R.id.tv_konjian_aixinzhis)
    TextView tv_konjian_aixinzhi;
    @ViewInject(R.id.tv_title_konjians)
    TextView tv_title_konjian;
    @ViewInject(R.id.tv_konjian_chengzxhangzhis)
    TextView tv_konjian_chengzxhangzhi;
    @ViewInject(R.id.tv_konjian_nichengs)
    TextView tv_konjian_nicheng;
    @ViewInject(R.id.rd_xiangces)
    RadioButton rd_xiangce;
    @ViewInject(R.id.rd_ziliaos)
    RadioButton rd_ziliao;
    @ViewInject(R.id.rd_huodongs)
    RadioButton rd_huodong;
    @ViewInject(R.id.rd_gongyisss)
    RadioButton rd_gonyiss;
    @ViewInject(R.id.rd_qinggans)
    RadioButton rd_qinggan;
    @ViewInject(R.id.rG_konjians)
    RadioGroup rG_konjian;
    @ViewInject(R.id.im_konjian_beijings)
    ImageView im_konjian_beijing;
    /**
     * User id from shared preferences, set in initParams and sent as now_userid.
     */
    String id;
    String name;
    String type;

    @Override
    protected void onStart() {
        super.onStart();
        // The background path is the stored beijing value appended to IPConfig.IPTU. NO_CACHE and
        // NO_STORE stop Picasso from reading or writing its memory cache, so each onStart fetches
        // the image again instead of reusing a bitmap. RGB_565 uses two bytes per pixel instead of
        // four.
        Picasso.with(this).load(IPConfig.IPTU + SharedPloginUtils.getValue(KonjianAty.this, "beijing", "")).placeholder(R.mipmap.beijing).error(R.mipmap.beijing).config(Bitmap.Config.RGB_565).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(im_konjian_beijing);

    }

    @Override
    protected void initParams() {
        // Read before getdata runs because the request body uses it; a missing preference yields
        // an empty id.
        id = SharedPloginUtils.getValue(this, "userid", "");
            /*
            * 返回键
            * */
        tv_konjian_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
                    /*
            * 设置
            * */
        tv_konjian_sz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(KonjianAty.this, KonjianszAty.class);
                startActivity(intent);
            }
        });
        // The JSONException can only come from building the request body in getdata. It is printed
        // and page setup below still proceeds, leaving the header without server data.
        try {
            getdata();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each listener carries the pager index its button selects, and onPageSelected maps the
        // same numbers back to buttons.
        rd_xiangce.setOnClickListener(new txListener(0));
        rd_ziliao.setOnClickListener(new txListener(1));
        rd_huodong.setOnClickListener(new txListener(2));
        rd_gonyiss.setOnClickListener(new txListener(3));
        rd_qinggan.setOnClickListener(new txListener(4));
        InitViewPager();
    }

    /*改变viewpager  为事件*/
    public class txListener implements View.OnClickListener {
        /**
         * Pager position to show when the bound button is clicked.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // When the position actually changes, this also triggers onPageSelected, which checks
            // this same button.
            viewpager_konjian.setCurrentItem(index);
        }
    }

    //初始化viewpager
    public void InitViewPager() {
        // Rebuilt on every call, so the adapter gets a fresh set of five fragments in the order
        // the radio indices expect.
        fragmentList = new ArrayList();
        XiangceFrt xiangceFrt = new XiangceFrt();
        WenzhangFrt wenzhangFrt = new WenzhangFrt();
        HuodongFrt huodongFrt = new HuodongFrt();
        GongyiFrt gongyiFrt = new GongyiFrt();
        ZiliaoFrt ziliaoFrt = new ZiliaoFrt();
        fragmentList.add(xiangceFrt);
        fragmentList.add(wenzhangFrt);
        fragmentList.add(huodongFrt);
        fragmentList.add(gongyiFrt);
        fragmentList.add(ziliaoFrt);
        viewpager_konjian.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager_konjian.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /*
    * 监听viewpager 改变事件
    * */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {

            // Swipes reach here too; for example, swiping to position 2 checks rd_huodong. With
            // five pages no position above 4 occurs.
            if (arg0 == 0) {
                rd_xiangce.setChecked(true);
            } else if (arg0 == 1) {
                rd_ziliao.setChecked(true);
            } else if (arg0 == 2) {
                rd_huodong.setChecked(true);
            } else if (arg0 == 3) {
                rd_gonyiss.setChecked(true);
            } else if (arg0 == 4) {
                rd_qinggan.setChecked(true);
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /*
    * 获取用户基本信息 的请求数据
    * */
    private void getdata() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject j_param = new JSONObject();
        // The server receives a single form field named json that holds now_userid and an empty
        // action.
        j_param.put("now_userid", id);
        j_param.put("action", "");
        params.addBodyParameter("json", j_param.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.KONJIAN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply nests baseinfo as a JSON string, so it is parsed twice: first the
                // outer object, then that string into the map used below.
                Map back_map = JSONUtils.parseKeyAndValueToMap(responseInfo.result);
                String baseinfo = (String) back_map.get("baseinfo");
                final Map lists = JSONUtils.parseKeyAndValueToMap(baseinfo);
                // View changes are posted through runOnUiThread; lists is final so the Runnable
                // can capture it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_konjian_nicheng.setText((CharSequence) lists.get("nicheng"));
                        tv_konjian_aixinzhi.setText((CharSequence) lists.get("aixin"));
                        tv_konjian_aixinzhi.setContentDescription("爱心值" + (String) lists.get("aixin"));
                        tv_konjian_chengzxhangzhi.setText((CharSequence) lists.get("chengzhang"));
                        tv_konjian_chengzxhangzhi.setContentDescription("成长值" + (String) lists.get("chengzhang"));
                        // Only the exact string 2 selects R.mipmap.yihun; any other value,
                        // including a missing key, shows R.mipmap.danshen. In the same way, gender
                        // 1 selects R.mipmap.nan and anything else R.mipmap.nv.
                        if ("2".equals(lists.get("ismarried"))) {
                            tv_konjian_nianlin.setImageResource(R.mipmap.yihun);
                        } else {
                            tv_konjian_nianlin.setImageResource(R.mipmap.danshen);
                        }
                        if ("1".equals(lists.get("gender"))) {
                            im_konjian_nannv.setImageResource(R.mipmap.nan);
                        } else {
                            im_konjian_nannv.setImageResource(R.mipmap.nv);
                        }
                        // The avatar path is relative to IPConfig.IPTU like the background, but
                        // this load uses Picasso's default caching; R.mipmap.pic shows while
                        // loading and on error.
                        Picasso.with(KonjianAty.this).load(IPConfig.IPTU + (String) lists.get("photo")).placeholder(R.mipmap.pic).error(R.mipmap.pic).into(rm_konjian_touxiang);
                    }
                });
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Failure only shows a toast and logs the message; String.valueOf turns a null
                // message into the text null rather than passing null to the logger.
                ToastUtils.show(KonjianAty.this, "网络异常");
                L.e("huodongaixin", String.valueOf(s));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout resource reported to the base class through this override.
        return R.layout.mine_konjian;
    }
}
