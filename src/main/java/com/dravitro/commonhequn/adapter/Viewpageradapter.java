/*
 * Pages through a list of ready-made views, adding a view to the ViewPager when its page is
 * created and removing it when the page is destroyed.
 */
package com.dravitro.commonhequn.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Viewpageradapter extends PagerAdapter {
    List<View> alist = new ArrayList<>();
    Context c;

    public Viewpageradapter(Context c, List alist) {
        this.c = c;
        // The caller's list is stored by reference and its elements must be Views.
        this.alist = alist;
    }


    @Override
    public int getCount() {
        return alist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(alist.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(alist.get(position));
        // The page key is the view itself, which is why isViewFromObject compares by identity.
        return alist.get(position);
    }

}
