package com.dravitro.commonhequn.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager over the fragments of a tabbed screen, one page per fragment in list order.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragmentList;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is in the
        // FragmentManager yet. This list supplies each page's first instance.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size.
        return fragmentList.size();
    }
}
