package com.dravitro.commonhequn.way.face;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dravitro.commonhequn.way.view.JazzyViewPager;

import java.util.List;

/**
 * Pages of the emoticon keyboard; each page is registered with the JazzyViewPager for its
 * transition.
 */
public class FacePageAdeapter extends PagerAdapter {
    private final List<View> views;
    private final JazzyViewPager pager;

    public FacePageAdeapter(List<View> views, JazzyViewPager pager) {
        this.views = views;
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        pager.setObjectForPosition(view, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
