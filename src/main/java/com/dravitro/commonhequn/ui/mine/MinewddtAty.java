/*
 * Shows a screen with a back button, a row of four radio tabs and a ViewPager whose four pages are
 * separate HuodongfxAty instances. Tapping a tab moves the pager to that tab's index through
 * txListener. Swiping fires MyOnPageChangeListener, which checks the matching tab, so the tabs and
 * the pager stay in step both ways. initParams wires every listener and builds the pager, using
 * the injected views.
 */
package com.dravitro.commonhequn.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.ui.mine.woddt.HuodongfxAty;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MinewddtAty extends BaseActivity {

    @ViewInject(R.id.tv_minewod_back)
    ImageView tv_minewod_back;

    @ViewInject(R.id.rG_wod)
    RadioGroup rG_wod;

    @ViewInject(R.id.rd_wenzhang)
    RadioButton rd_wenzhang;

    @ViewInject(R.id.rd_xiangce)
    RadioButton rd_xiangce;

    @ViewInject(R.id.rd_huodongfen)
    RadioButton rd_huodongfen;

    @ViewInject(R.id.rd_qiuzhu)
    RadioButton rd_qiuzhu;

    @ViewInject(R.id.woddongti_viewpager)
    ViewPager woddongti_viewpager;
    /**
     * Holds the pages in tab order, so index i here is the page opened by the tab given
     * txListener(i).
     */
    private ArrayList fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_woddongtai;
    }

    @Override
    protected void initParams() {

        tv_minewod_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Indices 0 to 3 must follow the order in which InitViewPager adds pages, or a tab would
        // open another tab's page.
        rd_wenzhang.setOnClickListener(new txListener(0));
        rd_xiangce.setOnClickListener(new txListener(1));
        rd_huodongfen.setOnClickListener(new txListener(2));
        rd_qiuzhu.setOnClickListener(new txListener(3));
        InitViewPager();
    }

    public void InitViewPager() {
        // Four distinct instances are created because each pager page needs its own fragment
        // object.
        fragmentList = new ArrayList<>();
        HuodongfxAty ll = new HuodongfxAty();
        HuodongfxAty ll1 = new HuodongfxAty();
        HuodongfxAty ll2 = new HuodongfxAty();
        HuodongfxAty ll3 = new HuodongfxAty();

        fragmentList.add(ll);
        fragmentList.add(ll1);
        fragmentList.add(ll2);
        fragmentList.add(ll3);

        woddongti_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        woddongti_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When this changes the page, onPageSelected runs and checks this same tab again,
            // which leaves the tab row unchanged.
            woddongti_viewpager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // keep the tab row in step with the swiped page
            if (position == 0) {
                rd_wenzhang.setChecked(true);
            } else if (position == 1) {
                rd_xiangce.setChecked(true);
            } else if (position == 2) {
                rd_huodongfen.setChecked(true);
            } else {
                // Every position other than 0, 1 or 2 lands here, so position 3 checks the last
                // tab.
                rd_qiuzhu.setChecked(true);
            }
        }
    }
}
