/*
 * Hosts a three-page ViewPager with three radio buttons over it. The pages, in order, are
 * Qiuzhufrt, WofabuFrt and WobangzhuFrt, linked to rd_lb, rd_wd and rd_bz. Views are found by hand
 * after setContentView. A button click moves the pager through txListener, and a swipe checks the
 * matching button through MyOnPageChangeListener.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseFragment;

import java.util.ArrayList;

public class NewQiuzhuAty extends FragmentActivity {
    RadioButton rd_lb;
    RadioButton rd_wd;
    RadioButton rd_bz;
    RadioGroup rG_gonyi;
    ViewPager viewpager_gy;
    private ArrayList fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zixun_home);
        // findViewById only finds these views after setContentView has inflated the layout; called
        // earlier it would return null.
        viewpager_gy= (ViewPager) findViewById(R.id.viewpager_gy);
        rd_lb= (RadioButton) findViewById(R.id.rd_lb);
        rd_wd= (RadioButton) findViewById(R.id.rd_wd);
        rd_bz= (RadioButton) findViewById(R.id.rd_bz);
        rG_gonyi= (RadioGroup) findViewById(R.id.rG_gonyi);
        // Indices 0, 1 and 2 must match the order in which InitViewPager adds the three fragments.
        rd_lb.setOnClickListener(new txListener(0));
        rd_wd.setOnClickListener(new txListener(1));
        rd_bz.setOnClickListener(new txListener(2));
        InitViewPager();
    }
    public void InitViewPager() {
        // The order of the adds below sets each fragment's page index.
        fragmentList = new ArrayList<BaseFragment>();
        Qiuzhufrt gonyiFrt = new Qiuzhufrt();
        WofabuFrt frt = new WofabuFrt();
        WobangzhuFrt wobangzhuFrt=new WobangzhuFrt();
        fragmentList.add(gonyiFrt);
        fragmentList.add(frt);
        fragmentList.add(wobangzhuFrt);
        viewpager_gy.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager_gy.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Index 0 checks rd_lb and 1 checks rd_wd. The else branch covers index 2, the last
            // page.
            if(arg0==0){
                rd_lb.setChecked(true);
            }else if(arg0==1){
                rd_wd.setChecked(true);
            }else{
                rd_bz.setChecked(true);
            }

        }

    }

    /**
     * Click listener bound to one fixed page index given at construction; clicking sets that page
     * as current.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i){
            index =i;
        }

        @Override
        public void onClick(View v) {
            viewpager_gy.setCurrentItem(index);

        }

    }
}
