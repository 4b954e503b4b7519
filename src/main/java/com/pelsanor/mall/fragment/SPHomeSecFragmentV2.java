/*
 * Builds the mall's home screen: a header with an auto-turning banner, menu shortcuts and a
 * flash-sale strip, above a two-column grid of recommended products with pull-to-refresh and
 * load-more. refreshData sends two separate requests, home data for the header and the first
 * product page, and loadMoreData appends later pages; both share mPageIndex. The flash-sale
 * countdown is a loop between countTimeRunnable and CountTimeHandle that ticks about once a second
 * and, when time runs out, calls refreshData again. Header taps go through onClick to other
 * screens, and product taps go through startupActivity. The request callbacks use views that
 * initSubView looks up, so initSubView must run before any callback arrives.
 */
package com.pelsanor.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPSearchCommonActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.activity.shop.SPFightGroupsActivity;
import com.pelsanor.mall.activity.shop.SPFlashSaleActivity;
import com.pelsanor.mall.activity.shop.SPGoodsPromoteActivity;
import com.pelsanor.mall.activity.shop.SPGroupListActivity;
import com.pelsanor.mall.activity.shop.SPIntegralMallActivity;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;
import com.pelsanor.mall.activity.shop.SPProductListActivity;
import com.pelsanor.mall.activity.shop.ShoppingCartActivity;
import com.pelsanor.mall.adapter.DividerGridItemDecoration;
import com.pelsanor.mall.adapter.NetworkImageHolderView;
import com.pelsanor.mall.adapter.SPProductListHomeAdapterV2;
import com.pelsanor.mall.entity.SPCommonListModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.home.SPHomeRequest;
import com.pelsanor.mall.model.SPHomeBanners;
import com.pelsanor.mall.model.SPProduct;
import com.pelsanor.mall.model.shop.SPFlashSale;
import com.pelsanor.mall.utils.PriceTextFormatUtil;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.CountdownView;
import com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener;
import com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 第二版首页
 */

public class SPHomeSecFragmentV2 extends SPBaseFragment implements SPProductListHomeAdapterV2.OnItemClickListener,
        OnRefreshListener, OnLoadMoreListener, View.OnClickListener {


    /**
     * Wraps the product list; SmartRecyclerAdapter puts the header view above its items.
     */
    private SPProductListHomeAdapterV2 adapter;
    private SuperRefreshRecyclerView superRefreshRecyclerView;
    private SPMainActivity mainActivity;
    private ConvenientBanner homeCBanner;
    /**
     * Page of recommended products last asked for; refreshData resets it to 1 and loadMoreData
     * advances it.
     */
    private int mPageIndex = 1;

    private LinearLayout searchView;

    /**
     * Banner models behind the current banner pages; the banner click handler uses them by
     * position, and they stay null until the first non-empty banner list arrives.
     */
    private List<SPHomeBanners> banners;

    private LinearLayout miaoShaLinView;
    private ConstraintLayout miaoShaConstralayout;

    /**
     * Countdown ticks done since startTime, so startTime + count is the tick's notion of "now" in
     * seconds.
     */
    private int count = 0;
    /**
     * Seconds since the epoch when the current countdown began (System.currentTimeMillis() /
     * 1000).
     */
    private long startTime = 0;
    private long endtime = 0;
    /**
     * The handler holds the fragment only weakly, and the runnable reaches the fragment through
     * its fields.
     */
    private CountTimeHandle countTimeHandle = new CountTimeHandle(SPHomeSecFragmentV2.this);
    private Runnable countTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Example: startTime 1000 after three ticks asks getTimeCount(1003, endtime).
            long countTime = SPUtils.getTimeCount(startTime + count, endtime);
            // A non-positive remaining time ends the loop and reloads the page, which starts a new
            // countdown if flash sales still exist.
            if(countTime <= 0){
                refreshData();
                countTimeHandle.removeCallbacks(countTimeRunnable);
            }else{
                count = count + 1;
                countdownView.updateShow(countTime);
                // The handler turns this message into a runnable post one second later, closing
                // the loop.
                countTimeHandle.sendEmptyMessage(0);
            }
        }
    };
    private CountdownView countdownView;
    private SPCommonListModel mCommonListModel;

    /**
     * Relays each tick message back to the fragment. Because the reference is weak, a fragment
     * that has been collected receives no further posts and the loop stops.
     */
    private static class CountTimeHandle extends Handler {
        private final WeakReference<SPHomeSecFragmentV2> mFragment;
        public CountTimeHandle(SPHomeSecFragmentV2 fragment){
            mFragment = new WeakReference<SPHomeSecFragmentV2>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SPHomeSecFragmentV2 fragment = mFragment.get();
            if(fragment != null){
                fragment.countTimeHandle.postDelayed(fragment.countTimeRunnable, 1000);
            }
        }
    }

    /**
     * Holds the single instance, so every call to newInstance after the first returns that same
     * fragment.
     */
    private static SPHomeSecFragmentV2 mFragment;
    public static SPHomeSecFragmentV2 newInstance() {
        if (mFragment == null) {
            mFragment = new SPHomeSecFragmentV2();
        }
        return mFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be SPMainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (SPMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the host activity's inflater and hands the view to the base class's init,
        // which sets up the subviews.
        View view = mainActivity.getLayoutInflater().inflate(R.layout.home_sec_fragmentv2, container, false);
        init(view);
        return view;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initSubView(View view) {
        searchView = view.findViewById(R.id.ll_home_sec_fragmentv2_search);
        view.findViewById(R.id.home_sec_fragment2_releative).setOnClickListener(this);
        view.findViewById(R.id.home_sec_fragment2_searchkey_edtv).setOnClickListener(this);
        superRefreshRecyclerView = view.findViewById(R.id.home_sec_fragment2_recyclerview);
        // The header is inflated without a parent and becomes the adapter's header row, so it
        // scrolls with the products.
        View header = mainActivity.getLayoutInflater().inflate(R.layout.home_sec_header_view2,null);
        header.findViewById(R.id.home_menu_categroy_layout).setOnClickListener(this);
        header.findViewById(R.id.home_menu_store_street_layout).setOnClickListener(this);
        
        header.findViewById(R.id.constrainlayout_left_home_sec_header_view2).setOnClickListener(this);
        header.findViewById(R.id.constrainlayout_right_home_sec_header_view2).setOnClickListener(this);

        header.findViewById(R.id.home_menu_brand_street_layout).setOnClickListener(this);
        header.findViewById(R.id.home_menu_promotion_layout).setOnClickListener(this);
        header.findViewById(R.id.home_menu_chongzhi_layout).setOnClickListener(this);
        header.findViewById(R.id.home_sec_header_view2_miaoshazhuanchang).setOnClickListener(this);

        miaoShaLinView = header.findViewById(R.id.ll_home_sec_header_view2_miaoshaparent);
        miaoShaConstralayout = header.findViewById(R.id.home_sec_header_view2_miaosha_constraintlayout);

        countdownView = header.findViewById(R.id.flash_coutdownv);

        homeCBanner = header.findViewById(R.id.home_banner_cbanner);
        // The two drawables are the indicator for the other pages and the indicator for the
        // current page.
        homeCBanner.setPageIndicator(new int[]{R.drawable.shape_item_index_white, R.drawable.shape_item_index_805ac0});
        homeCBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // Pages turn every 4000 ms.
        homeCBanner.startTurning(4000);
        homeCBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Taps before any banner list has arrived are ignored.
                if (banners != null) {
                    SPUtils.adTopage(getActivity(), banners.get(position));
                }

            }
        });


        // Two product columns. The refresh view gets this fragment as its refresh and load-more
        // listener.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        superRefreshRecyclerView.init(layoutManager, this, this);
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.divider_grid_product_list);
        superRefreshRecyclerView.addItemDecoration(new DividerGridItemDecoration(dividerDrawable));

        // Starts empty; refreshData fills it once the first page arrives.
        adapter = new SPProductListHomeAdapterV2(mainActivity, this, new ArrayList<SPProduct>());
        SmartRecyclerAdapter smartRecyclerAdapter = new SmartRecyclerAdapter(adapter);
        smartRecyclerAdapter.setHeaderView(header);
        superRefreshRecyclerView.setAdapter(smartRecyclerAdapter);
    }

    @Override
    public void initData() {
        refreshData();
    }

    @Override
    public void lazyInit(View rootView, Bundle savedInstanceState) {


    }



    @Override
    public void onItemClick(SPProduct item) {
        // Opens product detail for the tapped grid item.
        startupActivity(item.getGoodsID());
    }

    @Override
    public void onSimilarClick(int id) {
        // Opens the product list filtered by the category id passed in the "category_id" extra.
        Intent intent = new Intent(getActivity(),SPProductListActivity.class);
        intent.putExtra("category_id",id);
        mainActivity.startActivity(intent);
    }
    @Override
    public void onLoadMore() {
        loadMoreData();
    }
    @Override
    public void onRefresh() {
        refreshData();
    }
    /**
     * 刷新数据
     */
    public void refreshData() {
        // A refresh always restarts paging at page 1.
        mPageIndex = 1;
        // The header request and the product request run independently, and whichever answers ends
        // the refresh spinner.
        SPHomeRequest.getHomePageData(new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object object) {
                // Both success and failure clear the loading toast and the spinner, so a failed
                // request never leaves the spinner running.
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                mCommonListModel = (SPCommonListModel) object;
                // A null model, or a screen left before the answer came, leaves the banner and
                // flash-sale views as they were.
                if (mCommonListModel != null && isAdded()) {
                    // An empty banner list keeps the pages shown and the banners they open.
                    if(mCommonListModel.banners != null && mCommonListModel.banners.size() > 0){
                        banners = mCommonListModel.banners;
                        List<String> netImages = new ArrayList<>();
                        for(SPHomeBanners homeBanner : banners)
                            netImages.add(SPUtils.getImageUrl(homeBanner.getAdCode()));
                        setLoopView(netImages);
                    }
                    if(mCommonListModel.flashSales != null && mCommonListModel.flashSales.size() > 0){
                        // Resetting the tick count restarts the countdown from the new startTime.
                        count = 0;
                        // Only the first flash sale's end time drives the countdown, counted from
                        // now, even when several items are shown.
                        endtime = mCommonListModel.flashSales.get(0).getEndTime();
                        startTime = System.currentTimeMillis() / 1000;
                        if(countTimeHandle == null)countTimeHandle = new CountTimeHandle(SPHomeSecFragmentV2.this);
                        // Clears any tick already queued before posting the first tick of the new
                        // countdown one second later.
                        countTimeHandle.removeCallbacks(countTimeRunnable);
                        countTimeHandle.postDelayed(countTimeRunnable, 1000);
                        miaoShaConstralayout.setVisibility(View.VISIBLE);
                        // Keeps the last two children and removes the items added by an earlier
                        // refresh in front of them.
                        if(miaoShaLinView.getChildCount() > 0){
                            miaoShaLinView.removeViews(0, miaoShaLinView.getChildCount() - 2);
                        }
                        for(int index = 0; index < mCommonListModel.flashSales.size(); index++){
                            final SPFlashSale item = mCommonListModel.flashSales.get(index);
                            // Inflated with the strip as parent for its layout params but not
                            // attached; addView below attaches it.
                            View itemView = getActivity().getLayoutInflater().inflate(R.layout.view_miaosha_child,miaoShaLinView,false);
                            ImageView iconView = itemView.findViewById(R.id.iv_view_miaosha_child);
                            TextView priceView = itemView.findViewById(R.id.tv_view_miaosha_child);
                            Glide.with(SPMobileApplication.getInstance())
                                    .load(SPUtils.getImageUrl(item.getOriginalImg()))
                                    .asBitmap().fitCenter()
                                    .placeholder(R.drawable.icon_product_null)
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iconView);
                            // Price is shown with a ¥ prefix after subZeroAndDot formats it.
                            priceView.setText(String.format("¥%s", PriceTextFormatUtil.subZeroAndDot(item.getPrice())));
                            // Inserting at index 0 puts each new item in front of the earlier
                            // ones, so the items appear in reverse list order ahead of the kept
                            // children.
                            miaoShaLinView.addView(itemView,0);
                            itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startupActivity(item.getGoodsId());
                                }
                            });
                            // Stops after index 3, so at most the first four flash sales are
                            // shown.
                            if(index == 3)break;
                        }
                    }else{
                        // With no flash sales the strip is hidden and any queued countdown tick is
                        // dropped.
                        miaoShaConstralayout.setVisibility(View.GONE);
                        if(countTimeHandle != null){
                            countTimeHandle.removeCallbacks(countTimeRunnable);
                        }
                    }
                }
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String response, int errCode) {
                // A failed header request shows no toast; only a failed product request reports
                // its message.
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
            }
        });
        SPHomeRequest.getFavouritePageData(mPageIndex, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object object) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                // The instanceof check also rejects null. An empty or non-list result leaves the
                // current products in place instead of clearing them.
                if (object != null && object instanceof ArrayList && ((ArrayList) object).size() > 0) {
                    // Hands the first page to updateData, then redraws the whole list.
                    adapter.updateData((List<SPProduct>) object);
                    adapter.notifyDataSetChanged();
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String response, int errCode) {
                hideLoadingSmallToast();
                superRefreshRecyclerView.setRefreshing(false);
                showFailedToast(response);
            }
        });
    }

    public void setLoopView(List<String> netImages) {
        // A null or empty list leaves the existing banner pages untouched.
        if(netImages == null || netImages.size() < 1)return;
        //网络加载图片
        homeCBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Object createHolder() {
                return new NetworkImageHolderView();
            }
        }, netImages);
    }

    /**
     * 加载更多
     */
    public void loadMoreData() {
        // The page number advances before the request so the request asks for the next page.
        mPageIndex++;
        SPHomeRequest.getFavouritePageData(mPageIndex, new SPSuccessListener() {
            @Override
            public void onRespone(String response, Object object) {
                superRefreshRecyclerView.setLoadingMore(false);
                // An empty result ends nothing; the page number stays advanced and the list stays
                // as it was.
                if (object != null && object instanceof ArrayList && ((ArrayList) object).size() > 0) {
                    List<SPProduct> list = (List<SPProduct>) object;
                    // Appends to the items already shown rather than replacing them.
                    adapter.addList(list);
                    adapter.notifyDataSetChanged();
                }

            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String response, int errCode) {
                superRefreshRecyclerView.setLoadingMore(false);
                showFailedToast(response);
                // Undoing the increment makes the next load-more ask for the same page again. For
                // example, a failure on page 3 returns to 2, so the next attempt asks for 3.
                mPageIndex--;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This id and home_menu_store_street_layout both open the group list.
            case R.id.constrainlayout_left_home_sec_header_view2:{
                //组队
                Intent intent = new Intent(getActivity(), SPGroupListActivity.class);
                mainActivity.startActivity(intent);
                break;
            }
            // This id and home_menu_brand_street_layout both open the goods promotion screen.
            case R.id.constrainlayout_right_home_sec_header_view2:{
                Intent intent = new Intent(getActivity(), SPGoodsPromoteActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.home_menu_categroy_layout:{
                Intent intent = new Intent(getActivity(),SPIntegralMallActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.home_menu_store_street_layout:{
                Intent intent = new Intent(getActivity(), SPGroupListActivity.class);
                mainActivity.startActivity(intent);


                break;

            }
            case R.id.home_menu_brand_street_layout:{
                Intent intent = new Intent(getActivity(), SPGoodsPromoteActivity.class);
                startActivity(intent);

                break;

            }
            case R.id.home_menu_promotion_layout:{
                Intent intent = new Intent(getActivity(), SPFightGroupsActivity.class);
                getActivity().startActivity(intent);
                break;

            }
            case R.id.home_menu_chongzhi_layout:{
                // This menu entry opens no screen and only shows a long toast.
                Toast.makeText(mainActivity,"敬请期待",Toast.LENGTH_LONG).show();
                break;

            }
            case R.id.home_sec_header_view2_miaoshazhuanchang:{
                Intent intent = new Intent(getActivity(),SPFlashSaleActivity.class);
                getActivity().startActivity(intent);
                break;
            }
            case R.id.home_sec_fragment2_searchkey_edtv: {
                //搜索
                Intent it = new Intent(getActivity(),SPSearchCommonActivity.class);
                mainActivity.startActivity(it);
                break;
            }
            case R.id.home_sec_fragment2_releative: {
                // A visitor who is not logged in is sent to login and the return skips the cart.
                // CLEAR_TOP with SINGLE_TOP reuses a login screen already in the task instead of
                // stacking another.
                if (!SPMobileApplication.getInstance().isLogined()) {
                    Intent loginIntent = new Intent(getActivity(), SPLoginActivityV2.class);
                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(loginIntent);
                    return;
                }
                Intent intent = new Intent(getActivity(),ShoppingCartActivity.class);
                mainActivity.startActivity(intent);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void startupActivity(String goodsID) {
        // Builds the intent with the main activity instance as context and starts it through the
        // fragment. Both the product grid and the flash-sale items pass their goods id here under
        // "goodsID".
        Intent intent = new Intent(SPMainActivity.getmInstance(), SPProductDetailActivity.class);
        intent.putExtra("goodsID", goodsID);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending tick so the countdown does not keep posting and call refreshData after
        // the fragment is destroyed.
        if(countTimeHandle != null && countTimeRunnable != null)countTimeHandle.removeCallbacks(countTimeRunnable);
    }
}
