package com.pelsanor.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** The column pages of the business school: one fragment each. */
public class BusinessSchoolViewPagerAdapter extends SPFindViewPagerAdapter {

    public BusinessSchoolViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
