/*
 * Walks the group-buy flow with a logged-in user, from the team list through the goods page to the
 * order confirmation and payment screens. The static helpers login, md5, next, layout and
 * openConfirm are shared, and GoodsListTest uses next and layout as well. login signs in through
 * SPUserRequest and waits for the application to hold a user. next waits for, consumes and checks
 * the intent a screen started. openConfirm chains start, a row tap and next from the list to a
 * fully loaded confirmation screen. Each screen is started on its own, so the answers of picker
 * screens are handed back with receiveResult.
 */
package com.pelsanor.mall.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPPayListActivity;
import com.pelsanor.mall.activity.common.SPTextAreaViewActivity;
import com.pelsanor.mall.activity.person.address.SPConsigneeAddressListActivity;
import com.pelsanor.mall.activity.person.order.SPGroupOrderCouponListActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.model.person.SPConsigneeAddress;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.SPArrowRowView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 and 2 of the group-buy flow: the list, the goods with its team, the order confirmation. */
public class GroupBuyTest extends MallTestBase {

    /** Logs testuser01 in through the app's login request. */
    public static void login() {
        // The password is hashed with md5WithAuthCode before it is passed to the request.
        SPUserRequest.toLoginFromUser("testuser01", md5("123456"), "", "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object user) {
                // On success the returned SPUser becomes the logged-in user, which is the state
                // the isLogined wait below watches for.
                SPMobileApplication.getInstance().setLoginUser((SPUser) user);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                // A refused login becomes an AssertionError carrying the server's message.
                throw new AssertionError(msg);
            }
        });
        idleUntil(() -> SPMobileApplication.getInstance().isLogined());
    }

    /**
     * Wraps the checked exception of md5WithAuthCode in AssertionError, so callers and lambdas
     * need no throws clause.
     */
    static String md5(String s) {
        try {
            return SPUtils.md5WithAuthCode(s);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen a to start the next one, of class cls. */
    public static Intent next(Activity a, Class<?> cls) {
        // Peeking waits without consuming. getNextStartedActivity then removes the intent, so the
        // next call to next waits for a later start.
        idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        // The target is compared by class name because the intent's component carries only the
        // name.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static void layout(View v) {
        // EXACTLY measure specs fix the size whatever the view's own layout params are. Without a
        // layout pass, getChildAt and findViewHolderForAdapterPosition find no rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** From the group list to the goods (buy alone or with the team) to the confirm screen it opens. */
    public static SPGroupConfirmOrderActivity openConfirm(int teamRow, int button) {
        SPFightGroupsActivity list = start(SPFightGroupsActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.fight_groups_rv);
        // The list holds three teams. teamRow is an adapter position among them, and button is the
        // id pressed on the goods page, such as buy_alone_btn or join_team_btn.
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        layout(rv);
        rv.findViewHolderForAdapterPosition(teamRow).itemView.findViewById(R.id.fight_groups_btn).performClick();
        // The goods page is started with the exact intent the row started, so the team, goods and
        // item extras carry over.
        SPGroupProductDetailActivity detail = start(SPGroupProductDetailActivity.class, next(list, SPGroupProductDetailActivity.class));
        idleUntil(() -> !text(detail, R.id.group_goods_name).isEmpty());
        click(detail, button);
        Intent confirm = next(detail, SPGroupConfirmOrderActivity.class);
        SPGroupConfirmOrderActivity c = start(SPGroupConfirmOrderActivity.class, confirm);
        // Waits until the confirm panel is visible and the total is priced. awaitLoaded then lets
        // the remaining requests finish before callers read fields.
        idleUntil(() -> c.findViewById(R.id.confirm_ll).getVisibility() == View.VISIBLE && text(c, R.id.fee_pay_txtv).startsWith("¥"));
        awaitLoaded();
        return c;
    }

    @Test
    public void groupListShowsGoodsAndTeamAndJoiningOpensTheGroupOrder() {
        login();
        SPFightGroupsActivity list = start(SPFightGroupsActivity.class);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.fight_groups_rv);
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        layout(rv);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("有机大米5kg 两人团", ((android.widget.TextView) row.findViewById(R.id.goods_name)).getText().toString());
        assertEquals("2人团", ((android.widget.TextView) row.findViewById(R.id.needer_num)).getText().toString());
        row.findViewById(R.id.fight_groups_btn).performClick();
        Intent intent = next(list, SPGroupProductDetailActivity.class);
        assertEquals("1", intent.getStringExtra("team_id"));
        assertEquals("101", intent.getStringExtra("goods_id"));
        assertEquals("11", intent.getStringExtra("item_id"));

        SPGroupProductDetailActivity detail = start(SPGroupProductDetailActivity.class, intent);
        idleUntil(() -> !text(detail, R.id.group_goods_name).isEmpty());
        assertEquals("拼团价:¥39.90", text(detail, R.id.group_team_price));
        assertEquals("2人团，已有1人参团", text(detail, R.id.group_needer_txtv));
        assertEquals(2, ((GridView) detail.findViewById(R.id.group_team_gv)).getAdapter().getCount());

        click(detail, R.id.join_team_btn);
        Intent confirm = next(detail, SPGroupConfirmOrderActivity.class);
        // Joining a team marks the confirmation intent with group_pay set to true.
        assertTrue(confirm.getBooleanExtra("group_pay", false));
        SPGroupConfirmOrderActivity c = start(SPGroupConfirmOrderActivity.class, confirm);
        idleUntil(() -> text(c, R.id.fee_pay_txtv).startsWith("¥"));
        assertEquals(confirm.getStringExtra("order_sn"), text(c, R.id.order_sn_txtv));
        assertEquals("¥49.90", text(c, R.id.fee_pay_txtv));  // team price + shipping
        // Joining offers no quantity control, unlike buying alone below, where cart_plus_btn
        // changes the count.
        assertEquals(View.GONE, c.findViewById(R.id.count_rl).getVisibility());

        // a full team can't be joined
        SPGroupProductDetailActivity full = start(SPGroupProductDetailActivity.class, new Intent().putExtra("team_id", "3"));
        idleUntil(() -> !text(full, R.id.group_goods_name).isEmpty());
        assertEquals("该团已满员", toastAfter(() -> click(full, R.id.join_team_btn)));
    }

    @Test
    public void confirmOrderPicksAddressCouponNoteAndQuantity() {
        login();
        SPGroupConfirmOrderActivity c = openConfirm(1, R.id.buy_alone_btn);
        assertEquals("张三  13800000001", text(c, R.id.order_consignee_txtv));
        assertEquals("高山绿茶礼盒", text(c, R.id.good_name));
        // Buying one unit alone costs 138.00.
        assertEquals("¥138.00", text(c, R.id.fee_pay_txtv));

        // address
        click(c, R.id.address_rl);
        Intent pick = next(c, SPConsigneeAddressListActivity.class);
        // The address list is opened with getAddress set to "1". It answers with result code 102
        // and the chosen SPConsigneeAddress under "consignee".
        assertEquals("1", pick.getStringExtra("getAddress"));
        SPConsigneeAddressListActivity addresses = start(SPConsigneeAddressListActivity.class, pick);
        ListView lv = (ListView) addresses.findViewById(R.id.group_listv);
        idleUntil(() -> lv.getAdapter() != null);
        layout(lv);
        // Position 1 with id 1 picks the second address of the laid-out list.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        assertEquals(102, shadowOf(addresses).getResultCode());
        Intent answer = shadowOf(addresses).getResultIntent();
        assertEquals("李四", ((SPConsigneeAddress) answer.getSerializableExtra("consignee")).getConsignee());
        // The confirm screen is not really waiting on the address screen, so its answer is
        // delivered by hand with the same request intent and code.
        shadowOf(c).receiveResult(pick, 102, answer);
        idleUntil(() -> text(c, R.id.order_consignee_txtv).startsWith("李四"));
        awaitLoaded();

        // quantity, then the coupon the new total allows
        click(c, R.id.cart_plus_btn);
        // Two units double the goods fee from 128.00 to 256.00.
        idleUntil(() -> text(c, R.id.fee_goodsfee_txtv).equals("¥256.00"));
        assertEquals("2", text(c, R.id.cart_count_dtxtv));
        click(c, R.id.order_coupon_aview);
        Intent couponPick = next(c, SPGroupOrderCouponListActivity.class);
        SPGroupOrderCouponListActivity coupons = start(SPGroupOrderCouponListActivity.class, couponPick);
        ListView clv = (ListView) coupons.findViewById(R.id.group_listv);
        layout(clv);
        // At a goods fee of 256.00, two coupons are offered. The second is picked and answered
        // with code 104.
        assertEquals(2, clv.getCount());
        clv.performItemClick(clv.getChildAt(1), 1, 1);
        assertEquals(104, shadowOf(coupons).getResultCode());
        shadowOf(c).receiveResult(couponPick, 104, shadowOf(coupons).getResultIntent());
        idleUntil(() -> text(c, R.id.fee_coupon_txtv).equals("¥20.00"));
        assertEquals("满100减20", ((SPArrowRowView) c.findViewById(R.id.order_coupon_aview)).getSubText());
        // The goods fee of 256.00, plus the 10.00 that separates 138.00 from one 128.00 unit, less
        // the 20.00 coupon, gives 246.00.
        assertEquals("¥246.00", text(c, R.id.fee_pay_txtv));

        // a note
        click(c, R.id.order_seler_message_aview);
        Intent notePick = next(c, SPTextAreaViewActivity.class);
        SPTextAreaViewActivity note = start(SPTextAreaViewActivity.class, notePick);
        assertEquals("买家留言", text(note, R.id.titlebar_title_txtv));
        assertEquals("还可输入100字", text(note, R.id.limit_txtv));
        type(note, R.id.value_edtv, "周末送货");
        // The limit counts down by characters typed: four characters take 100 down to 96.
        assertEquals("还可输入96字", text(note, R.id.limit_txtv));
        click(note, R.id.ok_btn);
        // The note editor answers with code 106, and the note becomes the subtext of the message
        // row.
        assertEquals(106, shadowOf(note).getResultCode());
        shadowOf(c).receiveResult(notePick, 106, shadowOf(note).getResultIntent());
        assertEquals("周末送货", ((SPArrowRowView) c.findViewById(R.id.order_seler_message_aview)).getSubText());
        awaitLoaded();

        // dropping back to 1 clears the coupon
        click(c, R.id.cart_minus_btn);
        // Back at one unit, the total returns to 138.00 with no discount.
        idleUntil(() -> text(c, R.id.fee_pay_txtv).equals("¥138.00"));
        assertEquals("", ((SPArrowRowView) c.findViewById(R.id.order_coupon_aview)).getSubText());

        // offline, the screen still opens the note editor
        server.stop();
        // The same intent starts a second confirm screen with the server stopped, so the note row
        // must work without any data loaded.
        SPGroupConfirmOrderActivity offline = start(SPGroupConfirmOrderActivity.class, c.getIntent());
        awaitLoaded();
        click(offline, R.id.order_seler_message_aview);
        next(offline, SPTextAreaViewActivity.class);
    }

    @Test
    public void submitWithPointsAndBalanceAsksThePayPasswordAndOpensThePayList() {
        login();
        SPGroupConfirmOrderActivity c = openConfirm(0, R.id.buy_alone_btn);
        assertEquals("¥69.90", text(c, R.id.fee_pay_txtv));
        type(c, R.id.order_point_et, "200");
        click(c, R.id.order_point_sth);
        // 200 points take 2.00 off, which is 100 points per unit of currency in these figures. The
        // points take effect only once order_point_sth is clicked.
        idleUntil(() -> text(c, R.id.fee_point_txtv).equals("¥2.00"));
        type(c, R.id.order_balance_et, "10");
        click(c, R.id.order_balance_sth);
        // 69.90, less 2.00 in points, less 10.00 in balance, gives 57.90.
        idleUntil(() -> text(c, R.id.fee_pay_txtv).equals("¥57.90"));

        // a wrong pay password is refused
        click(c, R.id.btn_submit);
        Dialog keypad = ShadowDialog.getLatestDialog();
        // Six presses of key_1 enter a password the server refuses. No screen is started, so the
        // order is not passed on.
        for (int i = 0; i < 6; i++) keypad.findViewById(R.id.key_1).performClick();
        assertEquals("支付密码错误", toastAfter(() -> keypad.findViewById(R.id.key_sure).performClick()));
        assertNull(shadowOf(c).getNextStartedActivity());

        click(c, R.id.btn_submit);
        Dialog keypad2 = ShadowDialog.getLatestDialog();
        // Keys 1 to 6 in order enter a password that is accepted. The confirm screen then finishes
        // and opens the pay list with the submitted order.
        for (int id : new int[]{R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6}) keypad2.findViewById(id).performClick();
        keypad2.findViewById(R.id.key_sure).performClick();
        idleUntil(c::isFinishing);
        Intent pay = next(c, SPPayListActivity.class);
        SPOrder order = (SPOrder) pay.getSerializableExtra("order");
        // The order number must parse as a positive number.
        assertTrue(Double.valueOf(order.getOrderSN()) > 0);
        assertEquals(2, SPMobileApplication.getInstance().fellBack);
        // The pay list shows the same 57.90 that the confirm screen totalled.
        assertEquals("¥57.90", text(start(SPPayListActivity.class, pay), R.id.pay_money_txtv));
    }
}
