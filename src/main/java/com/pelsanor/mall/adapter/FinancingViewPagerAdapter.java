/*
 * Hands the list to SPFindViewPagerAdapter, which serves one page per fragment in list order. The
 * parameter type admits only FinancingFragment pages.
 */
package com.pelsanor.mall.adapter;

import android.support.v4.app.FragmentManager;

import com.pelsanor.mall.fragment.FinancingFragment;

import java.util.List;

/** The pages of FinancingActivity, one FinancingFragment each. */
public class FinancingViewPagerAdapter extends SPFindViewPagerAdapter {

    public FinancingViewPagerAdapter(FragmentManager fm, List<FinancingFragment> fragments) {
        super(fm, fragments);
    }
}
