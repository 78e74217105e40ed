/*
 * Shows the signed-in user's activity list, fetched with one POST request, along with a second
 * view that starts hidden: a two-page ViewPager with its own radio group. initParams first builds
 * the pager and hides it. It then sends the request, and on success the list gets a
 * ShouyehequnAdapter over the parsed maps. Rb_wofabu and Rb_youguan switch between the list and
 * the pager, so only one of them is visible at a time. rd_canjia, rd_guanzhu and
 * MyOnPageChangeListener keep the selected radio and the current page in step in both directions.
 */
package com.dravitro.commonhequn.ui.mine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.adapter.ShouyehequnAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.http.IPConfig;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.BaomingFrt;
import com.dravitro.commonhequn.ui.mine.guanli.huodongguanli.HUodongguanliAty;
import com.dravitro.commonhequn.ui.shouye.yuwo.ShouyeFenxFrt;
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

public class MineguanHdAty extends BaseActivity {
    @ViewInject(R.id.tv_main_guanhd_back)
    TextView tv_main_guanhd_back;
    @ViewInject(R.id.liv_guanhd)
    ListView liv_guanhd;
    @ViewInject(R.id.Rb_wofabu)
    RadioButton Rb_wofabu;
    @ViewInject(R.id.Rb_youguan)
    RadioButton Rb_youguan;
    @ViewInject(R.id.vp_guanlihd)
    ViewPager vp_guanlihd;
    @ViewInject(R.id.rG_yuwohu8odong)
    RadioGroup rG_yuwohu8odong;
    @ViewInject(R.id.rd_canjia)
    RadioButton rd_canjia;
    @ViewInject(R.id.rd_guanzhu)
    RadioButton rd_guanzhu;
    /**
     * The order of this list sets the page indexes: 0 is BaomingFrt and 1 is ShouyeFenxFrt.
     * txListener and onPageSelected both rely on those two indexes.
     */
    private ArrayList fragmentList;
    @Override
    protected void initParams() {

        // Indexes 0 and 1 are the pager positions set up in InitViewPager. Clicking a radio moves
        // the pager, and swiping checks the matching radio back.
        rd_canjia.setOnClickListener(new txListener(0));
        rd_guanzhu.setOnClickListener(new txListener(1));
        // The pager is fully built before it is hidden. Showing it later through Rb_youguan needs
        // no further setup.
        InitViewPager();
        vp_guanlihd.setVisibility(View.GONE);
        rG_yuwohu8odong.setVisibility(View.GONE);
        /**关闭**/
        tv_main_guanhd_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getaixin can throw only while it builds the JSON body. Network errors come later through
        // onFailure, after initParams has returned.
        try {
            getaixin();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /**跳转**/
        liv_guanhd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each item is one of the maps the adapter was built from in getaixin, so "id" is
                // a key taken from the server JSON. If that key is missing, the extra is null.
                final HashMap<String,String> liuyan1=(HashMap<String,String>)adapterView.getItemAtPosition(i);
                Intent intent =new Intent(MineguanHdAty.this,HUodongguanliAty.class);
                intent.putExtra("id",liuyan1.get("id"));
                startActivity(intent);
            }
        });
        /**我的活动**/
        Rb_wofabu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_guanlihd.setVisibility(View.GONE);
                rG_yuwohu8odong.setVisibility(View.GONE);
                liv_guanhd.setVisibility(View.VISIBLE);
            }
        });
        // This is the reverse of Rb_wofabu: the pager and its radio group are shown and the list
        // is hidden.
        Rb_youguan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp_guanlihd.setVisibility(View.VISIBLE);
                rG_yuwohu8odong.setVisibility(View.VISIBLE);
                liv_guanhd.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Keeps the radio group in line with swipes. Only positions 0 and 1 are handled, which matches
     * the two fragments added in InitViewPager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (position == 0) {
                rd_canjia.setChecked(true);
            } else if (position == 1) {
                rd_guanzhu.setChecked(true);
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Stores a fixed page index. A click jumps the pager to that index, and onPageSelected then
     * checks the same radio.
     */
    private class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        public void onClick(View v) {

            vp_guanlihd.setCurrentItem(index);

        }

    }

    public void InitViewPager() {

        fragmentList = new ArrayList<>();
        BaomingFrt baomingFragment = new BaomingFrt();
        ShouyeFenxFrt canjiaFragment = new ShouyeFenxFrt();
        fragmentList.add(baomingFragment);
        fragmentList.add(canjiaFragment);
        // The adapter uses the support fragment manager, so the pager's fragments are managed by
        // this activity.
        vp_guanlihd.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The listener must be attached here for swipes to update rd_canjia and rd_guanzhu.
        vp_guanlihd.setOnPageChangeListener(new MyOnPageChangeListener());


    }

    /**
     * Sends the stored phone and userid as one "json" form field and always asks for page "1". No
     * later pages are requested from this screen.
     */
    private void getaixin() throws JSONException {
        RequestParams params = new RequestParams();
        JSONObject jsonObject = new JSONObject();
        String phone1 = SharedPloginUtils.getValue(this, "phone", "");
        String userid1 = SharedPloginUtils.getValue(this, "userid", "");
        jsonObject.put("login_user", phone1);
        jsonObject.put("now_userid", userid1);
        jsonObject.put("page", "1");
        params.addBodyParameter("json", jsonObject.toString());
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, IPConfig.WOHUODONG, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> json) {

                        String result = json.result;

                        // Both the literal text "null" and an empty JSON array count as no data.
                        // In those cases a toast is shown and the list is left without an adapter.
                        if (result.equals("null") || result == null || result.equals("[]")) {
                            ToastUtils.show(MineguanHdAty.this, "暂无数据");
                        } else {


                            // Each JSON object becomes one map of string keys to string values,
                            // kept in server order, which is the order shown in the list.
                            final ArrayList<Map<String,String>> huodongliu = JSONUtils.parseKeyAndValueToMapList(result);
                            if (huodongliu == null || huodongliu.equals("")) {
                                ToastUtils.show(MineguanHdAty.this, "暂无数据");

                            } else {
                                ShouyehequnAdapter shouyehequnAdapter=new ShouyehequnAdapter(MineguanHdAty.this,huodongliu);
                                liv_guanhd.setAdapter(shouyehequnAdapter);

                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // arg1 is the xUtils error message. String.valueOf turns a null message
                        // into the text "null" instead of throwing.
                        ToastUtils.show(MineguanHdAty.this, String.valueOf(arg1));
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_guanlihd;
    }
}
