/*
 * Hosts four list fragments in a ViewPager, switched by swiping or by four radio buttons, with an
 * image cursor that slides under the selected tab. initParams looks up the views and binds each
 * button to a page index. It must then call InitImage before InitViewPager, because the page
 * listener reads offset and bmpW when it is created. currIndex tracks the cursor's page:
 * onPageSelected uses it as the animation start and then sets it to the new page.
 */
package com.dravitro.commonhequn.ui.mine.guanli;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;

import java.util.ArrayList;

/**
 * 关注
 */
public class MineGuanzhuAty extends BaseActivity {

	@Override
	protected void initParams() {
		rd_xiangguan = (RadioButton) findViewById(R.id.rd_xiangguan);
		rd_woguanzhu = (RadioButton) findViewById(R.id.rd_woguanzhu);
		rd_shenhe = (RadioButton) findViewById(R.id.rd_shenhe);
		rd_pingbi = (RadioButton) findViewById(R.id.rd_pingbi);
		cursors = (ImageView) findViewById(R.id.cursors);
		mPager = (ViewPager) findViewById(R.id.mine_viewpager);
		// The index given to each listener is the page it selects, so it must match the fragment
		// order in InitViewPager: 0 MineXiangguanFrt, 1 MIneguanzhuFrt, 2 MIneshenheFrt, 3
		// MInepinbiFrt.
		rd_xiangguan.setOnClickListener(new txListener(0));
		rd_woguanzhu.setOnClickListener(new txListener(1));
		rd_shenhe.setOnClickListener(new txListener(2));
		rd_pingbi.setOnClickListener(new txListener(3));

		// 返回
		tv_main_guanxinxi_back = (TextView) findViewById(R.id.tv_main_guanxinxi_back);
		tv_main_guanxinxi_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Order matters: InitImage sets offset and bmpW, and MyOnPageChangeListener copies them
		// into its one field when InitViewPager constructs it.
		InitImage();
		InitViewPager();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.mine_guanzhu;
	}

	// 注册控件
	private RadioButton rd_xiangguan;
	private RadioButton rd_woguanzhu;
	private RadioButton rd_shenhe;
	private RadioButton rd_pingbi;
	private ImageView cursors;

	private TextView tv_main_guanxinxi_back;

	/**
	 * A click only moves the pager. The cursor animation then comes from onPageSelected, which
	 * ViewPager calls when the current item changes.
	 */
	public class txListener implements OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	// viewpager
	private ViewPager mPager;
	private ArrayList<Fragment> fragmentList;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	public void InitImage() {
		// Decodes the cursor bitmap only to read its width.
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.cusor)
				.getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度

		// Centres the cursor in a quarter of the screen width. For a 1080-pixel screen and a
		// 90-pixel image, offset = (270 - 90) / 2 = 90, with integer division dropping any half
		// pixel.
		offset = ((screenW / 4) - bmpW) / 2;

		Matrix matrix = new Matrix();
		// Set through the image matrix, so the starting position appears without any animation.
		matrix.postTranslate(offset, 0);
		cursors.setImageMatrix(matrix);// 设置动画初始位置

	}

	public void InitViewPager() {

		fragmentList = new ArrayList<Fragment>();
		MineXiangguanFrt fragmentxiangguan = new MineXiangguanFrt();
		MIneguanzhuFrt fragmentwoguanzhu = new MIneguanzhuFrt();
		MIneshenheFrt fragmentshenhe = new MIneshenheFrt();
		MInepinbiFrt fragementpingbi = new MInepinbiFrt();

		fragmentList.add(fragmentxiangguan);
		fragmentList.add(fragmentwoguanzhu);
		fragmentList.add(fragmentshenhe);
		fragmentList.add(fragementpingbi);
		// Fragment管理器

		FragmentManager fragmentManager = getSupportFragmentManager();

		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				fragmentManager, fragmentList);

		mPager.setAdapter(myFragmentPagerAdapter);
		// Page 0 matches the initial currIndex of 0 and the cursor's starting slot.
		mPager.setCurrentItem(0);

		// 回调监听

		mPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	// viewPager回调监听类
	public class MyOnPageChangeListener implements OnPageChangeListener {

		/**
		 * Width of one tab slot. With offset 90 and bmpW 90, one = 270, the same as screenW / 4
		 * apart from rounding.
		 */
		private int one = offset * 2 + bmpW;// 移动一页的偏移量

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Going from page 1 to page 3 with one = 270 slides the cursor from x 270 to x 810,
			// relative to the matrix start. The start comes from the stored currIndex, so
			// currIndex must be updated only after this line.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* position, 0, 0);

			currIndex = position;

			animation.setFillAfter(true);// true表示图片停止在动画结束位置

			animation.setDuration(200);

			cursors.startAnimation(animation);

			int i = currIndex + 1;
			switch (i) {
			case 1:

				break;
			case 2:

				break;
			case 3:
				break;

			}

		}
	}

}
