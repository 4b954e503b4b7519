/*
 * Adapts a fixed list of pre-built pages to a ViewPager, where each view serves as its own page
 * key. A null list is replaced by an empty one, so the pager shows no pages instead of failing.
 */
package com.pelsanor.mall.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class SPWelcomePagerAdapter extends PagerAdapter {
    private List<View> views;

    public SPWelcomePagerAdapter(List<View> views) {
        this.views = views == null ? new ArrayList<View>() : views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    /**
     * The view at the position is attached to the pager and returned as the page object. This lets
     * isViewFromObject match pages by identity and lets destroyItem remove the same view by
     * position.
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
