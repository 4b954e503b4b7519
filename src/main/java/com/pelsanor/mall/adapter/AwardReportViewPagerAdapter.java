package com.pelsanor.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelsanor.mall.fragment.AwardReportFragment;

import java.util.List;

/**
 * The pages of AwardReportActivity, one AwardReportFragment each.
 */
public class AwardReportViewPagerAdapter extends FragmentPagerAdapter {
    private final List<AwardReportFragment> fragments;

    public AwardReportViewPagerAdapter(FragmentManager fm, List<AwardReportFragment> fragments) {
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
