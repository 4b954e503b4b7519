package com.pelsanor.mall.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** The pages of the busimate tab: one fragment each. */
public class BusiMateFrendViewPagerAdapter extends SPFindViewPagerAdapter {

    public BusiMateFrendViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
