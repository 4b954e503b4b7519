/*
 * Checks the order screens against orders the tests create or the server already holds. An order
 * placed alone through the group-buy confirm screen appears under wait-pay. One paid fully with
 * points and balance opens the group orders list, newest first. The cart lists testuser01's goods
 * and shows the empty view for testuser02, and the comment centre shows per-state counts and
 * goods. The private helpers unwrap the inner RecyclerView of a SuperRefreshRecyclerView, bind a
 * single row off-screen, and collect every TextView text under a view.
 */
package com.pelsanor.mall.activity.person.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPPayListActivity;
import com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest;
import com.pelsanor.mall.activity.shop.GroupBuyTest;
import com.pelsanor.mall.activity.shop.SPGroupConfirmOrderActivity;
import com.pelsanor.mall.activity.shop.ShoppingCartActivity;
import com.pelsanor.mall.adapter.SPFindViewPagerAdapter;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPOrderUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order lists, the group-buy orders, the cart and the comment centre. */
public class OrdersTest extends MallTestBase {

    private static RecyclerView list(View screen, int id) {
        // Each screen wraps its list in a SuperRefreshRecyclerView, and this returns the inner
        // RecyclerView.
        return ((SuperRefreshRecyclerView) screen.findViewById(id)).getRecyclerView();
    }

    /** The text textId of row position, bound afresh. */
    private static String row(RecyclerView rv, int position, int textId) {
        // A new holder of view type 0 is created and bound, so the row is read without any layout
        // pass and only rows of that type are read correctly.
        RecyclerView.ViewHolder holder = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(textId)).getText().toString();
    }

    private static void texts(View v, List<String> out) {
        // The walk is depth-first and collects parents before children, so the texts come out in
        // view-tree order, which the tab-title list comparison relies on.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void waitPayListsTheOrderPlacedThroughTheGroupBuyConfirmScreen() {
        GroupBuyTest.login();
        // The buy-alone button places an ordinary order, and submitting it opens SPPayListActivity
        // carrying the placed SPOrder.
        SPGroupConfirmOrderActivity c = GroupBuyTest.openConfirm(1, R.id.buy_alone_btn);
        click(c, R.id.btn_submit);
        SPOrder placed = (SPOrder) GroupBuyTest.next(c, SPPayListActivity.class).getSerializableExtra("order");
        // The list is filtered by the waitPay status value, so its single row is the unpaid order
        // just placed.
        Activity orders = start(SPOrderListActivity.class, new Intent().putExtra("orderStatus", SPOrderUtils.OrderStatus.waitPay.value()));
        RecyclerView rv = list(orders.getWindow().getDecorView(), R.id.order_recyclerview);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("订单号：" + placed.getOrderSN(), row(rv, 0, android.R.id.text1));
        // Each row's text2 joins goods name, quantity and the ¥ total.
        assertEquals("高山绿茶礼盒 ×1　合计：¥138.00", row(rv, 0, android.R.id.text2));
    }

    @Test
    public void anOrderPaidWithPointsAndBalanceOpensTheGroupOrdersNewestFirst() {
        GroupBuyTest.login();
        SPGroupConfirmOrderActivity c = GroupBuyTest.openConfirm(0, R.id.buy_alone_btn);
        // 200 points take ¥2.00 off the ¥69.90 total, 100 points per yuan. Then 67.90 of balance
        // brings the amount due to ¥0.00, since 2.00 + 67.90 = 69.90.
        type(c, R.id.order_point_et, "200");
        click(c, R.id.order_point_sth);
        idleUntil(() -> text(c, R.id.fee_point_txtv).equals("¥2.00"));
        type(c, R.id.order_balance_et, "67.90");
        click(c, R.id.order_balance_sth);
        idleUntil(() -> text(c, R.id.fee_pay_txtv).equals("¥0.00"));
        click(c, R.id.btn_submit);
        // Paying with balance opens a keypad dialog; keys 1 to 6 are tapped as the password, then
        // the confirm key.
        Dialog keypad = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6}) keypad.findViewById(id).performClick();
        keypad.findViewById(R.id.key_sure).performClick();
        // The intent the confirm screen started for SPGroupOrderActivity is reused to open that
        // screen.
        Activity orders = start(SPGroupOrderActivity.class, GroupBuyTest.next(c, SPGroupOrderActivity.class));
        RecyclerView rv = list(orders.getWindow().getDecorView(), R.id.order_recyclerview);
        // Two group orders: the new one at position 0, then the one the server already held.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("有机大米5kg ×1　合计：¥69.90", row(rv, 0, android.R.id.text2));
        assertEquals("订单号：20261201000001", row(rv, 1, android.R.id.text1));
    }

    @Test
    public void cartShowsTheUsersGoodsAndTotalOrTheEmptyView() throws Exception {
        SPWithdrawActivityTest.loginAs("testuser01");
        ShoppingCartActivity cart = start(ShoppingCartActivity.class);
        RecyclerView rv = list(cart.getWindow().getDecorView(), R.id.cart_recyclerview);
        // testuser01's cart holds two lines. The first is 2 umbrellas at ¥35.00, that is ¥70.00,
        // so the other line makes up the remaining ¥15.00 of the ¥85.00 total.
        idleUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("雨伞", row(rv, 0, android.R.id.text1));
        assertEquals("¥35.00 ×2", row(rv, 0, android.R.id.text2));
        assertEquals("合计：¥85.00", text(cart, R.id.cart_total_txtv));

        // Logging in as a second user and starting a new cart screen shows that user's cart, which
        // is empty.
        SPWithdrawActivityTest.loginAs("testuser02");
        ShoppingCartActivity empty = start(ShoppingCartActivity.class);
        idleUntil(() -> text(empty, R.id.cart_total_txtv).equals("合计：¥0.00"));
        assertTrue(shown(empty, R.id.cart_empty_txtv));
    }

    @Test
    public void commentCentreTabsShowTheCountsAndTheGoodsOfTheOrdersInThatState() throws Exception {
        SPWithdrawActivityTest.loginAs("testuser01");
        SPUser user = SPMobileApplication.getInstance().getLoginUser();
        // The three counts are read from the logged-in SPUser and passed as extras; the titles
        // checked below show them.
        SPCommentCenterActivity centre = start(SPCommentCenterActivity.class, new Intent().putExtra("had", user.getCommentCount())
                .putExtra("no", user.getUnCommentCount()).putExtra("serve", user.getServiceCount()));
        List<String> titles = new ArrayList<>();
        // The tab titles are read by collecting every TextView text under the indicator, in order.
        texts(centre.findViewById(R.id.comment_magic_indicator), titles);
        assertEquals(Arrays.asList("待评价(2)", "已评价(1)", "售后(1)"), titles);
        ViewPager pager = (ViewPager) centre.findViewById(R.id.comment_view_pager);
        // The first page's fragment view is fetched through the pager adapter; its order list
        // fills asynchronously.
        View toComment = ((SPFindViewPagerAdapter) pager.getAdapter()).getItem(0).getView();
        idleUntil(() -> list(toComment, R.id.order_recyclerview).getAdapter().getItemCount() == 2);
        assertEquals("绿茶礼盒", row(list(toComment, R.id.order_recyclerview), 0, R.id.product_name_txtv));
    }
}
