/*
 * Checks the store-side screens. It covers the store street and brand street lists with paging,
 * search, the empty view and a network failure; a store's goods classes under sticky group
 * headers; and a store's about page with following, goods links, dialing, the shop code dialog and
 * online service. Lists are read through list, which unwraps the SuperRefreshRecyclerView. Taps
 * are checked through nextStarted, which takes the intent the activity last started without
 * waiting. Following is tried logged in, where the follower count changes and survives a reopened
 * screen, and logged out, where only a prompt appears.
 */
package com.pelsanor.mall.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.common.SPMobileConstants;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashSet;
import java.util.Set;

public class StoreScreensTest extends MallTestBase {

    /**
     * These screens keep their RecyclerView under super_recyclerview, not the goods lists' id.
     */
    private static RecyclerView list(Activity activity) {
        return ((SuperRefreshRecyclerView) activity.findViewById(R.id.super_recyclerview)).getRecyclerView();
    }

    /**
     * Returns at once whatever start is queued, possibly null, and removes it from the queue,
     * unlike GroupBuyTest.next, which waits.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storeStreetPagesSearchesAndOpensAStore() {
        SPStoreStreetActivity street = start(SPStoreStreetActivity.class);
        // The first page holds 10 stores and onLoadMore appends 2 more, for 12.
        idleUntil(() -> list(street).getAdapter().getItemCount() == 10);
        pages(street).onLoadMore();
        idleUntil(() -> list(street).getAdapter().getItemCount() == 12);

        type(street, R.id.searchkey_edtv, "优品");
        click(street, R.id.search_txtv);
        idleUntil(() -> list(street).getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = list(street).getAdapter();
        // Rather than laying the list out, one view holder for position 0 is created and bound by
        // hand. That is enough to read the first row's fields and click it.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(street), 0);
        adapter.bindViewHolder(holder, 0);
        View first = holder.itemView;
        assertEquals("优品生活馆", ((TextView) first.findViewById(R.id.store_item_name_txtv)).getText().toString());
        assertEquals("120人关注", ((TextView) first.findViewById(R.id.store_item_collect_txtv)).getText().toString());
        first.performClick();
        Intent about = nextStarted(street);
        assertEquals(SPStoreAboutActivity.class.getName(), about.getComponent().getClassName());
        // The about screen receives the store id as a String extra.
        assertEquals("1", about.getStringExtra("store_id"));

        // nothing found: the empty view
        type(street, R.id.searchkey_edtv, "没有这家店");
        click(street, R.id.search_txtv);
        idleUntil(() -> list(street).getAdapter().getItemCount() == 0);
        // A search with no match empties the adapter and shows store_empty_txtv.
        assertTrue(shown(street, R.id.store_empty_txtv));

        click(street, R.id.back_txtv);
        // back_txtv finishes the street screen.
        assertTrue(street.isFinishing());
    }

    @Test
    public void brandStreetPagesAndTellsANetworkFailure() {
        SPBrandStreetActivity brands = start(SPBrandStreetActivity.class);
        idleUntil(() -> list(brands).getAdapter().getItemCount() == 10);
        pages(brands).onLoadMore();
        // A load more after the first 10 brands adds a single one, so the empty view stays hidden.
        idleUntil(() -> list(brands).getAdapter().getItemCount() == 11);
        assertFalse(shown(brands, R.id.brand_empty_txtv));

        // BASE_HOST is pointed at a local port with no server, so the refresh request fails.
        SPMobileConstants.BASE_HOST = "http://127.0.0.1:1";
        assertEquals("网络异常,请稍后再试", toastAfter(pages(brands)::onRefresh));
        // The failed refresh keeps the 11 loaded rows rather than clearing them.
        assertEquals(11, list(brands).getAdapter().getItemCount());
    }

    @Test
    public void goodsClassesShowUnderTheirGroupsAndOpenTheirGoods() {
        SPStoreGoodsClassActivity classes = start(SPStoreGoodsClassActivity.class, new Intent().putExtra("store_id", "1"));
        StickyGridHeadersGridView grid = classes.findViewById(R.id.store_goods_class_gdv);
        // two groups of 3 and 2 classes in 3 columns: each header takes a row, the short row is filled
        idleUntil(() -> grid.getAdapter().getCount() == 3 + 3 + 3 + 3);
        // a header's row repeats its title: the distinct texts in order
        Set<String> texts = new LinkedHashSet<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no convertView builds a fresh view for every position, headers
            // included, and each is walked for its texts.
            collectTexts(adapter.getView(i, null, grid), texts);
        }
        assertEquals("[家居日用, 收纳整理, 清洁用品, 厨房用具, 食品饮料, 休闲零食, 茶饮冲调]", texts.toString());

        // position 4 is the second class after the first header row
        grid.performItemClick(null, 4, adapter.getItemId(4));
        Intent goods = nextStarted(classes);
        assertEquals(SPProductListActivity.class.getName(), goods.getComponent().getClassName());
        // The goods list is opened with the class id as an int extra.
        assertEquals(1012, goods.getIntExtra("category_id", 0));

        // An unknown store id toasts the server's message instead of showing classes.
        assertEquals("店铺不存在", toastAfter(() -> start(SPStoreGoodsClassActivity.class, new Intent().putExtra("store_id", "99"))));
    }

    /**
     * Visits the view itself, then any View kept as its tag, then its children, depth first.
     * Because out is a LinkedHashSet, texts keep their first-seen order and a repeated header
     * title is kept once.
     */
    private static void collectTexts(View view, Set<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Following the tag reaches views that are not children, such as content a header view
        // keeps under its tag.
        if (view.getTag() instanceof View) {
            collectTexts((View) view.getTag(), out);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void storeAboutShowsTheStoreFollowsItAndActs() throws Exception {
        // The failure listener is empty here, so a refused login shows only as the wait below
        // never ending.
        SPUserRequest.toLoginFromUser("testuser01", SPUtils.md5WithAuthCode("123456"), "", "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                SPMobileApplication.getInstance().setLoginUser((SPUser) response);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
            }
        });
        idleUntil(() -> SPMobileApplication.getInstance().isLogined());

        SPStoreAboutActivity about = start(SPStoreAboutActivity.class, new Intent().putExtra("store_id", "2"));
        idleUntil(() -> text(about, R.id.store_name_txtv).equals("鲜果时光"));
        assertEquals("掌柜：王芳", text(about, R.id.seller_name_txtv));
        assertEquals("杭州鲜果农业有限公司", text(about, R.id.company_name_txt));
        assertEquals("4.5", text(about, R.id.desccredit_txt));
        assertEquals("35人关注", text(about, R.id.seller_count_txtv));
        // Before following, collect1_btn is the button shown. After following, collect2_btn
        // replaces it.
        assertTrue(shown(about, R.id.collect1_btn));

        assertEquals("关注成功", toastAfter(() -> click(about, R.id.collect1_btn)));
        // Following raises the count by one, from 35 to 36.
        assertEquals("36人关注", text(about, R.id.seller_count_txtv));
        assertTrue(shown(about, R.id.collect2_btn));
        assertFalse(shown(about, R.id.collect1_btn));
        // the server keeps it: the store reopened still says followed
        SPStoreAboutActivity again = start(SPStoreAboutActivity.class, new Intent().putExtra("store_id", "2"));
        // The reopened screen reads the followed state and the count of 36 from the server.
        // Unfollowing there brings the count back to 35.
        idleUntil(() -> text(again, R.id.seller_count_txtv).equals("36人关注"));
        assertTrue(shown(again, R.id.collect2_btn));
        assertEquals("取消关注成功", toastAfter(() -> click(again, R.id.collect2_btn)));
        assertEquals("35人关注", text(again, R.id.seller_count_txtv));

        // The first about screen is still started, and its hot link opens the goods list for this
        // store sorted by hot.
        click(about, R.id.hot_txtv);
        Intent goods = nextStarted(about);
        assertEquals(SPProductListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("store_id"));
        assertEquals("hot", goods.getStringExtra("sort"));

        click(about, R.id.seller_tel_rl);
        Intent dial = nextStarted(about);
        // The seller's number is opened in the dialer through ACTION_DIAL, not called.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-88880002", dial.getDataString());

        click(about, R.id.shop_code_rl);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The shop code dialog's view is an ImageView that holds a bitmap.
        ImageView code = (ImageView) shadowOf(dialog).getView();
        assertNotNull(((BitmapDrawable) code.getDrawable()).getBitmap());

        // no QQ on this device
        assertEquals("未安装QQ，无法联系在线客服", toastAfter(() -> click(about, R.id.service_online_rl)));
    }

    @Test
    public void storeAboutTellsAnUnknownStoreAndFollowingWhenLoggedOut() {
        assertEquals("店铺不存在", toastAfter(() -> start(SPStoreAboutActivity.class, new Intent().putExtra("store_id", "99"))));

        SPStoreAboutActivity about = start(SPStoreAboutActivity.class, new Intent().putExtra("store_id", "1"));
        idleUntil(() -> shown(about, R.id.collect1_btn));
        // the counts are the catalog's goods of the store: all, new, hot
        assertEquals("全部商品\n8 新品\n2 热销\n3", text(about, R.id.store_count_txtv) + " " + text(about, R.id.new_txtv) + " " + text(about, R.id.hot_txtv));
        assertEquals("请先登录", toastAfter(() -> click(about, R.id.collect1_btn)));
        // A logged-out follow only prompts: the count and the button stay as they were.
        assertEquals("120人关注", text(about, R.id.seller_count_txtv));
        assertTrue(shown(about, R.id.collect1_btn));
    }
}
