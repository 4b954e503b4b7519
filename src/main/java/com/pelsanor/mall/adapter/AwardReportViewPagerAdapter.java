/*
 * Hands the list to SPFindViewPagerAdapter, which serves one page per fragment in list order. The
 * parameter type admits only AwardReportFragment pages.
 */
package com.pelsanor.mall.adapter;

import android.support.v4.app.FragmentManager;

import com.pelsanor.mall.fragment.AwardReportFragment;

import java.util.List;

/** The pages of AwardReportActivity, one AwardReportFragment each. */
public class AwardReportViewPagerAdapter extends SPFindViewPagerAdapter {

    public AwardReportViewPagerAdapter(FragmentManager fm, List<AwardReportFragment> fragments) {
        super(fm, fragments);
    }
}
