/*
 * Shows four fragment pages in a swipeable pager under a row of four radio tabs and keeps the two
 * in step both ways. A tap on a tab moves the pager to that tab's fixed index, and a swipe checks
 * the tab for the new page. The order in which fragments are added must match the indices 0 to 3
 * given to the tab listeners and the branches in onPageSelected.
 */
package com.dravitro.commonhequn.ui.shouye;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.ui.shouye.yuwo.ShouyeCanjiaFrt;
import com.dravitro.commonhequn.ui.shouye.yuwo.ShouyeFenxFrt;
import com.dravitro.commonhequn.ui.shouye.yuwo.ShouyetongzhiFrt;
import com.dravitro.commonhequn.ui.shouye.yuwo.ShouyeyoudongtaiFrt;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class ShouyeYuwoAty extends BaseActivity {
    @ViewInject(R.id.tv_shouyeyuwo_back)
    private ImageView tv_shouyeyuwo_back;
    @ViewInject(R.id.yuwo_viewpager)
    private ViewPager yuwo_viewpager;



    @ViewInject(R.id.rG_yuwo)
    private RadioGroup rG_yuwo;
    @ViewInject(R.id.rd_fenxiang)
    private RadioButton rd_fenxiang;
    @ViewInject(R.id.rd_huodong)
    private RadioButton rd_huodong;
    @ViewInject(R.id.rd_dongtai)
    private RadioButton rd_dongtai;
    @ViewInject(R.id.rd_tongzhi)
    private RadioButton rd_tongzhi;
    /**
     * Raw list of the four page fragments, in tab order.
     */
    private ArrayList fragmentList;



    @Override
    protected int getLayoutId() {
       return R.layout.shouye_yuwo ;
    }

    @Override
    protected void initParams() {

        tv_shouyeyuwo_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Index 0 to 3 here must match the order in which InitViewPager adds the fragments.
        rd_fenxiang.setOnClickListener(new txListener(0));
        rd_huodong.setOnClickListener(new txListener(1));
        rd_dongtai.setOnClickListener(new txListener(2));
        rd_tongzhi.setOnClickListener(new txListener(3));
        // Runs after the tab listeners are attached; before this, the pager has no adapter.
        InitViewPager();
    }

    public void InitViewPager() {
        fragmentList = new ArrayList<>();
        ShouyeFenxFrt oneFragment = new ShouyeFenxFrt();
        ShouyeCanjiaFrt twoFragment = new ShouyeCanjiaFrt();
        ShouyeyoudongtaiFrt threeFragment = new ShouyeyoudongtaiFrt();
        ShouyetongzhiFrt fourFragment = new ShouyetongzhiFrt();
        fragmentList.add(oneFragment);
        fragmentList.add(twoFragment);
        fragmentList.add(threeFragment);
        fragmentList.add(fourFragment);

        yuwo_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Set once per setup; only onPageSelected does any work.
        yuwo_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 自定义ViewPager切换监听类
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Position 3, and any position past it, checks the last tab.
            if (position == 0) {
                rd_fenxiang.setChecked(true);
            } else if (position == 1) {
                rd_huodong.setChecked(true);
            } else if (position == 2) {
                rd_dongtai.setChecked(true);
            } else {
                rd_tongzhi.setChecked(true);

            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * 单选按钮点击时切换到对应页
     */
    public class txListener implements View.OnClickListener {

        /**
         * The page index this tab jumps to, fixed when the listener is built.
         */
        private int index = 0;

        public txListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            // Moves the pager, which then calls onPageSelected, and that re-checks the same tab.
            yuwo_viewpager.setCurrentItem(index);
        }
    }




}
