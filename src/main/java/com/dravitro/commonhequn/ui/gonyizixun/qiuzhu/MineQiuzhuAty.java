/*
 * Hosts a two-page ViewPager with two radio buttons over it. Page 0 is WofabuFrt and is linked to
 * rd_fabu. Page 1 is WobangzhuFrt and is linked to rd_bangzhu. A button click moves the pager
 * through txListener, and a swipe checks the matching button through MyOnPageChangeListener, so
 * the pager and the buttons stay in step both ways. The back image closes the activity.
 */
package com.dravitro.commonhequn.ui.gonyizixun.qiuzhu;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.base.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class MineQiuzhuAty extends BaseActivity {
    @ViewInject(R.id.rd_bangzhu)
    RadioButton rd_bangzhu;
    @ViewInject(R.id.rd_fabu)
    RadioButton rd_fabu;
    @ViewInject(R.id.rG_qiuzhu)
    RadioGroup rG_qiuzhu;
    @ViewInject(R.id.viewpager_qiuzhu)
    ViewPager viewpager_qiuzhu;
    @ViewInject(R.id.im_mineqiuzhu_back)
    ImageView im_mineqiuzhu_back;
    /**
     * Holds the pager's fragments; their order of insertion is the page index each radio button
     * jumps to.
     */
    private ArrayList fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.mine_qiuzhu;
    }

    @Override
    protected void initParams() {
        im_mineqiuzhu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Indices 0 and 1 must match the order in which InitViewPager adds the fragments.
        rd_fabu.setOnClickListener(new txListener(0));
        rd_bangzhu.setOnClickListener(new txListener(1));
        InitViewPager();
    }

    public void InitViewPager() {
        fragmentList = new ArrayList<BaseFragment>();
        WofabuFrt wofabuFrt = new WofabuFrt();
        WobangzhuFrt wobangzhuFrt=new WobangzhuFrt();
        fragmentList.add(wofabuFrt);
        fragmentList.add(wobangzhuFrt);
        // Each call builds new fragments and a new adapter from the support fragment manager.
        viewpager_qiuzhu.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        viewpager_qiuzhu.setOnPageChangeListener(new MyOnPageChangeListener());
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
            // Only indices 0 and 1 exist; each checks the button whose click selects that page.
            if (arg0 == 0) {
                rd_fabu.setChecked(true);
            } else if (arg0 == 1) {
                rd_bangzhu.setChecked(true);
            }

        }

    }

    /**
     * Click listener bound to one fixed page index given at construction.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changing the page fires onPageSelected, which checks the button for the new page.
            viewpager_qiuzhu.setCurrentItem(index);

        }

    }
}
