/*
 * Shows award reports in two tabs: each title in a MagicIndicator strip selects an
 * AwardReportFragment page in a ViewPager, and the strip follows the pager as it is swiped.
 * onCreate sets the title bar, inflates the layout and calls super.init. initData relies on the
 * views that initSubViews has already looked up. Titles and fragments come from the same list, so
 * tab i always matches page i.
 */
package com.pelsanor.mall.activity.person.user;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPBaseActivity;
import com.pelsanor.mall.adapter.AwardReportViewPagerAdapter;
import com.pelsanor.mall.fragment.AwardReportFragment;
import com.pelsanor.mall.global.SPMobileApplication;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.SimpleViewPagerDelegate;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class AwardReportActivity extends SPBaseActivity{
	private ViewPager viewPager;			//////页面切换
	private MagicIndicator magicIndicator;	//////页面切换滑动
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar is configured before super.onCreate, which is the same order the other
		// screens here use; keep it when moving calls.
		super.setCustomerTitle(true, true, "奖励报告");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_award_report);
		super.init();
	}
	@Override
	public void initSubViews() {
			magicIndicator = findViewById(R.id.award_report_magicindicator);
			viewPager = findViewById(R.id.award_report_viewpager);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initData() {
		final CommonNavigator navigator = new CommonNavigator(this);
		final List<String> titleList = new ArrayList<String>();
		titleList.add("奖励日报");
		titleList.add("奖励月报");
		List<AwardReportFragment> fragmentList = new ArrayList<AwardReportFragment>();
		// Creates one fragment per title and gives it its position as the report index: 0 for the
		// daily report title and 1 for the monthly one.
		for (int i = 0; i < titleList.size(); i++) {
			AwardReportFragment fragment = new AwardReportFragment();
			fragment.setAwarReportIndex(i);
			fragmentList.add(fragment);
		}
		AwardReportViewPagerAdapter adapter = new AwardReportViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		// The limit equals the page count (2), so once both pages are created they stay alive and
		// switching tabs does not rebuild them.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		
		// Adjust mode spreads the titles evenly across the strip's width instead of letting it
		// scroll.
		navigator.setAdjustMode(true);
		navigator.setBackgroundColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.gray_F7F7F7));
		navigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return titleList == null ? 0 : titleList.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int index) {
				// Each title fades from the normal gray to the purple selected color as the pager
				// scrolls toward its page.
				SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				colorTransitionPagerTitleView.setText(titleList.get(index));
				colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));							////正常文字颜色
				colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.zi_8C75B3));			////选中文字颜色
				colorTransitionPagerTitleView.setTextSize(14);
				/////////加载点击事件
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is the final parameter captured for this title, so each listener
						// jumps to its own page.
						viewPager.setCurrentItem(index);
					}
				});
				return colorTransitionPagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				indicator.setColors(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.zi_8C75B3));
				return indicator;
			}
		});
		// The delegate passes the ViewPager's scroll and selection events to the indicator, so the
		// underline and title colors follow swipes as well as taps.
		magicIndicator.setNavigator(navigator);
		magicIndicator.setDelegate(new SimpleViewPagerDelegate(viewPager));
	}

}
