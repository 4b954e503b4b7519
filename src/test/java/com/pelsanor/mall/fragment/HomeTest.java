/*
 * Robolectric tests of the home tab against the test server: banners, flash sales with their
 * countdown, the favourites list and its paging, taps that open other screens, search history, and
 * failures from the server. openHome starts the app and waits until the first page and the flash
 * sales show; most tests call it first. The helpers move the paused main looper on, scroll the
 * list, send a pull-up drag, and read the image address a view handed its loader. One test makes
 * the favourites call fail or succeed on demand by swapping its server route. Another holds the
 * home call back with a latch so that its answer reaches a screen that has already been left.
 */
package com.pelsanor.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPCommonWebActivity;
import com.pelsanor.mall.activity.common.SPSearchCommonActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.activity.shop.SPFightGroupsActivity;
import com.pelsanor.mall.activity.shop.GoodsListTest;
import com.pelsanor.mall.activity.shop.SPFlashSaleActivity;
import com.pelsanor.mall.activity.shop.SPGoodsPromoteActivity;
import com.pelsanor.mall.activity.shop.SPGroupListActivity;
import com.pelsanor.mall.activity.shop.SPIntegralMallActivity;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;
import com.pelsanor.mall.activity.shop.SPProductListActivity;
import com.pelsanor.mall.activity.shop.ShoppingCartActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import stubs.server.ApiError;
import stubs.server.HomeApi;

/**
 * The fixed screen size decides which rows are attached after a scroll, and findViewByPosition in
 * the tests depends on that.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class HomeTest extends MallTestBase {
    /**
     * Set by openHome or by a test that starts the activity itself; the helpers below read it.
     */
    private SPMainActivity main;
    private RecyclerView list;

    /** Starts the app: the home tab shows at start and loads the first page of favourites. */
    private void openHome() {
        main = start(SPMainActivity.class);
        assertTrue(main.findViewById(R.id.tab_home_txtv).isSelected());
        // newInstance hands back the home page attached to this activity rather than a new one.
        assertSame(main, SPHomeSecFragmentV2.newInstance().getActivity());
        list = ((SuperRefreshRecyclerView) main.findViewById(R.id.home_sec_fragment2_recyclerview)).getRecyclerView();
        idleUntil(() -> {
            // The sales box is in the list's header, so each check scrolls to the top and lays out
            // before looking for it.
            list.scrollToPosition(0);
            layout();
            View sales = main.findViewById(R.id.home_sec_header_view2_miaosha_constraintlayout);
            // The first page holds 7 rows.
            return list.getAdapter().getItemCount() == 7 && sales != null && sales.getVisibility() == View.VISIBLE;
        });
    }

    /** Lets the next frame lay the screen out. */
    private void layout() {
        // Advancing the paused main looper by 50 ms runs what is due, including the layout pass
        // that binds rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private ViewGroup flashSales() {
        // The header can be detached after a scroll, so the sales row is looked up again from the
        // top on each call.
        list.scrollToPosition(0);
        layout();
        return (ViewGroup) main.findViewById(R.id.ll_home_sec_header_view2_miaoshaparent);
    }

    private String productName(int position) {
        layout();
        // findViewByPosition returns null for a row that is not attached, so callers scroll to the
        // row first.
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.product_name_txtv)).getText().toString();
    }

    /** Scrolls the list to its end and pulls up there. */
    private void scrollToEnd() {
        layout();
        // Scrolling by far more than the content height stops at the end of the list.
        list.scrollBy(0, 100000);
        layout();
        View refresh = main.findViewById(R.id.home_sec_fragment2_recyclerview);
        // The drag goes to the refresh wrapper, not the inner list: it presses at y 1000 and moves
        // up to 500, a 500 px pull-up at the end of the list.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** The address the screen handed its image loader for that view. */
    private static String imageUrl(View image) {
        // The view's tag holds the loader's request, and its private model field is the address
        // that was asked for.
        return ReflectionHelpers.getField(image.getTag(), "model").toString();
    }

    /** The server answers url with a picture. */
    private static void assertPicture(String url) throws Exception {
        // A real HTTP request to the test server: the address must answer 200 with a PNG.
        HttpURLConnection picture = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, picture.getResponseCode());
        assertEquals("image/png", picture.getContentType());
    }

    /** The countdown's hh:mm:ss in seconds. */
    private static int seconds(TextView countdown) {
        String[] hms = countdown.getText().toString().split(":");
        // For example "01:59:58" gives 3600 + 59 * 60 + 58 = 7198; text that is not three numbers
        // separated by colons throws.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    private boolean loadingMore() {
        return shown(main, R.id.super_refresh_loading_more);
    }

    private static Intent next(Activity from, Class<?> cls) {
        // Takes the next started intent off the queue and checks its target; it throws when
        // nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void homeShowsBannersFlashSalesAndFavouritesAndPages() throws Exception {
        openHome();
        ViewGroup sales = flashSales();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner_cbanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // the pictures of the banners and the flash sales are served
        assertPicture(imageUrl(banner.findViewById(R.id.sdv_item_head_img)));
        assertPicture(imageUrl(flashSales().getChildAt(0).findViewById(R.id.iv_view_miaosha_child)));

        // the ended sale is left out; four of the other five show, the first one rightmost
        assertEquals(4 + 2, flashSales().getChildCount());
        assertEquals("¥99.5", ((TextView) flashSales().getChildAt(3).findViewById(R.id.tv_view_miaosha_child)).getText().toString());
        TextView countdown = (TextView) main.findViewById(R.id.flash_coutdownv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int left = seconds(countdown);
        // After one second the countdown is at most two hours and has lost less than two minutes,
        // since it runs on the real clock.
        assertTrue(left <= 2 * 3600 && left > 2 * 3600 - 120);  // counted from now, on the real clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second of looper time takes exactly one second off.
        assertEquals(left - 1, seconds(countdown));

        assertEquals("保温杯", productName(1));
        String thumbnail = imageUrl(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.product_pic_imgv));
        assertTrue(thumbnail.startsWith(server.baseUrl() + "/index.php?m=Api&c=Goods&a=goodsThumImages&"));
        assertPicture(thumbnail);
        assertEquals("¥59.00", text(main, R.id.product_price_txtv));
        assertEquals("返¥5.00", text(main, R.id.product_price_fan));

        scrollToEnd();
        // The second page adds 4 rows: 7 + 4 = 11.
        idleUntil(() -> list.getAdapter().getItemCount() == 11 && !loadingMore());
        scrollToEnd();
        // the third page is empty: loading stops and the list stays
        idleUntil(() -> !loadingMore());
        assertEquals(11, list.getAdapter().getItemCount());
        // scrolled to from the top, the goods sold for points only takes a row that showed a price: it shows none
        list.scrollToPosition(0);
        layout();
        // Steps down 100 px at a time, at most 40 times, until row 8 is attached; coming from the
        // top, row 8 reuses a view that showed a price, so an empty price proves the row is
        // rebound.
        for (int i = 0; i < 40 && list.getLayoutManager().findViewByPosition(8) == null; i++) list.scrollBy(0, 100);
        assertEquals("积分抱枕", productName(8));
        assertEquals("", ((TextView) list.getLayoutManager().findViewByPosition(8).findViewById(R.id.product_price_txtv)).getText().toString());
        list.scrollToPosition(10);
        assertEquals("手机壳", productName(10));

        // pulling down reloads from the first page
        SPHomeSecFragmentV2.newInstance().onRefresh();
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
        assertEquals(6, sales.getChildCount());
    }

    @Test
    public void tapsOpenGoodsBannersAndMenuScreens() throws Exception {
        openHome();
        layout();
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.product_item_layout).performClick();
        assertEquals("1", next(main, SPProductDetailActivity.class).getStringExtra("goodsID"));
        flashSales().getChildAt(3).performClick();
        assertEquals("2", next(main, SPProductDetailActivity.class).getStringExtra("goodsID"));

        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner_cbanner)).getChildAt(0);
        Intent[] opened = new Intent[3];
        for (int i = 0; i < 3; i++) {
            banner.setCurrentItem(i, false);
            layout();
            for (int c = 0; c < banner.getChildCount(); c++) {
                // A ViewPager also keeps pages next to the current one; only the page whose left
                // edge matches the scroll position is on screen and gets the tap.
                if (banner.getChildAt(c).getLeft() == banner.getScrollX()) banner.getChildAt(c).performClick();
            }
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("3", opened[0].getStringExtra("goodsID"));
        assertEquals(SPProductListActivity.class.getName(), opened[1].getComponent().getClassName());
        // The second banner opens the goods list for category 12; started with that intent below,
        // the list shows three goods.
        assertEquals(12, opened[1].getIntExtra("category_id", 0));
        assertEquals(SPCommonWebActivity.class.getName(), opened[2].getComponent().getClassName());
        assertEquals("商城公告", opened[2].getStringExtra("web_title"));
        assertEquals("[绿茶礼盒, 红茶, 高山绿茶礼盒]", GoodsListTest.shownGoods(start(SPProductListActivity.class, opened[1])).toString());

        int[] boxes = {R.id.home_menu_categroy_layout, R.id.home_menu_store_street_layout, R.id.home_menu_brand_street_layout,
                R.id.home_menu_promotion_layout, R.id.constrainlayout_left_home_sec_header_view2,
                R.id.constrainlayout_right_home_sec_header_view2, R.id.home_sec_header_view2_miaoshazhuanchang};
        // Parallel to boxes: tapping boxes[i] must start screens[i], and that screen shows a
        // title.
        Class<?>[] screens = {SPIntegralMallActivity.class, SPGroupListActivity.class, SPGoodsPromoteActivity.class,
                SPFightGroupsActivity.class, SPGroupListActivity.class, SPGoodsPromoteActivity.class, SPFlashSaleActivity.class};
        for (int i = 0; i < boxes.length; i++) {
            click(main, boxes[i]);
            Activity screen = start((Class<? extends Activity>) screens[i], next(main, screens[i]));
            assertTrue(text(screen, R.id.titlebar_title_txtv).length() > 0);
        }
        click(main, R.id.home_menu_chongzhi_layout);
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
        // This menu entry only shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.home_sec_fragment2_releative);
        // The cart entry first sends a logged-out user to login; after the login below, the same
        // tap opens the cart.
        next(main, SPLoginActivityV2.class);
        SPUser[] user = new SPUser[1];
        SPUserRequest.toLoginFromUser("testuser01", SPUtils.md5WithAuthCode("123456"), "", "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object result) {
                user[0] = (SPUser) result;
            }
        }, null);
        idleUntil(() -> user[0] != null);
        SPMobileApplication.getInstance().setLoginUser(user[0]);
        click(main, R.id.home_sec_fragment2_releative);
        assertEquals("购物车", text(start(ShoppingCartActivity.class, next(main, ShoppingCartActivity.class)), R.id.titlebar_title_txtv));
    }

    private void favouritesFail(boolean fail) {
        if (fail) {
            // Replaces the favourites route with one that answers error -1 and the message the app
            // then shows as a toast.
            server.route("api/Index/favourite", r -> {
                throw new ApiError(-1, "服务器繁忙");
            });
        } else {
            // Registering the home API again over the same store puts the normal routes back.
            new HomeApi(server.store).register(server);
        }
    }

    @Test
    public void serverFailureShowsAndLoadMoreAsksTheSamePageAgain() {
        favouritesFail(true);
        main = start(SPMainActivity.class);
        // The very first load fails, and its message is shown.
        idleUntil(() -> "服务器繁忙".equals(lastToast()));

        favouritesFail(false);
        SPHomeSecFragmentV2.newInstance().onRefresh();
        list = ((SuperRefreshRecyclerView) main.findViewById(R.id.home_sec_fragment2_recyclerview)).getRecyclerView();
        idleUntil(() -> list.getAdapter().getItemCount() == 7);
        layout();

        favouritesFail(true);
        // Counting toasts first lets the wait below see a new failure toast even though the same
        // text has been shown before.
        int toasts = ShadowToast.shownToastCount();
        scrollToEnd();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts && !loadingMore());
        assertEquals("服务器繁忙", lastToast());
        // A failed load more keeps the 7 rows and does not move past page 2.
        assertEquals(7, list.getAdapter().getItemCount());

        favouritesFail(false);
        scrollToEnd();
        // Reaching 11 shows the retry asked for page 2 again; had the page number moved on, the
        // empty third page would leave 7.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void searchKeepsHistoryAndOpensTheGoodsList() {
        openHome();
        click(main, R.id.home_sec_fragment2_searchkey_edtv);
        Intent open = next(main, SPSearchCommonActivity.class);
        SPSearchCommonActivity search = start(SPSearchCommonActivity.class, open);
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.search_hotkey_lyaout);
        idleUntil(() -> hot.getChildCount() == 3);
        assertEquals("手机", ((TextView) hot.getChildAt(0)).getText().toString());

        // A keyword of spaces only is refused with a toast and starts nothing.
        type(search, R.id.search_edtv, "  ");
        assertEquals("请输入搜索关键词", toastAfter(() -> click(search, R.id.search_btn)));
        assertNull(shadowOf(search).getNextStartedActivity());

        type(search, R.id.search_edtv, "茶叶");
        click(search, R.id.search_btn);
        Intent goods = next(search, SPProductListActivity.class);
        assertEquals("[绿茶礼盒, 红茶, 高山绿茶礼盒]", GoodsListTest.shownGoods(start(SPProductListActivity.class, goods)).toString());
        hot.getChildAt(2).performClick();
        // A hot keyword opens the goods list with that keyword, and it is added to the history
        // too.
        assertEquals("耳机", next(search, SPProductListActivity.class).getStringExtra("keyword"));

        // the history is kept on the device, newest first
        SPSearchCommonActivity again = start(SPSearchCommonActivity.class, open);
        ListView history = (ListView) again.findViewById(R.id.search_key_listv);
        // Two entries, newest first: the tapped hot keyword, then the typed one.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("耳机", history.getAdapter().getItem(0));
        // Position 1 is the older, typed keyword.
        history.performItemClick(null, 1, 1);
        assertEquals("茶叶", next(again, SPProductListActivity.class).getStringExtra("keyword"));

        click(again, R.id.search_delete_btn);
        assertEquals(0, history.getAdapter().getCount());
        // A newly started search screen also shows no history, so clearing it reaches the stored
        // copy and not only the list on screen.
        assertEquals(0, ((ListView) start(SPSearchCommonActivity.class, open).findViewById(R.id.search_key_listv)).getAdapter().getCount());
    }

    @Test
    public void aLateAnswerAfterLeavingAndAnEmptyBannerListKeepTheScreenWorking() throws Exception {
        // Takes the normal home handler out of the server's private route map so the new route can
        // call it.
        stubs.server.Handler home = ReflectionHelpers.<java.util.Map<String, stubs.server.Handler>>getField(server, "routes").get("api/index/home");
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        boolean[] noBanners = {false};
        // The server thread blocks on the latch, which lets the app be left before the home answer
        // arrives; the flag makes later answers carry an empty banner list.
        server.route("api/Index/home", r -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            com.google.gson.JsonObject answer = (com.google.gson.JsonObject) home.handle(r);
            if (noBanners[0]) answer.add("banners", new com.google.gson.JsonArray());
            return answer;
        });
        // the app is left before the home data (with flash sales) come: the answer is not shown
        org.robolectric.Robolectric.buildActivity(SPMainActivity.class).setup().pause().stop().destroy();
        SPHomeSecFragmentV2 fragment = SPHomeSecFragmentV2.newInstance();
        // Cleared so the wait below can tell when the late answer has been handled.
        ReflectionHelpers.setField(fragment, "mCommonListModel", null);
        TextView countdown = ReflectionHelpers.getField(fragment, "countdownView");
        String shown = countdown.getText().toString();
        left.countDown();
        // Only after the latch opens does the answer arrive; the page then stores it.
        idleUntil(() -> ReflectionHelpers.getField(fragment, "mCommonListModel") != null);
        // the left screen's countdown does not start ticking
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds later the left screen's countdown text is unchanged.
        assertEquals(shown, countdown.getText().toString());

        // a refresh that brings no banners: the banners shown still open theirs
        openHome();
        Object before = ReflectionHelpers.getField(fragment, "mCommonListModel");
        noBanners[0] = true;
        fragment.onRefresh();
        // Waits for a new model object, compared by identity, meaning the refresh answer has been
        // handled.
        idleUntil(() -> ReflectionHelpers.getField(fragment, "mCommonListModel") != before);
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_banner_cbanner)).getChildAt(0);
        banner.setCurrentItem(0, false);
        layout();
        for (int c = 0; c < banner.getChildCount(); c++) {
            if (banner.getChildAt(c).getLeft() == banner.getScrollX()) banner.getChildAt(c).performClick();
        }
        // Even after an answer with no banners, the first banner on screen still opens goods 3.
        assertEquals("3", next(main, SPProductDetailActivity.class).getStringExtra("goodsID"));
    }
}
