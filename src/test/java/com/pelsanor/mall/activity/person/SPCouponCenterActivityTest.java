/*
 * Logs in as one user, opens the coupon center and takes the last copy of a coupon. It checks that
 * the button turns disabled with "已领取" and that the user's coupon list then holds exactly one
 * coupon. It then switches pages through the indicator's tab text. Finally it retries as a second
 * user, who is told the coupon is gone, and as a logged-out user, who is asked to log in.
 * takeButton finds the current page's list by its Integer tag and lays it out so its rows exist.
 */
package com.pelsanor.mall.activity.person;

import static com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest.loginAs;
import static com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest.recycler;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.global.SPMobileApplication;

import org.junit.Test;

import java.util.ArrayList;

public class SPCouponCenterActivityTest extends MallTestBase {

    /** The take button of the coupon at row on the pager's current page. */
    private static Button takeButton(SPCouponCenterActivity a, int row) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.coupon_center_pager);
        // Each pager child is a ListView tagged with its page index. The pager also keeps
        // neighbouring pages as children, so only the one matching the current item is used.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = (ListView) pager.getChildAt(i);
            if ((Integer) list.getTag() == pager.getCurrentItem()) {
                // A fixed 480 by 800 measure and layout makes the ListView create its row views;
                // without it getChildAt(row) would return null.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 800);
                return (Button) list.getChildAt(row).findViewById(R.id.coupon_take_btn);
            }
        }
        throw new AssertionError("no page " + pager.getCurrentItem());
    }

    @Test
    public void tabsOverTheOfferedCouponsAndTakingOne() throws Exception {
        loginAs("testuser02");
        SPCouponCenterActivity a = start(SPCouponCenterActivity.class);
        ViewPager pager = (ViewPager) a.findViewById(R.id.coupon_center_pager);
        // The pager must have both pages before rows are read; page 0 is current at first.
        idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals("满300减40", ((TextView) ((View) takeButton(a, 1).getParent()).findViewById(R.id.coupon_name_txtv)).getText().toString());
        // toastAfter waits past the server's answer. The button state is polled separately below,
        // since it can change after the toast.
        assertEquals("领取成功", toastAfter(() -> takeButton(a, 1).performClick()));   // the last one left
        idleUntil(() -> !takeButton(a, 1).isEnabled());
        assertEquals("已领取", takeButton(a, 1).getText().toString());
        // it is among the user's coupons now
        SPCouponListActivity mine = start(SPCouponListActivity.class);
        // recycler may return null until the coupon pager has built its page, so the wait checks
        // for null before counting items.
        idleUntil(() -> recycler((ViewGroup) mine.findViewById(R.id.coupon_view_pager)) != null
                && recycler((ViewGroup) mine.findViewById(R.id.coupon_view_pager)).getAdapter().getItemCount() == 1);

        ArrayList<View> tabs = new ArrayList<>();
        a.findViewById(R.id.magic_indicator).findViewsWithText(tabs, "无门槛券", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        // Clicking the indicator tab with that text must move the pager to page 1, whose row 0 is
        // a different coupon.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("无门槛5元", ((TextView) ((View) takeButton(a, 0).getParent()).findViewById(R.id.coupon_name_txtv)).getText().toString());

        // another user finds it gone; a logged-out user is asked to log in
        loginAs("testuser01");
        SPCouponCenterActivity b = start(SPCouponCenterActivity.class);
        ViewPager pagerB = (ViewPager) b.findViewById(R.id.coupon_center_pager);
        idleUntil(() -> pagerB.getAdapter() != null && pagerB.getAdapter().getCount() == 2);
        assertEquals("满300减40", ((TextView) ((View) takeButton(b, 1).getParent()).findViewById(R.id.coupon_name_txtv)).getText().toString());
        assertEquals("优惠券已领完", toastAfter(() -> takeButton(b, 1).performClick()));
        // With the login user cleared, taking row 0 must stop at the login check and must not log
        // anyone in.
        SPMobileApplication.getInstance().setLoginUser(null);
        assertEquals("请先登录", toastAfter(() -> takeButton(b, 0).performClick()));
        assertFalse(SPMobileApplication.getInstance().isLogined());
    }
}
