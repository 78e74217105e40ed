/*
 * Fragment that pairs two radio buttons with a two-page ViewPager, both pages being separate
 * HuodongjFrt instances. Clicking a button moves the pager to that button's index, and swiping to
 * a page checks the matching button, so the two controls stay in step. initParams attaches the
 * button listeners before it builds the pager.
 */
package com.dravitro.commonhequn.ui.huodong.juankuan;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dravitro.commonhequn.R;
import com.dravitro.commonhequn.adapter.MyFragmentPagerAdapter;
import com.dravitro.commonhequn.base.BaseFragment;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HuodongJKFrt extends BaseFragment {

	@ViewInject(R.id.viewpagers)
	ViewPager viewpager;
	/**
	 * Page indices follow insertion order: 0 is Fraaa, matched to rd_aa, and 1 is Fragonyi,
	 * matched to rd_gonyi.
	 */
	private ArrayList fragmentList;
	@ViewInject(R.id.rd_aas)RadioButton rd_aa;
	@ViewInject(R.id.rd_gonyis)RadioButton rd_gonyi;
	@ViewInject(R.id.rG_huodongs)RadioGroup rG_huodong;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.huodong_jk;
	}

	@Override
	protected void initParams() {
		
		rd_aa.setOnClickListener(new txListener(0));
		rd_gonyi.setOnClickListener(new txListener(1));
		
		InitViewPager();
		
	}

	public void InitViewPager() {  
		  
        fragmentList = new ArrayList();  
  
        HuodongjFrt Fragonyi = new HuodongjFrt();
        HuodongjFrt Fraaa = new HuodongjFrt();
  
        // Fragment 添加到list里面  
        fragmentList.add(Fraaa);
        fragmentList.add(Fragonyi);
       
        
        // Uses a child fragment manager so the pages are owned by this fragment, since
        // getChildFragmentManager() is what is called.
        viewpager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),fragmentList));  
        // Without this listener, swiping would change the page but leave the old radio button
        // checked.
        viewpager.setOnPageChangeListener(new MyOnPageChangeListener());  
  
    }
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{  
        
        public void onPageSelected(int index) {  
        	// Only indices 0 and 1 exist, because the list holds exactly two pages.
        	if(index == 0){
        		
        		rd_aa.setChecked(true);
        		
        	}else if(index == 1){
        		
        		rd_gonyi.setChecked(true);
        	}
        }  
  
        public void onPageScrolled(int arg0, float arg1, int arg2) {  
        }  
  
        
        public void onPageScrollStateChanged(int arg0) {  
              
            }  
  
    }
	
	
	public class txListener implements View.OnClickListener{  
		
		/**
		 * The page index this button selects, fixed by the constructor: 0 for rd_aa and 1 for
		 * rd_gonyi.
		 */
		private int index = 0;

		public txListener( int i) {  
			index = i;
		}  
		
		public void onClick(View view) {  
			// setCurrentItem triggers onPageSelected, which checks the same button again; this is
			// harmless since it is already checked.
			viewpager.setCurrentItem(index); // 点击item跳转viewpager的changer事件  
			
		}  
		
		  
	}  
	
}
