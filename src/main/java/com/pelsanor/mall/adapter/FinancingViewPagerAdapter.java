package com.pelsanor.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsanor.mall.fragment.FinancingFragment;

import java.util.List;

/**
 * The pages of FinancingActivity, one FinancingFragment each.
 */
public class FinancingViewPagerAdapter extends FragmentPagerAdapter {
    private final List<FinancingFragment> fragments;

    public FinancingViewPagerAdapter(FragmentManager fm, List<FinancingFragment> fragments) {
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
