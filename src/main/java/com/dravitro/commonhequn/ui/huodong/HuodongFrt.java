/*
 * Hosts four child fragments in a ViewPager and keeps a group of four radio buttons in step with
 * it, in both directions. initParams gives each button a click listener holding a fixed page
 * index, then builds the pager. Tapping a button moves the pager to that index. When the pager
 * settles on a page, the page-change listener checks the matching button. The page order in
 * fragmentList is the one link between the two sides.
 */
package com.dravitro.commonhequn.ui.huodong;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.dravitro.commonhequn.ui.huodong.gonyi2.Huodonggonyifrt;
import com.dravitro.commonhequn.ui.huodong.juankuan.HuodongjFrt;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * fragment
 */

public class HuodongFrt extends BaseFragment{
    /**
     * 善行义举
     */
    @ViewInject(R.id.rd_gonyi)
    RadioButton rd_gonyi;
    /**
     * 助善
     */
    @ViewInject(R.id.rd_aa)
    RadioButton rd_aa;
    /**
     * 积善
     */
    @ViewInject(R.id.rd_cai)
    RadioButton rd_cai;
    /**
     * 分享
     */
    @ViewInject(R.id.rd_fenxiang)
    RadioButton rd_fenxiang;
    /**
     * radiogroup
     */
    @ViewInject(R.id.rG_huodong)
    RadioGroup rG_huodong;
    /**
     * 页面切换
     */
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Raw list of the pager's pages. Its order is the page order: HuoDongAAFrt 0, Huodonggonyifrt
     * 1, HuodongXCFrt 2, HuodongjFrt 3.
     */
    private ArrayList fragmentList;// viewpager 用到的fragment的集合
    private HuoDongAAFrt aa;
    @Override
    protected int getLayoutId() {
        return R.layout.huodong_home;
    }
    @Override
    protected void initParams() {
        // These indices must match the positions in fragmentList and the branches in
        // onPageSelected. For example, rd_fenxiang gets 2 here, and page 2 checks rd_fenxiang
        // again there. Reordering the pages needs all three places changed together.
        rd_aa.setOnClickListener(new txListener(0));
        rd_gonyi.setOnClickListener(new txListener(1));
        rd_fenxiang.setOnClickListener(new txListener(2));
        rd_cai.setOnClickListener(new txListener(3));
        InitViewPager();
    }

    /**
     * 初始化适配器
     */
    public void  InitViewPager(){
        fragmentList=new ArrayList<>();
        HuoDongAAFrt huoDongAAFrt=new HuoDongAAFrt();
         Huodonggonyifrt gongyi=new Huodonggonyifrt();
        HuodongXCFrt frt=new HuodongXCFrt();
        HuodongjFrt jfrt=new HuodongjFrt();
        fragmentList.add(huoDongAAFrt);
        fragmentList.add(gongyi);
        fragmentList.add(frt);
        fragmentList.add(jfrt);
        // The child fragment manager is used because these pages are nested inside this fragment
        // rather than owned by the activity.
        viewpager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentList));
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 切换到对应页面
     */
    public class txListener implements View.OnClickListener  {
        /**
         * Each listener keeps its own index, fixed at construction, so one class serves all four
         * buttons.
         */
        private int index=0;
        public txListener(int i){
            index=i;
        }
        @Override
        public void onClick(View v) {
            viewpager.setCurrentItem(index);
        }
    }
    /**
     * 添加页面切换监听器
     *
     */
    public class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * 页面被选择的时候
         */
        @Override
        public void onPageSelected(int position) {
            // Positions 0 to 2 are matched explicitly. Every other position falls through to
            // rd_cai, which with four pages means page 3.
            if(position==0){
                rd_aa.setChecked(true);
            }
            else if(position==1){
                rd_gonyi.setChecked(true);
            }
            else if(position==2){
                rd_fenxiang.setChecked(true);
            }
            else{
                rd_cai.setChecked(true);
            }
        }

        /**
         * 页面滚动状态的变化
         */
        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

}
