/*
 * Shows the business-school screen by requesting the list of top-level columns, then building one
 * title tab and one page per column and linking the tab strip to the pager. readgetCollegetopcat
 * posts the request, and a non-empty result goes to initTitle. initTitle fills two lists in the
 * same loop order, titles for the navigator and page fragments for the adapter, so tab i always
 * matches page i. The host must be an SPMainActivity, because onAttach casts it and the navigator
 * is built with it. initTitle reads viewPager and magicIndicator, so initSubView must already have
 * found them.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.adapter.BusinessSchoolViewPagerAdapter;
import com.pelsanor.mall.entity.CollegetcatarrModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPBaseRequest;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPMobileHttptRequest;
import com.pelsanor.mall.http.base.SPSuccessListener;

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

public class BusinessSchoolFragment extends SPBaseFragment {


    private SPMainActivity mActivity;

    private ImageView ivImageView;


    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not an SPMainActivity throws ClassCastException here. The cached
        // reference is later the context for the navigator.
        mActivity = (SPMainActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_businiess_school, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(View root) {
        ivImageView = root.findViewById(R.id.iv_fragment_businiess_school_header);
        // 标识栏
        magicIndicator = root.findViewById(R.id.fragment_businiess_school_magicindicator);

        viewPager = root.findViewById(R.id.fragment_businiess_school_viewpager);


    }

    @Override
    public void initData() {
        readgetCollegetopcat();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void lazyInit(View root, @Nullable Bundle savedInstanceState) {

    }

    /**
     * In this file it is called from the success callback with a non-empty column list. The page
     * type is chosen by position: index 0 and any index from 3 up get BusiniessSchoolOneFragment
     * with that index, 1 gets BusiniessSchoolTwoFragment and 2 gets BusiniessSchoolThreeFragment,
     * and each gets its column's cat_id. For six columns the pages are One, Two, Three, One, One,
     * One.
     */
    public void initTitle(List<CollegetcatarrModel> modelList) {
        CommonNavigator commonNavigator = new CommonNavigator(mActivity);
        final List<String> list = new ArrayList<>();
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < modelList.size(); i++) {
            list.add(modelList.get(i).getCat_name());
            if (i == 0) {
                fragmentList.add(new BusiniessSchoolOneFragment().setCurrentIndex(i).setCateId(modelList.get(i).getCat_id()));
            } else if (i == 1) {
                fragmentList.add(new BusiniessSchoolTwoFragment().setCateId(modelList.get(i).getCat_id()));
            } else if (i == 2) {
                fragmentList.add(new BusiniessSchoolThreeFragment().setCateId(modelList.get(i).getCat_id()));
            } else {
                fragmentList.add(new BusiniessSchoolOneFragment().setCurrentIndex(i).setCateId(modelList.get(i).getCat_id()));
            }
        }

        BusinessSchoolViewPagerAdapter adapter = new BusinessSchoolViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Keeps up to four pages on each side of the current one alive. With five or fewer columns
        // every page is retained while swiping; for example, from index 2, pages 0 to 4 all stay.
        // Pages further away fall outside that range.
        viewPager.setOffscreenPageLimit(4);
        // Up to four titles share the navigator's width in adjust mode, so three columns give
        // three equal tabs. Five or more columns switch to skim-over mode instead.
        if (list.size() <= 4) {
            commonNavigator.setAdjustMode(true);
        } else {
            commonNavigator.setSkimOver(true);
        }
        commonNavigator.setBackgroundColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.white));


        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the pager scrolls, so the text colour follows the swipe.
                SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);

                // 数据
                titleView.setText(list.get(index));

                titleView.setNormalColor(Color.parseColor("#333333"));
                titleView.setSelectedColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.zi_8C75B3));
                titleView.setTextSize(16);
                // 点击事件
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is the final parameter captured for each title, so each tab moves
                        // the pager to the page built at the same position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The underline uses the same colour as the selected title text.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.zi_8C75B3));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The delegate forwards the pager's scroll and page-change events to the indicator, so
        // swiping pages also moves the underline and title colours.
        magicIndicator.setDelegate(new SimpleViewPagerDelegate(viewPager));
    }


    /**
     * 读取商学院栏目标题
     */
    public void readgetCollegetopcat() {
        // The response is parsed as a JSON array of columns. An empty array leaves the page
        // without titles. A failed request shows its message.
        String requestUrl = SPMobileHttptRequest.getRequestUrl("api", "College", "getCollegetopcat");
        RequestParams params = new RequestParams();
        SPBaseRequest.postRequest(requestUrl, params, new SPSuccessListener() {
            @Override
            public void onRespone(String successString, Object responseObject) {
                Gson gson = new Gson();
                // responseObject is turned back into text and read as a list of
                // CollegetcatarrModel. Only cat_name and cat_id are used from each item.
                List<CollegetcatarrModel> list = gson.fromJson(responseObject.toString(), new TypeToken<List<CollegetcatarrModel>>() {
                }.getType());
                if (list.size() > 0) {
                    initTitle(list);
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String failuredString, int statusCode) {
                // A null message shows nothing, so a failure without text stays silent.
                if (failuredString != null) {
                    showFailedToast(failuredString);
                }
            }
        });
    }
}
