/*
 * Shows the user's coupons as three swipeable pages under a tab strip. The adapter creates one
 * SPCouponListFragment per tab from its position, and SPPagerTabs ties the indicator to the pager
 * so tapping a tab and swiping stay in step.
 */
package com.pelsanor.mall.activity.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.fragment.SPCouponListFragment;
import com.pelsanor.mall.widget.SPPagerTabs;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * The user's coupons: a tab strip over three pages (unused, used, expired).
 */
public class SPCouponListActivity extends SPBaseActivity {
    private static final String[] TITLES = {"未使用", "已使用", "已过期"};

    MagicIndicator mMagicIndicator;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "优惠券");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        init();
    }

    @Override
    public void initData() {
        // Page position 0, 1 or 2 is passed to SPCouponListFragment.newInstance, so the order of
        // TITLES decides which coupon state each page lists.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return SPCouponListFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        // A limit equal to the page count makes the pager keep all three pages once they are
        // built.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        SPPagerTabs.bind(mMagicIndicator, mViewPager, TITLES);
    }
}
