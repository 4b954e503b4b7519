/*
 * Hosts a two-page ViewPager, with titles "发现" and "关注", together with a title indicator, a search
 * box and an add button, all inside SPMainActivity. initData builds the two child fragments,
 * registers them as the two search listeners and keeps them in fragmentList. Keyboard searches and
 * emptying of the box are then routed to whichever page is current. If the user is logged out,
 * dragging toward the second page, tapping a title or tapping add opens the login screen, and the
 * title tap and the drag also return the pager to page 0. initSubView must run before initData,
 * because initData uses the views that initSubView looks up.
 */
package com.pelsanor.mall.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.FindReleaseActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.adapter.SPFindViewPagerAdapter;
import com.pelsanor.mall.broadcaster.LoginBroadcastReceiver;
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

public class SPFindFragment extends SPBaseFragment implements View.OnClickListener {
    /**
     * Shared single instance handed out by newInstance, so the listeners, fragmentList and
     * receiver fields live on that one object across uses.
     */
    private static SPFindFragment mFragment;
    private MagicIndicator magicIndicator; //文字切换
    private EditText etSearch; //输入框
    private ViewPager viewPager; //viewpage切换
    private FrameLayout flFindAdd; //添加
    /**
     * Assigned in onAttach and used by initData as the Context and FragmentManager source, and as
     * the launch context for the release screen.
     */
    private SPMainActivity mainActivity;
    private LoginBroadcastReceiver loginBroadcastReceiver;

    private OnOneSearchSPFindListener onOneSearchSPFindListener;
    private OnTwoSearchSPFindListener onTwoSearchSPFindListener;

    /**
     * Receives search events for page 0; initData binds it to the ChildFindFragment it creates.
     */
    public interface OnOneSearchSPFindListener{
        void OnSearchVal(String keyword);
        void cleanSearkey();
    }
    /**
     * Receives search events for page 1; initData binds it to the FollowFragment it creates.
     */
    public interface OnTwoSearchSPFindListener{
        void OnSearchVal(String keyword);
        void cleanSearkey();
    }
    public void setOnTwoSearchSPFindListener(OnTwoSearchSPFindListener listener){
        onTwoSearchSPFindListener = listener;
    }
    public void setOnOneSearchSPFindListener(OnOneSearchSPFindListener listener){
        onOneSearchSPFindListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching this fragment to any host other than SPMainActivity throws ClassCastException
        // here.
        mainActivity = (SPMainActivity) context;
    }

    /**
     * Creates the instance on the first call only, and every later call returns that same
     * fragment. The check is not synchronized, so it relies on being called from one thread.
     */
    public static SPFindFragment newInstance() {
        if (null == mFragment) {
            mFragment = new SPFindFragment();
        }
        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        init(view);
        return view;
    }

    @Override
    public void initSubView(final View view) {
        magicIndicator = view.findViewById(R.id.find_magicindicator);
        etSearch  = view.findViewById(R.id.fragment_find_search);
        viewPager = view.findViewById(R.id.find_viewpager);
        flFindAdd = view.findViewById(R.id.fl_frament_find_add);
        // Consumes only the Search action, returning true. Other IME actions return false, so the
        // editor's default handling still runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only pages 0 and 1 exist. A null listener, for example before initData has
                    // bound one, makes the search a silent no-op.
                    if (viewPager.getCurrentItem() == 0){
                        if (onOneSearchSPFindListener != null){
                            onOneSearchSPFindListener.OnSearchVal(etSearch.getText().toString());
                        }
                    }else if(viewPager.getCurrentItem() == 1){
                        if (onTwoSearchSPFindListener != null){
                            onTwoSearchSPFindListener.OnSearchVal(etSearch.getText().toString());
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires after each edit, but acts only once the box is empty. For example,
                // deleting "ab" one character at a time calls cleanSearkey on the second deletion
                // and not on the first.
                if (StringUtils.getInstance().isEmpty(etSearch.getText().toString())) {
                    if (viewPager.getCurrentItem() == 0){
                        if (onOneSearchSPFindListener != null){
                            onOneSearchSPFindListener.cleanSearkey();
                        }
                    }else if(viewPager.getCurrentItem() == 1){
                        if (onTwoSearchSPFindListener != null){
                            onTwoSearchSPFindListener.cleanSearkey();
                        }
                    }
                }
            }
        });
        // The receiver is created and registered only while none is, even if the view is rebuilt.
        // onDestroy unregisters it and clears the field for the next registration.
        if (loginBroadcastReceiver == null){
            loginBroadcastReceiver = new LoginBroadcastReceiver();
            loginBroadcastReceiver.setOnLoginChangeListener(new LoginBroadcastReceiver.OnLoginChangeListener() {
                @Override
                public void OnLoginChange() {
                    // A login-change broadcast moves the pager back to page 0 only when the user
                    // is now logged out. When the user is logged in, the current page is kept.
                    if (!SPMobileApplication.getInstance().isLogined()) {
                        viewPager.setCurrentItem(0);
                    }
                }
            });
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.pelsanor.mall.login_change");
            // Registered on the host activity, so getActivity() must be non-null at this point.
            // onDestroy unregisters it from the same activity.
            getActivity().registerReceiver(loginBroadcastReceiver, filter);
        }
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        flFindAdd.setOnClickListener(this);
    }

    @Override
    public void initData() {
        CommonNavigator commonNavigator = new CommonNavigator(mainActivity);
        // Indexes of this list match the pager positions, so title 0 labels the ChildFindFragment
        // page and title 1 labels the FollowFragment page.
        final List<String> titleList = new ArrayList<>();
        titleList.add("发现");
        titleList.add("关注");
        ChildFindFragment childFragment = new ChildFindFragment();
        FollowFragment followFragment = new FollowFragment();
        // Each initData call creates new child fragments and points the search listeners at them,
        // so search events reach the pages shown now.
        setOnOneSearchSPFindListener(childFragment);
        setOnTwoSearchSPFindListener(followFragment);
        // Clearing first matters because fragmentList belongs to the shared instance. Without it,
        // a second initData would append a third and fourth page.
        fragmentList.clear();
        fragmentList.add(childFragment);
        fragmentList.add(followFragment);
        SPFindViewPagerAdapter findViewPagerAdapter = new SPFindViewPagerAdapter(mainActivity.getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(findViewPagerAdapter);
        // With a limit equal to the page count of 2, both pages stay alive, so the listeners and
        // refresh targets stay attached while the user switches pages.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // Adjust mode spreads the two titles evenly across the navigator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setBackgroundColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.white));
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList == null ? 0 : titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView commonPagerTitleView = new ColorTransitionPagerTitleView(context);
                commonPagerTitleView.setText(titleList.get(index));
                commonPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                commonPagerTitleView.setSelectedColor(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.black));
                commonPagerTitleView.setTextSize(18);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-out tap on any title opens login and keeps page 0. For example,
                        // tapping "关注" (index 1) shows the login screen and the pager stays on
                        // "发现".
                        if (!SPMobileApplication.getInstance().isLogined()) {
                            Intent intent = new Intent(getActivity(), SPLoginActivityV2.class);
                            startActivity(intent);
                            viewPager.setCurrentItem(0);
                            return;
                        }
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // Offsets the underline 15 from the bottom, and MODE_WRAP_CONTENT sizes it to the
                // title text rather than the full tab width.
                linePagerIndicator.setYOffset(15);
                linePagerIndicator.setColors(ContextCompat.getColor(SPMobileApplication.getInstance(), R.color.zi_8C75B3));
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return linePagerIndicator;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset is above 0 only while a drag is in progress, for example position
                // 0 with offset 0.3 partway to page 1. A settled page reports 0, so page 0 at rest
                // never triggers login. This callback repeats during a drag; with SINGLE_TOP and
                // CLEAR_TOP, a login activity already in the task is reused rather than stacked.
                if (!SPMobileApplication.getInstance().isLogined()) {
                    if (positionOffset > 0) {
                        Intent intent = new Intent(getActivity(), SPLoginActivityV2.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        viewPager.setCurrentItem(0);
                        return;
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting the navigator and then a delegate over the same ViewPager makes the titles and
        // underline follow the pager's scrolling and selection.
        magicIndicator.setNavigator(commonNavigator);
        SimpleViewPagerDelegate simpleViewPagerDelegate = new SimpleViewPagerDelegate(viewPager);
        magicIndicator.setDelegate(simpleViewPagerDelegate);
    }

    /**
     * Shared with onActivityResult, which casts by position: index 0 must stay ChildFindFragment
     * and index 1 must stay FollowFragment, as initData adds them.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_frament_find_add:
                // A logged-out user is sent to login instead of the release screen, and no result
                // comes back to refresh a page.
                if (!SPMobileApplication.getInstance().isLogined()) {
                    Intent intent = new Intent(getActivity(), SPLoginActivityV2.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    return;
                }
                Intent intent = new Intent(mainActivity,FindReleaseActivity.class);
                // This request code is the one onActivityResult checks before refreshing.
                startActivityForResult(intent, FindReleaseActivity.STARTFINDRELEASE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only after an OK result for the release request. The page currently shown
        // picks the target: page 0 refreshes ChildFindFragment, and any other page refreshes
        // FollowFragment.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == FindReleaseActivity.STARTFINDRELEASE) {
                if (viewPager.getCurrentItem() == 0) {
                    ((ChildFindFragment) fragmentList.get(0)).onRefresh();
                } else {
                    ((FollowFragment) fragmentList.get(1)).onRefresh();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginBroadcastReceiver != null){
            // getActivity() must still return the host here, because the receiver was registered
            // on that activity.
            getActivity().unregisterReceiver(loginBroadcastReceiver);
            loginBroadcastReceiver = null;
        }
    }
}
