/*
 * Hosts four fragment pages in a ViewPager, keeps a row of radio buttons in step with it, and
 * opens a side popup menu from a text view. Tapping a radio button moves the pager to that
 * button's index, and each page change checks the matching button. The fragment order in
 * InitViewPager must therefore match the listener indices set in initParams. The popup is built on
 * first tap; three of its entries open follow lists with a title extra, and the fourth only closes
 * it.
 */
package com.dravitro.commonhequn.ui.jiaoyou.hunlian;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseActivity;
import com.dravitro.commonhequn.utils.Util;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 婚恋
 * 
 * @title HunlianAty
 * @package com.dravitro.commonhequn.ui.jiaoyou.hunlian
 */
public class HunlianAty extends BaseActivity {

	@ViewInject(R.id.jiayou_viewpager)
	private ViewPager jiayou_viewpager;
	/**
	 * Raw list filled in InitViewPager; its insertion order defines page indices 0 to 3.
	 */
	private ArrayList fragmentList;

	@ViewInject(R.id.rG_jiaoyou)
	private RadioGroup rG_jiaoyou; // 导航

	@ViewInject(R.id.rd_xind)
	private RadioButton rd_xind;
	@ViewInject(R.id.rd_shimingd)
	private RadioButton rd_shimingd;// 实名
	@ViewInject(R.id.rd_zhiyuand)
	private RadioButton rd_zhiyuand;// 志愿
	@ViewInject(R.id.rd_wodhao)
	private RadioButton rd_wodhao;// 我的好友
	
	@ViewInject(R.id.tv_shouyehuodongx_gaunzhu)
	TextView tv_shouyehuodongx_gaunzhu;
	
	private PopupWindow popupWindow;
	private View lay1;
	private View lay2;
	private View lay3;
	private View lay4;

	@Override
	protected int getLayoutId() {
		return R.layout.jiaoyou_hunlian;
	}

	@Override
	protected void initParams() {
		// Each listener's index is the page it selects, so it must equal that fragment's position
		// in fragmentList.
		rd_xind.setOnClickListener(new txListener(0));
		rd_shimingd.setOnClickListener(new txListener(1));
		rd_zhiyuand.setOnClickListener(new txListener(2));
		rd_wodhao.setOnClickListener(new txListener(3));
		
		// The pager gets its adapter here, after the button listeners are set and before any tap
		// can reach txListener.
		InitViewPager();
		tv_shouyehuodongx_gaunzhu.setOnClickListener(popClick);
	}

	View.OnClickListener popClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Makes sure popupWindow is non-null before showAsDropDown. If a window already
			// exists, this call only dismisses it, and the line below shows that same window
			// again.
			getPopupWindow();
			popupWindow.showAsDropDown(v);
		}
	};
	
	/**
	 * A new window is built only when the field is null. The field goes back to null only in the
	 * touch listener below, so a window closed by a menu entry is kept and reused.
	 */
	private void getPopupWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}
	
	protected void initPopuptWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.pop_guanzhu, null, false);
		
		int weight = Util.getScreenWidth(HunlianAty.this);
		int hight = Util.getScreenHeight(HunlianAty.this);
		// 创建PopupWindow实例,宽度为屏幕宽度的五分之一,高度为屏幕高度
		popupWindow = new PopupWindow(popupWindow_view, weight / 5, hight, true);
		popupWindow.setAnimationStyle(R.style.AnimationFade);
		popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the popup's root view closes it and clears the field, so the next tap
				// builds a fresh window. Returning false leaves the event unconsumed.
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				return false;
			}
		});

		lay1 = popupWindow_view.findViewById(R.id.lay1);
		lay2 = popupWindow_view.findViewById(R.id.lay2);
		lay3 = popupWindow_view.findViewById(R.id.lay3);
		lay4 = popupWindow_view.findViewById(R.id.lay4);
		
		//关注我的
		lay1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianAty.this,GuanzhuWAty.class);
				// The title extra is the heading for the opened list screen; the next two entries
				// do the same with their own titles.
				intent.putExtra("title", "关注我的");
				startActivity(intent);
				// Closes the window without clearing the field, so the same object is shown again
				// on the next tap.
				popupWindow.dismiss();
			}
		});
		
		//我关注的
		lay2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianAty.this,WGuanzhuAty.class);
				intent.putExtra("title", "我关注的");
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		
		//相互关注
		lay3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HunlianAty.this,XHGuanzhuAty.class);
				intent.putExtra("title", "相互关注");
				startActivity(intent);
				popupWindow.dismiss();
			}
		});
		lay4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏
				popupWindow.dismiss();
			}
		});
	}
	
	
	/**
	 * Fragments are added in the fixed order that the txListener indices and the onPageSelected
	 * positions rely on.
	 */
	public void InitViewPager() {
		fragmentList = new ArrayList<>();
		XinhaoyouFrt xhy = new XinhaoyouFrt();
		ShimingFrt sm = new ShimingFrt();
		ZhiyuanFrt zy = new ZhiyuanFrt();
		WodiFrt wod = new WodiFrt();

		fragmentList.add(xhy);
		fragmentList.add(sm);
		fragmentList.add(zy);
		fragmentList.add(wod);

		jiayou_viewpager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		jiayou_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Click listener bound to one page index; it moves the pager, which in turn fires
	 * onPageSelected.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			jiayou_viewpager.setCurrentItem(index);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Positions 0 to 2 map to their own buttons; any other position, including 3, checks the
		 * last button.
		 */
		@Override
		public void onPageSelected(int position) {
			// 改动bar图标内容
			if (position == 0) {
				rd_xind.setChecked(true);
			} else if (position == 1) {
				rd_shimingd.setChecked(true);
			} else if (position == 2) {
				rd_zhiyuand.setChecked(true);
			} else {
				rd_wodhao.setChecked(true);
			}
		}

	}

}
