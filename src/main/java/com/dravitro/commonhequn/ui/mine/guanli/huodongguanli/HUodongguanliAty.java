/*
 * Shows two switchable pages and keeps a pair of radio buttons in step with them. initParams
 * stores the "id" intent extra, gives each button a listener that jumps to its page, and then
 * builds the pager. Page index 0 holds JIbenxinxiFrt and is tied to rd_aa; index 1 holds
 * BaomingFrt and is tied to rd_gonyi. The list order and the button indexes must therefore stay
 * matched.
 */
package com.dravitro.commonhequn.ui.mine.guanli.huodongguanli;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.ui.huodong.HuoDongAAFrt;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 活动管理
 */
public class HUodongguanliAty extends BaseActivity {
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(R.id.rd_aa)
    RadioButton rd_aa;
    @ViewInject(R.id.rd_gonyi)
    RadioButton rd_gonyi;
    @ViewInject(R.id.im_minefabu_back)
    ImageView im_minefabu_back;
    @ViewInject(R.id.liv_minefabu_huodong)
    ListView liv_minefabu_huodong;
    @ViewInject(R.id.rG_huodong)
    RadioGroup rG_huodong;
    private ArrayList fragmentList;
    /**
     * Static, so it belongs to the class rather than to one screen, and it is overwritten whenever
     * this screen starts again.
     */
    static String id;
    private HuoDongAAFrt aa;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_huodongguanli;
    }

    @Override
    protected void initParams() {
        id = getIntent().getStringExtra("id");
        rd_aa.setOnClickListener(new txListener(0));
        rd_gonyi.setOnClickListener(new txListener(1));
        InitViewPager();
    }

    //初始化ViewPager
    public void InitViewPager() {
        im_minefabu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //1.实例化一个集合
        fragmentList = new ArrayList<>();
        JIbenxinxiFrt specialistFragment = new JIbenxinxiFrt();
        BaomingFrt doctorFragment = new BaomingFrt();
        // The order of adding fixes page positions; swapping these two lines would make each radio
        // button open the other page.
        fragmentList.add(specialistFragment);
        fragmentList.add(doctorFragment);
        //2.实例化适配器
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        //3.ViewPager加载适配器
        viewpager.setAdapter(adapter);
        //4.实现ViewPager设置切换监听
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int position,
                                   float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // This is the reverse direction of txListener: a swipe to page 1 checks rd_gonyi, and
            // any position other than 0 or 1 is ignored, which holds while only two pages exist.
            if (position == 0) {
                rd_aa.setChecked(true);

            } else if (position == 1) {
                rd_gonyi.setChecked(true);
            }

        }

    }

    //监听器
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View view) {
            // Jumping fires onPageSelected only when the page actually changes, and that handler
            // just checks this same button without raising a click, so the two listeners never
            // loop.
            viewpager.setCurrentItem(index);
        }
    }
}
