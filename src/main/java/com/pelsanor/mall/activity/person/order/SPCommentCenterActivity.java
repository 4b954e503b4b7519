package com.pelsanor.mall.activity.person.order;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.SPFindViewPagerAdapter;
import com.pelsanor.mall.fragment.SPCommentGoodsFragment;
import com.pelsanor.mall.utils.SPOrderUtils;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.SimpleViewPagerDelegate;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment centre: a tab for each count handed in ("no" to comment, "had" commented, "serve"
 * after-sales), each listing the goods of the user's orders in that state.
 */
public class SPCommentCenterActivity extends SPBaseActivity {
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
            pages.add(SPCommentGoodsFragment.newInstance(status.value()));
        }
        mViewPager.setAdapter(new SPFindViewPagerAdapter(getSupportFragmentManager(), pages));
        mViewPager.setOffscreenPageLimit(pages.size());
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(TITLES[index] + "(" + getIntent().getIntExtra(KEYS[index], 0) + ")");
                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(ContextCompat.getColor(context, R.color.zi_8C75B3));
                titleView.setTextSize(14);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(context, R.color.zi_8C75B3));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(navigator);
        mMagicIndicator.setDelegate(new SimpleViewPagerDelegate(mViewPager));
    }
}
