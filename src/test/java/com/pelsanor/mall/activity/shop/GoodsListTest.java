/*
 * Starts the shop's goods screens and checks what they show and which screen a tap opens: store
 * and search goods lists, the goods page, flash sales, points goods, promoted goods and the team
 * list. Each test starts an activity with start, waits through idleUntil or awaitLoaded for its
 * data, then reads rows through three helpers. list unwraps the SuperRefreshRecyclerView,
 * shownGoods lays the list out and collects the names of the rows it then holds, and rowText reads
 * one field of a row already laid out. Taps are checked through GroupBuyTest.next, which returns
 * the intent the tapped row started and asserts its target class.
 */
package com.pelsanor.mall.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The goods lists (a category's, a search's, a store's; flash sales, points, promoted), a goods' page, the teams. */
public class GoodsListTest extends MallTestBase {

    /**
     * The goods screens wrap their RecyclerView in a SuperRefreshRecyclerView under
     * product_list_recyclerview, so rows are reached through getRecyclerView.
     */
    private static RecyclerView list(Activity screen) {
        return ((SuperRefreshRecyclerView) screen.findViewById(R.id.product_list_recyclerview)).getRecyclerView();
    }

    /** The goods names the list shows once its first page has come. */
    public static List<String> shownGoods(Activity screen) {
        awaitLoaded();
        RecyclerView rv = list(screen);
        // A fixed 1080 by 1920 layout makes the list create child views, and only rows that fit
        // become children. The names returned are therefore the rows on screen, not every adapter
        // item, and the lists checked here are short enough to fit whole.
        GroupBuyTest.layout(rv);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.product_name_txtv)).getText().toString());
        }
        return names;
    }

    /**
     * row is a child index, not an adapter position, so the list must already be laid out, as
     * shownGoods does before any rowText call.
     */
    private static String rowText(Activity screen, int row, int id) {
        return ((TextView) list(screen).getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void storeGoodsPageAndSortAndAGoodsOpensItsPage() {
        SPProductListActivity all = start(SPProductListActivity.class, new Intent().putExtra("store_id", "1").putExtra("sort", "all"));
        // The first page brings 6 goods and onLoadMore appends the next page, bringing the total
        // to 8.
        idleUntil(() -> list(all).getAdapter().getItemCount() == 6);
        pages(all).onLoadMore();
        idleUntil(() -> list(all).getAdapter().getItemCount() == 8);

        SPProductListActivity hot = start(SPProductListActivity.class, new Intent().putExtra("store_id", "1").putExtra("sort", "hot"));
        assertEquals("[有机大米5kg, 保温杯, 毛巾]", shownGoods(hot).toString());
        // Tapping the first row of the hot list opens the goods page with that row's goods id as a
        // String extra.
        list(hot).getChildAt(0).findViewById(R.id.product_item_layout).performClick();
        assertEquals("101", GroupBuyTest.next(hot, SPProductDetailActivity.class).getStringExtra("goodsID"));

        SPProductListActivity none = start(SPProductListActivity.class, new Intent().putExtra("keyword", "没有这件商品"));
        // A keyword that matches nothing leaves the list empty and shows product_list_empty_txtv
        // instead.
        idleUntil(() -> shown(none, R.id.product_list_empty_txtv));
    }

    @Test
    public void productDetailShowsTheGoodsOrTheServersMessage() {
        SPProductDetailActivity detail = start(SPProductDetailActivity.class, new Intent().putExtra("goodsID", "2"));
        // The name field stays empty until the goods arrive, so a non-empty name marks the page as
        // loaded.
        idleUntil(() -> !text(detail, R.id.product_detail_name_txtv).isEmpty());
        assertEquals("蓝牙耳机", text(detail, R.id.product_detail_name_txtv));
        assertEquals("¥129.00", text(detail, R.id.product_detail_price_txtv));
        assertEquals("+100积分", text(detail, R.id.product_detail_points_txtv));
        assertEquals("蓝牙5.0，续航24小时，通话降噪。", text(detail, R.id.product_detail_remark_txtv));
        // a points-only goods shows no price
        SPProductDetailActivity points = start(SPProductDetailActivity.class, new Intent().putExtra("goodsID", "8"));
        idleUntil(() -> !text(points, R.id.product_detail_name_txtv).isEmpty());
        assertEquals("", text(points, R.id.product_detail_price_txtv));
        assertEquals("+500积分", text(points, R.id.product_detail_points_txtv));

        // An unknown goods id shows the server's message as a toast instead of the page.
        assertEquals("商品不存在", toastAfter(() -> start(SPProductDetailActivity.class, new Intent().putExtra("goodsID", "99"))));
    }

    @Test
    public void flashSaleShowsTheRunningSalesWithTheirTimeLeft() {
        SPFlashSaleActivity sale = start(SPFlashSaleActivity.class);
        assertEquals("秒杀专场", text(sale, R.id.titlebar_title_txtv));
        assertEquals("[蓝牙耳机, 绿茶礼盒]", shownGoods(sale).toString());
        assertEquals("¥99.50", rowText(sale, 0, R.id.product_price_txtv));
        // The countdown text is split into hours, minutes and seconds. For example, 01:59:30 gives
        // 3600 + 59 * 60 + 30 = 7170 seconds.
        String[] hms = rowText(sale, 0, R.id.product_time_left_cdv).split(":");
        int left = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
        // The bound (7140, 7200] allows up to a minute to pass between the sale's start and the
        // time the row is read, for a sale with two hours left.
        assertTrue(left <= 2 * 3600 && left > 2 * 3600 - 60);
        list(sale).getChildAt(1).findViewById(R.id.product_item_layout).performClick();
        assertEquals("4", GroupBuyTest.next(sale, SPProductDetailActivity.class).getStringExtra("goodsID"));
    }

    @Test
    public void integralMallShowsTheGoodsSoldForPoints() {
        SPIntegralMallActivity mall = start(SPIntegralMallActivity.class);
        assertEquals("积分商城", text(mall, R.id.titlebar_title_txtv));
        assertEquals("[蓝牙耳机, 护手霜, 积分抱枕]", shownGoods(mall).toString());
        // Points are shown with a leading plus and no currency sign, here on the third row.
        assertEquals("+500", rowText(mall, 2, R.id.product_jifen));
    }

    @Test
    public void goodsPromoteShowsThePromotedGoods() {
        SPGoodsPromoteActivity promote = start(SPGoodsPromoteActivity.class);
        assertEquals("商品推广", text(promote, R.id.titlebar_title_txtv));
        assertEquals("[保温杯, 智能手机, 护手霜, 红茶]", shownGoods(promote).toString());
        assertEquals("返¥50.00", rowText(promote, 1, R.id.product_price_fan));
    }

    @Test
    public void groupListShowsTheOpenTeamsAndOpensOneToJoin() {
        SPGroupListActivity groups = start(SPGroupListActivity.class);
        RecyclerView rv = list(groups);
        // Two open teams are expected. The list is laid out by hand before rows are read, since
        // shownGoods reads a different field.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        GroupBuyTest.layout(rv);
        View first = rv.getChildAt(0);
        assertEquals("有机大米5kg 两人团", ((TextView) first.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("¥39.90", ((TextView) first.findViewById(R.id.team_price)).getText().toString());
        assertEquals("2人团，已有1人参团", ((TextView) first.findViewById(R.id.needer_num)).getText().toString());
        assertEquals("3人团，已有0人参团", ((TextView) rv.getChildAt(1).findViewById(R.id.needer_num)).getText().toString());
        first.findViewById(R.id.fight_groups_btn).performClick();
        Intent team = GroupBuyTest.next(groups, SPGroupProductDetailActivity.class);
        assertEquals("1", team.getStringExtra("team_id"));
        assertEquals("101", team.getStringExtra("goods_id"));
        assertEquals("11", team.getStringExtra("item_id"));
    }
}
