/*
 * Drives the two payment screens against the test server. One is an order reached by submitting a
 * group-buy confirm screen; the other is a top-up of 50 opened directly with an account extra.
 * Each test waits for the three pay ways, shows a QR code, waits until the server's PAY_CHECKS
 * counter records a status poll, and presses app pay buttons, asserting that no next screen
 * starts. Reflection helpers read private fields of the screen and its QR popup. The controllers
 * are built here rather than through start(), so each test destroys its own at the end.
 */
package com.pelsanor.mall.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.shop.GroupBuyTest;
import com.pelsanor.mall.activity.shop.SPGroupConfirmOrderActivity;
import com.pelsanor.mall.entity.YinLianModel;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.model.order.SPOrder;
import com.pelsanor.mall.popuwin.QrCodePowuWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubs.server.ShopApi;

/** Jobs 3 and 4: paying an order or a top-up; nothing here can pay, so all stays unpaid. */
public class PayListTest extends MallTestBase {

    /**
     * getDeclaredField does not search superclasses, so the caller passes the declaring class
     * instead of relying on o.getClass().
     */
    private static Object field(Object o, Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Both pay screens pass through here, so SPPayListActivity must be assignable to
     * SPPayListActivityV2.
     */
    private static QrCodePowuWindow qr(SPPayListActivityV2 p) throws Exception {
        return (QrCodePowuWindow) field(p, SPPayListActivityV2.class, "qrCodePowuWindow");
    }

    /** Clicks pay way row i and waits for its QR code to show. */
    private static PopupWindow showQr(SPPayListActivityV2 p, RecyclerView rv, int i) throws Exception {
        rv.findViewHolderForAdapterPosition(i).itemView.performClick();
        // The popup field and its bitmap are set some time after the click, so this polls for
        // both. Reflection failures are rethrown as AssertionError because a BooleanSupplier
        // cannot throw checked exceptions.
        idleUntil(() -> {
            try {
                return qr(p) != null && qr(p).getCreateBitMap() != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        PopupWindow window = (PopupWindow) field(qr(p), QrCodePowuWindow.class, "popupWindow");
        assertTrue(window.isShowing());
        return window;
    }

    private static RecyclerView payWays(SPPayListActivityV2 p) {
        RecyclerView rv = (RecyclerView) p.findViewById(R.id.pay_list_recylcerview);
        // View holders exist only for rows that have been laid out, so the three pay ways must be
        // loaded before layout is forced.
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        GroupBuyTest.layout(rv);
        return rv;
    }

    @Test
    public void orderPayWaysShowQrCodesOpenUnionPayAndStayUnpaid() throws Exception {
        GroupBuyTest.login();
        SPGroupConfirmOrderActivity c = GroupBuyTest.openConfirm(0, R.id.buy_alone_btn);
        click(c, R.id.btn_submit);
        Intent pay = GroupBuyTest.next(c, SPPayListActivity.class);
        String sn = ((SPOrder) pay.getSerializableExtra("order")).getOrderSN();
        // Clears any earlier poll count for this order, so the wait below sees only polls from
        // this screen.
        ShopApi.PAY_CHECKS.remove(sn);

        ActivityController<SPPayListActivity> controller = Robolectric.buildActivity(SPPayListActivity.class, pay).setup();
        SPPayListActivity p = controller.get();
        RecyclerView rv = payWays(p);
        // Row 1 is the WeChat QR way; row 0, used further down, opens UnionPay.
        assertEquals("微信扫码支付", ((android.widget.TextView) rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_item_pay_payname)).getText().toString());

        // WeChat QR: saving it and opening WeChat is attempted
        PopupWindow window = showQr(p, rv, 1);
        window.getContentView().findViewById(R.id.bt_popuwindow_save_and_openweixin).performClick();
        // With no WeChat app present, the save-and-open button ends in the "未安装微信" toast and
        // closes the popup.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(!window.isShowing());

        // the status poll asks the server, which answers unpaid
        idleUntil(() -> ShopApi.PAY_CHECKS.getOrDefault(sn, 0) >= 1);
        // An unpaid answer must not move on to any other screen.
        assertNull(shadowOf(p).peekNextStartedActivity());

        // UnionPay opens its page, posting the signed form to the server's page; a "+" in the data stays
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent union = GroupBuyTest.next(p, YinLianPayActivity.class);
        YinLianModel model = (YinLianModel) union.getSerializableExtra(YinLianPayActivity.YINLIANMODEL);
        assertTrue(model.getUrl().startsWith(server.baseUrl()));
        Field data = YinLianModel.DataBean.class.getDeclaredField("data");
        data.setAccessible(true);
        // Replaces the signed data with Base64 text that contains the order number, so the reply
        // page can be checked for it.
        data.set(model.getData(), java.util.Base64.getEncoder().encodeToString((">>>" + sn).getBytes(StandardCharsets.UTF_8)));
        YinLianPayActivity form = start(YinLianPayActivity.class, union);
        // Posts the screen's urlParameter to the page URL with a plain HTTP client. The \A
        // delimiter makes Scanner return the whole reply as one token.
        HttpURLConnection page = (HttpURLConnection) new URL(model.getUrl()).openConnection();
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            out.write(form.urlParameter.getBytes(StandardCharsets.UTF_8));
        }
        String html = new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains(sn) && html.contains("订单未支付"));

        // the Alipay and WeChat app buttons reach their stand-ins, which don't pay
        assertEquals("支付失败", toastAfter(() -> click(p, R.id.pay_alipay_aview)));
        click(p, R.id.pay_wechat_aview);
        // Waits until the application holds a pay order, then checks that it is this order.
        idleUntil(() -> SPMobileApplication.getInstance().getPayOrder() != null);
        assertEquals(sn, SPMobileApplication.getInstance().getPayOrder().getOrderSN());
        assertNull(shadowOf(p).peekNextStartedActivity());
        controller.pause().stop().destroy();
    }

    @Test
    public void topUpShowsTheAmountAndPaysThroughTheSameWaysUnpaid() throws Exception {
        GroupBuyTest.login();
        // The server tracks a top-up poll under the key account:1; clearing it lets the wait below
        // count only this screen's polls.
        ShopApi.PAY_CHECKS.remove("account:1");
        ActivityController<SPPayListActivityV2> controller = Robolectric.buildActivity(SPPayListActivityV2.class,
                new Intent().putExtra("account", "50")).setup();
        SPPayListActivityV2 p = controller.get();
        // The account extra "50" is shown with a ¥ prefix.
        assertEquals("¥50", text(p, R.id.pay_money_txtv));
        RecyclerView rv = payWays(p);
        // Uses row 2 here, where the order test used row 1.
        assertNotNull(showQr(p, rv, 2));
        idleUntil(() -> ShopApi.PAY_CHECKS.getOrDefault("account:1", 0) >= 1);
        assertEquals("支付失败", toastAfter(() -> click(p, R.id.pay_alipay_aview)));
        assertNull(shadowOf(p).peekNextStartedActivity());
        controller.pause().stop().destroy();
    }
}
