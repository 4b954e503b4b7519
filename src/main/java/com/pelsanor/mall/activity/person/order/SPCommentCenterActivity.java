/*
 * Sets up the comment centre's three pages, each an SPCommentGoodsFragment built from an order
 * status, and labels the tabs with counts passed in by the caller.
 */
package com.pelsanor.mall.activity.person.order;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.SPFindViewPagerAdapter;
import com.pelsanor.mall.fragment.SPCommentGoodsFragment;
import com.pelsanor.mall.utils.SPOrderUtils;
import com.pelsanor.mall.widget.SPPagerTabs;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment centre: a tab for each count handed in ("no" to comment, "had" commented, "serve"
 * after-sales), each listing the goods of the user's orders in that state.
 */
public class SPCommentCenterActivity extends SPBaseActivity {
    /**
     * KEYS, TITLES and STATUSES are parallel: index i gives the intent extra, the tab title and
     * the page's order status.
     */
    private static final String[] KEYS = {"no", "had", "serve"};
    private static final String[] TITLES = {"待评价", "已评价", "售后"};
    private static final SPOrderUtils.OrderStatus[] STATUSES = {SPOrderUtils.OrderStatus.waitComment,
            SPOrderUtils.OrderStatus.commented, SPOrderUtils.OrderStatus.service};

    MagicIndicator mMagicIndicator;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCustomerTitle(true, false, "评论中心");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_center);
        init();
    }

    @Override
    public void initSubViews() {
        mMagicIndicator = (MagicIndicator) findViewById(R.id.comment_magic_indicator);
        mViewPager = (ViewPager) findViewById(R.id.comment_view_pager);
    }

    @Override
    public void initData() {
        List<SPCommentGoodsFragment> pages = new ArrayList<>();
        for (SPOrderUtils.OrderStatus status : STATUSES) {
            // Each fragment gets its status's value() in STATUSES order, so page i matches title
            // i.
            pages.add(SPCommentGoodsFragment.newInstance(status.value()));
        }
        mViewPager.setAdapter(new SPFindViewPagerAdapter(getSupportFragmentManager(), pages));
        // The pager keeps all three pages once they are built instead of destroying them when they
        // go off screen.
        mViewPager.setOffscreenPageLimit(pages.size());
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            // A missing extra shows as 0. For example, "no" = 3 gives the tab "待评价(3)".
            titles[i] = TITLES[i] + "(" + getIntent().getIntExtra(KEYS[i], 0) + ")";
        }
        SPPagerTabs.bind(mMagicIndicator, mViewPager, titles);
    }
}
