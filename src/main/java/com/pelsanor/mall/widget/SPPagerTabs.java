/*
 * bind builds a CommonNavigator whose adapter makes one title view per string plus a line
 * indicator, installs it on the MagicIndicator and links the indicator to the pager. Taps move the
 * pager through setCurrentItem, and the delegate carries the pager's movement back to the
 * indicator. Title i maps to page i, so the titles must follow page order.
 */
package com.pelsanor.mall.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelsanor.mall.R;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.SimpleViewPagerDelegate;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * The tab strip of the person centre's tabbed screens: the titles side by side over the pager, the
 * selected one in the app's purple with a line under it; a tap shows its page.
 */
public class SPPagerTabs {

    public static void bind(MagicIndicator indicator, final ViewPager pager, final String[] titles) {
        CommonNavigator navigator = new CommonNavigator(indicator.getContext());
        // Adjust mode spreads the titles across the strip's width instead of letting them scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // One tab per title.
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The colour blends from normal to selected as the pager scrolls between pages.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(titles[index]);
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.zi_8C75B3));
                titleView.setTextSize(14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each view captures its own final index, so a tap opens that view's page.
                        pager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A single colour, so the line stays the same purple on every tab.
                indicator.setColors(ContextCompat.getColor(context, R.color.zi_8C75B3));
                return indicator;
            }
        });
        indicator.setNavigator(navigator);
        // Passes the pager's scroll and page changes to the indicator, so the line and colours
        // follow swipes as well as taps.
        indicator.setDelegate(new SimpleViewPagerDelegate(pager));
    }
}
