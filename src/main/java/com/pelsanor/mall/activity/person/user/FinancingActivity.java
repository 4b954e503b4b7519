/*
 * Shows financial details in four tabs: all records and the three points types. Each tab is a
 * FinancingFragment page in a ViewPager, linked to a MagicIndicator title strip. Titles and
 * fragments come from the same list, so tab positions and page positions match. After the tabs are
 * wired, an optional "index" string extra chooses the starting tab.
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
import com.pelsanor.mall.adapter.FinancingViewPagerAdapter;
import com.pelsanor.mall.fragment.FinancingFragment;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.utils.StringUtils;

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

public class FinancingActivity extends SPBaseActivity{
	private ViewPager viewPager;			//////页面切换
	private MagicIndicator magicIndicator;	//////页面切换滑动
	/**
	 * This is the intent key for the starting tab. Its value is a decimal string such as "2",
	 * which opens the 奖励积分 tab.
	 */
	public static String FINANCEINDEX = "index";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setCustomerTitle(true, true, "财务明细");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financing);
		super.init();
	}

	@Override
	public void initSubViews() {
		magicIndicator = findViewById(R.id.financing_magicindicator);
		viewPager = findViewById(R.id.financing_viewpager);
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		final CommonNavigator navigator = new CommonNavigator(this);
		final List<String> titleList = new ArrayList<String>();
		titleList.add("全部");
		titleList.add("报单积分");
		titleList.add("奖励积分");
		titleList.add("购物积分");
		List<FinancingFragment> fragmentList = new ArrayList<FinancingFragment>();
		for (int i = 0; i < titleList.size(); i++) {
			FinancingFragment fragment = new FinancingFragment();
			// Positions follow the title order: 0 all, 1 报单积分, 2 奖励积分, 3 购物积分.
			fragment.setFindIndex(i);
			fragmentList.add(fragment);
		}
		FinancingViewPagerAdapter adapter = new FinancingViewPagerAdapter(getSupportFragmentManager(), fragmentList);
		viewPager.setAdapter(adapter);
		// A limit of 4 keeps all pages alive once they are created, so switching tabs does not
		// rebuild them.
		viewPager.setOffscreenPageLimit(fragmentList.size());

		// Adjust mode fits all four titles across the width instead of letting the strip scroll.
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
				// moves toward its page.
				SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
				colorTransitionPagerTitleView.setText(titleList.get(index));
				colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#333333"));							////正常文字颜色
				colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.zi_8C75B3));			////选中文字颜色
				colorTransitionPagerTitleView.setTextSize(14);
				/////////加载点击事件
				colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is captured for each title, so a tap jumps to that title's own
						// page.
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
		magicIndicator.setNavigator(navigator);
		// The delegate passes pager scrolls and selections to the indicator, so the strip follows
		// swipes as well as taps.
		magicIndicator.setDelegate(new SimpleViewPagerDelegate(viewPager));
		// The start tab is applied after the adapter and delegate are in place, so the strip shows
		// it too. The extra must be a whole number from 0 to 3, because Integer.parseInt throws on
		// non-numeric text.
		if(!StringUtils.getInstance().isEmpty(getIntent().getStringExtra(FINANCEINDEX))) {
			viewPager.setCurrentItem(Integer.parseInt(getIntent().getStringExtra(FINANCEINDEX)));
		}
	}

}
