/*
 * Hosts four list pages in a ViewPager and keeps a row of four radio buttons in step with it.
 * initParams gives each button a fixed page index and then builds the pager. The page-change
 * listener checks the matching button when the user swipes, so a tap moves the pager and a swipe
 * moves the button. The order in which InitViewPager adds fragments is the index that both the
 * buttons and the swipe handler rely on.
 */
package com.dravitro.commonhequn.ui.jiaoyou.shequ;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 交友-大众
 */
public class DazhongAty extends BaseActivity {
	@ViewInject(R.id.rG_jiaoyou)
	private RadioGroup rG_jiaoyou;
	// 4个按钮
	@ViewInject(R.id.rd_xind)
	private RadioButton rd_xind;
	@ViewInject(R.id.rd_shimingd)
	private RadioButton rd_shimingd;
	@ViewInject(R.id.rd_zhiyuand)
	private RadioButton rd_zhiyuand;
	@ViewInject(R.id.rd_wodhao)
	private RadioButton rd_wodhao;

	// 装4个页面的viewpager
	@ViewInject(R.id.jiayou_viewpager)
	private ViewPager jiayou_viewpager;
	/**
	 * Index in this list is the page index: 0 XinhaoyouFrt, 1 ShimingFrt, 2 ZhiyuanFrt, 3 WodiFrt,
	 * matching the button indices in initParams.
	 */
	private ArrayList fragmentList;// 装4个fragment的容器

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_dazhong;
	}

	@Override
	protected void initParams() {
		// Indices 0 to 3 here must match the fragment order in InitViewPager; reordering either
		// side puts buttons on the wrong pages.
		rd_xind.setOnClickListener(new txListener(0));
		rd_shimingd.setOnClickListener(new txListener(1));
		rd_zhiyuand.setOnClickListener(new txListener(2));
		rd_wodhao.setOnClickListener(new txListener(3));
		InitViewPager();
	}

	/**
	 * 初始化fragment
	 */
	public void InitViewPager() {
		fragmentList = new ArrayList<>();
		XinhaoyouFrt l1 = new XinhaoyouFrt();
		ShimingFrt l2 = new ShimingFrt();
		ZhiyuanFrt l3 = new ZhiyuanFrt();
		WodiFrt l4=new WodiFrt();
		fragmentList.add(l1);
		fragmentList.add(l2);
		fragmentList.add(l3);
		fragmentList.add(l4);
		jiayou_viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		// This listener closes the loop: tapping a button changes the page, and the page change
		// checks that same button.
		jiayou_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

	}
	/**
	 * 4个按钮<br/>
	 * class内部类，点击交换内容<br/>
	 */
	public class txListener implements View.OnClickListener {
		/**
		 * Fixed page index given at construction; setCurrentItem jumps straight to it.
		 */
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			jiayou_viewpager.setCurrentItem(index);

		}
	};
	/**
	 * 滑动<br/>
	 * class内部类，滑动交换内容<br/>
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			if (arg0 == 0) {
				rd_xind.setChecked(true);

			} else if (arg0 == 1) {
				rd_shimingd.setChecked(true);

			} else if (arg0 == 2) {
				rd_zhiyuand.setChecked(true);

			} else {
				// The else branch covers index 3 and any higher index, so a fifth page would also
				// check rd_wodhao.
				rd_wodhao.setChecked(true);

			}
		}
	};

}
