package com.pelsanor.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * A pager over a fixed list of pages, one fragment each: the find tab's (discover, followed) and,
 * through the subclasses, the other tabbed screens'.
 */
public class SPFindViewPagerAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> fragments;

    public SPFindViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
