/*
 * Robolectric tests for the person tab of SPMainActivity and the screens it opens, run against the
 * local `server` that MallTestBase provides. Most tests log in through the app's own SPUserRequest
 * API and open the tab on index 3. They click an entry and use `opened` to check which activity
 * was started and with which extras, then often hand that intent to the inherited `start` to walk
 * into the next screen. Results are read back from views, from toasts, or from `server.store`
 * after a save. State that outlives one test is reset in `freshTab`: the fragment's static
 * `mFragment` and the application's login user. Some tests also change server routes or stop the
 * server, and that change lasts only to the end of that test's own body.
 */
package com.pelsanor.mall.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.common.SPCommonWebActivity;
import com.pelsanor.mall.activity.common.SPTextAreaViewActivity;
import com.pelsanor.mall.activity.person.SPCouponListActivity;
import com.pelsanor.mall.activity.person.SPMerchantsSettledV2Activity;
import com.pelsanor.mall.activity.person.SPSettingListActivity;
import com.pelsanor.mall.activity.person.catipal.SPCapitalManageActivityV2;
import com.pelsanor.mall.activity.person.order.SPCommentCenterActivity;
import com.pelsanor.mall.activity.person.order.SPOrderListActivity;
import com.pelsanor.mall.activity.person.user.AwardReportActivity;
import com.pelsanor.mall.activity.person.user.BankCardSettingActivity;
import com.pelsanor.mall.activity.person.user.DeclarationChangeActivity;
import com.pelsanor.mall.activity.person.user.FinancingActivity;
import com.pelsanor.mall.activity.person.user.FocusonFansActivity;
import com.pelsanor.mall.activity.person.user.IntegrationExChangeActivity;
import com.pelsanor.mall.activity.person.user.PersonalPageActivity;
import com.pelsanor.mall.activity.person.user.SPFindPasswordActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.activity.person.user.SPMembershipFirstActivity;
import com.pelsanor.mall.activity.person.user.SPMembershipSecondActivity;
import com.pelsanor.mall.activity.person.user.SPMembershipThirdActivity;
import com.pelsanor.mall.activity.person.user.SPMessageCenterActivity;
import com.pelsanor.mall.activity.person.user.SPUserDetailsActivity;
import com.pelsanor.mall.activity.person.user.SPUserGenderActivity;
import com.pelsanor.mall.activity.person.user.WithdrawErrorActivity;
import com.pelsanor.mall.activity.person.user.WithdrawRecordActivity;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;
import com.pelsanor.mall.activity.shop.SetmealActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPOrderUtils;
import com.pelsanor.mall.utils.SPUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import javax.imageio.ImageIO;

import cn.jpush.android.api.JPushInterface;

import stubs.server.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person tab (SPMainActivity's fourth tab) and the screens it opens. */
public class PersonTabTest extends MallTestBase {

    /**
     * Runs before every test so that each one starts logged out and with no cached fragment.
     * `getDeclaredField` throws NoSuchFieldException if the field is renamed, and then every test
     * in the class fails here.
     */
    @Before
    public void freshTab() throws Exception {
        // the fragment keeps one instance per process; each test has its own main screen
        Field f = SPPersonFragmentV2.class.getDeclaredField("mFragment");
        // Lets reflection write the field even if it is not public; `set(null, …)` works because
        // the field is static and needs no instance.
        f.setAccessible(true);
        f.set(null, null);
        // Clears the user that an earlier test's `login` stored, so
        // `loggedOutShowsGuestAndEveryEntryOpensLogin` sees the guest state.
        SPMobileApplication.getInstance().setLoginUser(null);
    }

    /**
     * Logs in for real against the server and stores the returned SPUser as the application's
     * login user, which is where the person tab and the other screens read it. Every account here
     * uses the password "123456", hashed with the same `md5WithAuthCode` whose output
     * `membershipStepsCheckEachInputAndCreateTheAccount` compares with the stored password.
     */
    private static void login(String account) throws Exception {
        // A one-element array, because the anonymous listener may only capture effectively final
        // locals but still has to hand its result back to this method.
        final SPUser[] user = new SPUser[1];
        SPUserRequest.toLoginFromUser(account, SPUtils.md5WithAuthCode("123456"), "", "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object obj) {
                user[0] = (SPUser) obj;
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
                // A rejected login raises an AssertionError carrying the server's message, instead
                // of leaving `user[0]` null for `idleUntil` to keep polling.
                throw new AssertionError(msg);
            }
        });
        // The response is delivered asynchronously, so the method polls until the success callback
        // has filled the slot before it publishes the user.
        idleUntil(() -> user[0] != null);
        SPMobileApplication.getInstance().setLoginUser(user[0]);
    }

    /**
     * Opens the main screen already on the person tab: "selectIndex" 3 is the zero-based fourth
     * tab. Call it after `login` when a test needs the logged-in view, because the tab reads the
     * user as it starts.
     */
    private static SPMainActivity personTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPMainActivity.class).putExtra("selectIndex", 3);
        return start(SPMainActivity.class, intent);
    }

    /** Clicks the view, returns the screen it started (and checks its class). */
    private static Intent opened(Activity from, View view, Class<?> cls) {
        // The click only records an intent in the shadow activity; the target activity is not
        // created until a caller passes the returned intent to `start`.
        view.performClick();
        // Runs work that the click posted to the main looper, so handlers that start their
        // activity from a posted task are seen too.
        shadowOf(Looper.getMainLooper()).idle();
        // `getNextStartedActivity` removes the intent from the shadow's queue, so calling `opened`
        // several times in a row checks each click on its own. If the click started nothing,
        // `next` is null and the check stops with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Same as the View overload, with the view looked up by id in the activity's own layout.
     */
    private static Intent opened(Activity from, int id, Class<?> cls) {
        return opened(from, from.findViewById(id), cls);
    }

    /** The page the web screen of that intent loads, as the server sends it (a page of its own, not JSON). */
    private static String servedPage(Intent web) throws Exception {
        // Robolectric's WebView loads nothing itself; it only records the URL. So the page is
        // fetched here with a plain HTTP request.
        SPCommonWebActivity screen = start(SPCommonWebActivity.class, web);
        String url = shadowOf((WebView) screen.findViewById(R.id.common_webview)).getLastLoadedUrl();
        // The URL goes in as the failure message, so a page pointing outside the test server shows
        // where it points.
        assertTrue(url, url.startsWith(server.baseUrl() + "/"));
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        // Checks that the server answered with an HTML page rather than a JSON body, before the
        // body is decoded as UTF-8.
        assertEquals("text/html; charset=utf-8", page.getContentType());
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The grid item of that label in the recycler view rvId. */
    private static View gridItem(Activity activity, int rvId, String label) {
        // Only children that are currently attached are searched. An item the recycler has not
        // laid out, or has scrolled off, is reported as missing with an AssertionError.
        RecyclerView rv = (RecyclerView) activity.findViewById(rvId);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            // Each grid cell carries its label in `tv_frame_text`; matching is exact on the text
            // shown.
            if (label.equals(((TextView) item.findViewById(R.id.tv_frame_text)).getText().toString())) return item;
        }
        throw new AssertionError("no grid item " + label);
    }

    /**
     * Counts the adapter's items, not the laid-out rows, so it works before any layout pass. `id`
     * may name a RecyclerView or a container holding one; for a ViewPager such as
     * `coupon_view_pager`, the first recycler found among its attached pages is used.
     */
    private static int rows(Activity activity, int id) {
        View v = activity.findViewById(id);
        RecyclerView rv = v instanceof RecyclerView ? (RecyclerView) v : findRecycler((ViewGroup) v);
        return rv.getAdapter().getItemCount();
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView under `group`, or null
     * if there is none; `rows` then fails with a NullPointerException.
     */
    private static RecyclerView findRecycler(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof RecyclerView) return (RecyclerView) c;
            // A hit found in a nested group is looked up a second time so that it can be returned;
            // the result is the same view both times.
            if (c instanceof ViewGroup && findRecycler((ViewGroup) c) != null) return findRecycler((ViewGroup) c);
        }
        return null;
    }

    @Test
    public void loggedOutShowsGuestAndEveryEntryOpensLogin() {
        // No `login` call here, so `freshTab` has left the application without a user and the tab
        // shows its guest values.
        SPMainActivity main = personTab();
        assertEquals("游客", text(main, R.id.tv_fragment_personv2_huiyuanname));
        assertEquals("一", text(main, R.id.tv_fragment_personv2_nickname));
        assertEquals("0", text(main, R.id.tv_fragment_personv2_baodanjifen));
        for (int id : new int[]{R.id.iv_imageview_header, R.id.cl_fragment_personv2_accountmanager, R.id.fl_fragment_personv2_daifukuan,
                R.id.main_third_chongzhi, R.id.fl_fragment_personv2_gouwujuanjifen, R.id.tv_fragment_personv2_setting}) {
            // Each id in the list, as well as the grid item below, has to start the login screen
            // while no user is set; `opened` consumes each intent, so a click that starts nothing
            // fails the loop.
            opened(main, id, SPLoginActivityV2.class);
        }
        opened(main, gridItem(main, R.id.fragment_personv2_review_yewuguanli, "业绩报告"), SPLoginActivityV2.class);
    }

    @Test
    public void loggedInShowsPointsAndProfileAndLogoutClearsThem() throws Exception {
        // testuser01's balances on the server are 500.00, 300.00 and 120.00, with 2 coupons and 1
        // fan; the same figures appear again in the capital screen tests.
        login("testuser01");
        SPMainActivity main = personTab();
        // The points come from a request the tab makes after it starts, so the test polls for the
        // value instead of asserting it right away.
        idleUntil(() -> text(main, R.id.tv_fragment_personv2_baodanjifen).equals("500.00"));
        assertEquals("300.00", text(main, R.id.tv_fragment_personv2_jianglijifen));
        assertEquals("120.00", text(main, R.id.tv_fragment_personv2_gouwujifen));
        assertEquals("2", text(main, R.id.tv_fragment_personv2_gouwujuan));
        idleUntil(() -> text(main, R.id.tv_fragment_personv2_name).equals("testuser01"));
        idleUntil(() -> text(main, R.id.tv_fragment_personv2_fensi).equals("1"));

        // `opened` returns the settings intent and `start` creates the screen from it, so the
        // settings screen gets exactly the extras the tab sent.
        SPSettingListActivity settings = start(SPSettingListActivity.class, opened(main, R.id.tv_fragment_personv2_setting, SPSettingListActivity.class));
        // The plain text row in settings logs the user out and finishes the settings screen.
        click(settings, R.id.person_plain_txtv);
        assertTrue(settings.isFinishing());
        assertFalse(SPMobileApplication.getInstance().isLogined());
        // A settings screen opened after logout has no logout row to show.
        assertFalse(shown(start(SPSettingListActivity.class), R.id.person_plain_txtv));
        // The main screen was not restarted, so these values show that logout resets the tab that
        // is already open.
        assertEquals("0", text(main, R.id.tv_fragment_personv2_baodanjifen));
        assertEquals("0", text(main, R.id.tv_fragment_personv2_gouwujuan));
        assertEquals("", text(main, R.id.tv_fragment_personv2_name));
        assertEquals("0", text(main, R.id.tv_fragment_personv2_fensi));
    }

    @Test
    public void eachEntryOpensItsScreenWithItsExtras() throws Exception {
        login("testuser01");
        SPMainActivity main = personTab();
        // The -1 default tells a missing "orderStatus" extra apart from any real status value.
        assertEquals(SPOrderUtils.OrderStatus.all.value(), opened(main, R.id.cl_fragment_personv2_order_all, SPOrderListActivity.class).getIntExtra("orderStatus", -1));
        assertEquals(SPOrderUtils.OrderStatus.waitSend.value(), opened(main, R.id.fl_fragment_personv2_daifahuo, SPOrderListActivity.class).getIntExtra("orderStatus", -1));
        Intent comments = opened(main, R.id.fl_fragment_personv2_daipingjia, SPCommentCenterActivity.class);
        // The comment center must receive all three count extras; only their presence is checked,
        // not their values.
        assertTrue(comments.hasExtra("had") && comments.hasExtra("no") && comments.hasExtra("serve"));
        opened(main, R.id.cl_fragment_personv2_accountmanager, SPCapitalManageActivityV2.class);
        opened(main, R.id.main_third_chongzhi, SPMerchantsSettledV2Activity.class);
        opened(main, R.id.tv_fragment_personv2_setting, SPSettingListActivity.class);
        assertEquals("我的名片", opened(main, R.id.ll_fragment_personv2_haibao, SPCommonWebActivity.class).getStringExtra("web_title"));
        // The finance screen gets its page index as a string extra; this entry asks for "2". In
        // `financeTabsPageTheLogAndWithdrawalsShowTheirStatus` the points entry lands on page 1.
        assertEquals("2", opened(main, R.id.fl_fragment_personv2_jianglijifen, FinancingActivity.class).getStringExtra(FinancingActivity.FINANCEINDEX));
        opened(main, R.id.fl_fragment_personv2_gouwujuanjifen, SPCouponListActivity.class);
        assertEquals("1", opened(main, R.id.fl_fragment_personv2_fensi, FocusonFansActivity.class).getStringExtra(FocusonFansActivity.FOCUSONTYPE));
        opened(main, R.id.iv_imageview_header, SPUserDetailsActivity.class);
        // The "关于我们" entry opens the web screen, and the page it loads must be the server's HTML
        // page with that heading.
        assertTrue(servedPage(opened(main, gridItem(main, R.id.fragment_personv2_review_zixunzhongxin, "关于我们"), SPCommonWebActivity.class)).contains("<h3>关于我们</h3>"));
        opened(main, gridItem(main, R.id.fragment_personv2_review_zixunzhongxin, "所有消息"), SPMessageCenterActivity.class);
        // 1 is testuser01's user id, the same id `server.store.userById(1)` reads back after the
        // profile save.
        assertEquals(1, opened(main, gridItem(main, R.id.fragment_personv2_review_bijiziliao, "我的笔记"), PersonalPageActivity.class).getIntExtra("userId", 0));
        opened(main, gridItem(main, R.id.fragment_personv2_review_yewuguanli, "业绩报告"), AwardReportActivity.class);

        // returns: only after the server accepts the token
        main.findViewById(R.id.fl_fragment_personv2_tuikuanshouhou).performClick();
        // `peekNextStartedActivity` leaves the intent in the queue, so it can poll for a start
        // that comes only after a server round trip. The single idle in `opened` would not be
        // enough here.
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent returns = shadowOf(main).getNextStartedActivity();
        assertEquals(SPCommonWebActivity.class.getName(), returns.getComponent().getClassName());
        assertTrue(servedPage(returns).contains("<h3>退款/售后</h3>"));
    }

    @Test
    public void posterShowsTheUsersShareLinkAndItsQrCode() throws Exception {
        // The poster is a web page from the server holding the user's share link as text and as a
        // QR image.
        login("testuser01");
        SPMainActivity main = personTab();
        String page = servedPage(opened(main, R.id.ll_fragment_personv2_haibao, SPCommonWebActivity.class));
        // The registration link the page is expected to embed, built from the test server's base
        // URL.
        String link = server.baseUrl() + "/index.php?m=Mobile&c=User&a=reg&agent=1";
        assertTrue(page.contains("<p>" + link + "</p>"));
        // The `(?s)` flag lets `.` match across line breaks, and the group captures the base64
        // text up to the closing quote of the data URI. If there is no match, `replaceAll` returns
        // the whole page and the base64 decode below throws.
        String png = page.replaceAll("(?s).*data:image/png;base64,([^\"]*)\".*", "$1");
        BufferedImage code = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(png)));
        // `getRGB` with scansize equal to the width gives one ARGB int per pixel in row-major
        // order, the layout that RGBLuminanceSource expects.
        int[] pixels = code.getRGB(0, 0, code.getWidth(), code.getHeight(), null, 0, code.getWidth());
        BinaryBitmap bits = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        // read as the plain code it is: a few links' codes defeat the camera-photo search
        assertEquals(link, new QRCodeReader().decode(bits, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    @Test
    public void userDetailsEditNicknameSexAndBirthdayAndSaveThemForThePersonTab() throws Exception {
        login("testuser01");
        // Built through an ActivityController rather than `personTab`, so that the test can later
        // pause and resume the main screen and make the tab reload the saved profile.
        ActivityController<SPMainActivity> tab = Robolectric.buildActivity(SPMainActivity.class, new Intent().putExtra("selectIndex", 3)).setup();
        SPMainActivity main = tab.get();
        // The header image opens the user details screen, which is filled from testuser01's stored
        // phone, nickname, sex and birthday.
        SPUserDetailsActivity details = start(SPUserDetailsActivity.class, opened(main, R.id.iv_imageview_header, SPUserDetailsActivity.class));
        assertEquals("13800000001", text(details, R.id.phone_num_txt));
        assertEquals("testuser01", text(details, R.id.nickname_txtv));
        assertEquals("男", text(details, R.id.sex_txtv));
        assertEquals("1990-01-01", text(details, R.id.birth_txtv));

        Intent genderIntent = opened(details, R.id.sex_rl, SPUserGenderActivity.class);
        // The gender picker is its own activity; choosing an option sets its result and finishes
        // it.
        SPUserGenderActivity gender = start(SPUserGenderActivity.class, genderIntent);
        click(gender, R.id.rad_female);
        assertTrue(gender.isFinishing());
        // Robolectric does not route results between activities started by hand, so the picker's
        // result is delivered to `details` the way `onActivityResult` would receive it.
        shadowOf(details).receiveResult(genderIntent, shadowOf(gender).getResultCode(), shadowOf(gender).getResultIntent());
        assertEquals("女", text(details, R.id.sex_txtv));
        // not saved yet: the profile opened again still shows the user's sex
        assertEquals("男", text(start(SPUserDetailsActivity.class), R.id.sex_txtv));

        // The nickname is edited in a generic text-area screen; its title shows which field is
        // being edited.
        Intent nicknameIntent = opened(details, R.id.nickname_rl, SPTextAreaViewActivity.class);
        SPTextAreaViewActivity nickname = start(SPTextAreaViewActivity.class, nicknameIntent);
        assertEquals("昵称", text(nickname, R.id.titlebar_title_txtv));
        type(nickname, R.id.value_edtv, "newname01");
        click(nickname, R.id.ok_btn);
        // As with the gender picker, the text screen's result is passed back to `details` by hand.
        shadowOf(details).receiveResult(nicknameIntent, shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("newname01", text(details, R.id.nickname_txtv));
        click(details, R.id.birth_rl);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so `updateDate(1992, 4, 6)` selects 6 May and the
        // label shows "1992-05-06".
        picker.updateDate(1992, 4, 6);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button's listener runs through the main looper before the label is updated.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1992-05-06", text(details, R.id.birth_txtv));
        // Both password rows open the same find-password screen.
        opened(details, R.id.modify_pwd_rl, SPFindPasswordActivity.class);
        opened(details, R.id.set_pwd_rl, SPFindPasswordActivity.class);

        // Save sends nickname, sex and birthday together in one request; nothing reached the
        // server before this, as the second details screen above showed.
        assertEquals("保存成功", toastAfter(() -> click(details, R.id.btn_save)));
        assertTrue(details.isFinishing());
        User saved = server.store.userById(1);
        // The server stores sex as a number, and 女 is saved as 2.
        assertEquals("newname01 2 1992-05-06", saved.nickname + " " + saved.sex + " " + saved.birthday);
        // Pause and resume makes the tab reload the user, and the new nickname then appears on the
        // main screen without a restart.
        tab.pause().resume();
        idleUntil(() -> text(main, R.id.tv_fragment_personv2_name).equals("newname01"));
        // Tears down the controller-built screen, since it was not created through the inherited
        // `start`.
        tab.pause().stop().destroy();
    }

    @Test
    public void allMessagesListThePushMessagesReceived() throws Exception {
        login("testuser01");
        SPMainActivity main = personTab();
        // Package and category are set to the app's own package so that the app's push receiver
        // matches the broadcast; the extras carry the title and the body.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(main.getPackageName()).addCategory(main.getPackageName());
        main.sendBroadcast(push.putExtra(JPushInterface.EXTRA_TITLE, "发货通知").putExtra(JPushInterface.EXTRA_MESSAGE, "您的订单已发货"));
        // Delivers the broadcast before the message center is opened, so the stored message is
        // already there.
        shadowOf(Looper.getMainLooper()).idle();
        SPMessageCenterActivity all = start(SPMessageCenterActivity.class, opened(main, gridItem(main, R.id.fragment_personv2_review_zixunzhongxin, "所有消息"), SPMessageCenterActivity.class));
        ListView list = (ListView) all.findViewById(R.id.push_message_listv);
        // The list adapter's items are maps, and the newest push is at position 0 with its body
        // under "content".
        assertEquals("您的订单已发货", ((Map<?, ?>) list.getAdapter().getItem(0)).get("content"));
    }

    @Test
    public void couponsShowTabsOverTheUsersCoupons() throws Exception {
        login("testuser01");
        SPMainActivity main = personTab();
        SPCouponListActivity coupons = start(SPCouponListActivity.class, opened(main, R.id.fl_fragment_personv2_gouwujuanjifen, SPCouponListActivity.class));
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.coupon_view_pager);
        // The coupon screen has three tabs over the same user's coupons.
        assertEquals(3, pager.getAdapter().getCount());
        // `rows` on the pager reads the first attached page's recycler, which must end up holding
        // testuser01's 2 coupons.
        idleUntil(() -> rows(coupons, R.id.coupon_view_pager) == 2);
    }

    @Test
    public void pointsExchangeChecksPasswordAndBalanceAndMovesThePoints() throws Exception {
        login("testuser01");
        SPMainActivity main = personTab();
        SPCapitalManageActivityV2 capital = start(SPCapitalManageActivityV2.class, opened(main, R.id.cl_fragment_personv2_accountmanager, SPCapitalManageActivityV2.class));
        // The capital screen loads the same three balances that the person tab shows.
        idleUntil(() -> text(capital, R.id.tv_capitalmanager_baodan).equals("500.00"));
        assertEquals("300.00", text(capital, R.id.tv_capitalmanager_jiangli));
        assertEquals("120.00", text(capital, R.id.tv_capitalmanager_gouwu));

        IntegrationExChangeActivity exchange = start(IntegrationExChangeActivity.class, opened(capital, R.id.bt_cpitalmanager_jifenhuzhuan, IntegrationExChangeActivity.class));
        Intent toReport = opened(exchange, R.id.ll_integrationexchange_jifen, DeclarationChangeActivity.class);
        // This entry opens the exchange screen in the mode marked by the string "10", a rate of 1
        // point to 1 报单积分 against the 300.00 balance.
        assertEquals("10", toReport.getStringExtra("status"));
        DeclarationChangeActivity change = start(DeclarationChangeActivity.class, toReport);
        idleUntil(() -> text(change, R.id.tv_declaration_change_rate).equals("1积分=1报单积分")
                && text(change, R.id.tv_declaration_yue).equals("300.00"));

        type(change, R.id.et_declaration_change_num, "100");
        type(change, R.id.et_declaration_change_pass, "654321");
        // The password is checked on the server: a wrong one gets the "密码错误" toast and moves
        // nothing.
        assertEquals("密码错误", toastAfter(() -> click(change, R.id.bt_declaration_change)));
        type(change, R.id.et_declaration_change_num, "1000");
        type(change, R.id.et_declaration_change_pass, "123456");
        // 1000 is more than the 300.00 balance, so the request is refused with a balance toast.
        assertEquals("奖励积分余额不足", toastAfter(() -> click(change, R.id.bt_declaration_change)));
        // With two decimals already typed, the amount filter still accepts a digit in front:
        // inserting "1" at 0 turns "1.23" into "11.23".
        type(change, R.id.et_declaration_change_num, "1.23");   // two decimals: the integer part still takes a digit
        ((android.widget.EditText) change.findViewById(R.id.et_declaration_change_num)).getText().insert(0, "1");
        assertEquals("11.23", text(change, R.id.et_declaration_change_num));
        type(change, R.id.et_declaration_change_num, "100");
        // A valid amount of 100 succeeds and closes the screen.
        assertEquals("操作成功", toastAfter(() -> click(change, R.id.bt_declaration_change)));
        assertTrue(change.isFinishing());

        SPCapitalManageActivityV2 again = start(SPCapitalManageActivityV2.class);
        // The balances are read again from the server: 500 + 100 = 600.00 报单 and 300 − 100 =
        // 200.00 left in the other account.
        idleUntil(() -> text(again, R.id.tv_capitalmanager_baodan).equals("600.00"));
        assertEquals("200.00", text(again, R.id.tv_capitalmanager_jiangli));

        // 报单 -> 购物 at rate 2
        DeclarationChangeActivity shop = start(DeclarationChangeActivity.class, opened(exchange, R.id.ll_integrationexchange_baodan, DeclarationChangeActivity.class));
        // At rate 2, 50 points add 100 to the shopping account: 120 + 100 = 220.00.
        type(shop, R.id.et_declaration_change_num, "50");
        type(shop, R.id.et_declaration_change_pass, "123456");
        assertEquals("操作成功", toastAfter(() -> click(shop, R.id.bt_declaration_change)));
        SPCapitalManageActivityV2 last = start(SPCapitalManageActivityV2.class);
        idleUntil(() -> text(last, R.id.tv_capitalmanager_gouwu).equals("220.00"));
    }

    @Test
    public void financeTabsPageTheLogAndWithdrawalsShowTheirStatus() throws Exception {
        login("testuser01");
        SPMainActivity main = personTab();
        // The points entry opens the finance screen on its log page, index 1 of four.
        FinancingActivity finance = start(FinancingActivity.class, opened(main, R.id.fl_fragment_personv2_baodanjifen, FinancingActivity.class));
        ViewPager pager = (ViewPager) finance.findViewById(R.id.financing_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The fragment for page 1 is taken from the pager's adapter and its view searched for the
        // log list; this needs the page to be created already.
        RecyclerView log = findRecycler((ViewGroup) ((FinancingFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1)).getView());
        idleUntil(() -> log.getAdapter().getItemCount() == 1);
        // Robolectric lays out nothing on its own, so an explicit measure and layout is needed
        // before `getChildAt(0)` returns a row.
        log.measure(0, 0);
        log.layout(0, 0, 1080, 1920);
        // The one log line so far is testuser01's starting 500.00.
        assertEquals("500.00", ((TextView) log.getChildAt(0).findViewById(R.id.tv_financing_money)).getText().toString());

        SPCapitalManageActivityV2 capital = start(SPCapitalManageActivityV2.class);
        WithdrawRecordActivity records = start(WithdrawRecordActivity.class, opened(capital, R.id.csl_capitalmanager_tixianjilu, WithdrawRecordActivity.class));
        // testuser01 has three withdrawals, and the first row is the one still pending.
        idleUntil(() -> rows(records, R.id.withdrawv2_recyclerview) == 3);
        RecyclerView rv = findRecycler((ViewGroup) records.findViewById(R.id.withdrawv2_recyclerview));
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        assertEquals("申请中", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_withdraw_ordre_status)).getText().toString());
        assertEquals("100.00", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_withdraw_money)).getText().toString());
        assertEquals("付款成功", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_withdraw_ordre_status)).getText().toString());
        assertEquals("审核失败", ((TextView) rv.getChildAt(2).findViewById(R.id.tv_withdraw_ordre_status)).getText().toString());

        // The withdraw button opens an error screen, whose button leads to bank card setup.
        WithdrawErrorActivity withdraw = start(WithdrawErrorActivity.class, opened(capital, R.id.bt_cpitalmanager_tixian, WithdrawErrorActivity.class));
        BankCardSettingActivity card = start(BankCardSettingActivity.class, opened(withdraw, R.id.bt_withdraw_error, BankCardSettingActivity.class));
        click(card, R.id.bt_bank_card_setting_code);
        // Asking for a code disables the button while the code is pending.
        assertFalse(card.findViewById(R.id.bt_bank_card_setting_code).isEnabled());
        // Polls the server until it has recorded a code for testuser01's phone, so the request has
        // completed before the server is stopped.
        idleUntil(() -> server.lastCode("13800000001", "-1") != null);

        // offline: a failed load-more is asked for again and a failed refresh stops spinning; a code not sent frees its button
        server.stop();
        // With the server down, a failed load-more leaves `currentPage` at 1, so the next pull
        // asks for the same page again.
        toastAfter(records::onLoadMore);
        assertEquals(1, (int) ReflectionHelpers.getField(records, "currentPage"));
        toastAfter(records::onRefresh);
        // A failed refresh must stop the spinner instead of leaving it running.
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) records.findViewById(R.id.super_refresh_swipe)).isRefreshing());
        BankCardSettingActivity offline = start(BankCardSettingActivity.class);
        // A code request that fails re-enables the button so that it can be tried again.
        toastAfter(() -> click(offline, R.id.bt_bank_card_setting_code));
        assertTrue(offline.findViewById(R.id.bt_bank_card_setting_code).isEnabled());
    }

    @Test
    public void financeLogFiltersByAccountAndPages() throws Exception {
        login("testuser01");
        // eleven exchanges: 22 log lines, 11 of them on 报单积分
        for (int i = 0; i < 11; i++) {
            final boolean[] done = {false};
            SPUserRequest.readChangeIntegral(1, "1", "123456", new SPSuccessListener() {
                @Override
                public void onRespone(String msg, Object obj) {
                    done[0] = true;
                }
            }, new SPFailuredListener() {
                @Override
                public void onRespone(String msg, int code) {
                    throw new AssertionError(msg);
                }
            });
            idleUntil(() -> done[0]);
        }
        FinancingActivity finance = start(FinancingActivity.class, new Intent().putExtra(FinancingActivity.FINANCEINDEX, "1"));
        ViewPager pager = (ViewPager) finance.findViewById(R.id.financing_viewpager);
        FinancingFragment report = (FinancingFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Polls until the fragment has a view and the first page of 10 is loaded.
        idleUntil(() -> report.getView() != null && findRecycler((ViewGroup) report.getView()).getAdapter().getItemCount() == 10);
        // a pull up that fails ends its footer; the next pull asks for the same page again
        View list = report.getView().findViewById(R.id.financing_fragment_recyclerview);
        // Keeps the server's own log handler, fetched from its private route map under the
        // lower-case key, so it can be put back after the failure.
        stubs.server.Handler logs = ReflectionHelpers.<Map<String, stubs.server.Handler>>getField(server, "routes").get("api/user/getintegrallog");
        // Every log request now fails with code -1 and the message that the toast must show.
        server.route("api/user/getIntegralLog", r -> {
            throw new stubs.server.ApiError(-1, "服务器繁忙");
        });
        assertEquals("服务器繁忙", toastAfter(() -> pullUp(list)));
        server.route("api/user/getIntegralLog", logs);
        // With the handler restored, the next pull asks for page two again and adds the last 2
        // entries: 10 + 2 = 12.
        pullUp(list);
        idleUntil(() -> findRecycler((ViewGroup) report.getView()).getAdapter().getItemCount() == 12);
    }

    /** Scrolls the log to its end and pulls up there. */
    private static void pullUp(View list) {
        // Scrolls by far more than the list's height, so the list ends at its bottom wherever it
        // started.
        findRecycler((ViewGroup) list).scrollBy(0, 100000);
        // Lets the scroll settle on the main looper before the touch starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        // A press at y 4000 followed by a move to y 0 is a 4000-pixel upward drag on the outer
        // layout, which it takes as a pull-up at the end of the list.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 4000, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 0, 0, 0));
    }

    @Test
    public void membershipStepsCheckEachInputAndCreateTheAccount() throws Exception {
        // Adds a user whose account is "PS" + "taken01", so typing "taken01" under the "PS" prefix
        // runs into an existing name.
        User taken = server.store.addUser("13800000009");
        taken.nickname = "PStaken01";
        login("testuser01");
        SPMainActivity main = personTab();
        SPMerchantsSettledV2Activity settled = start(SPMerchantsSettledV2Activity.class, opened(main, R.id.main_third_chongzhi, SPMerchantsSettledV2Activity.class));
        // The screen loads testuser01's state and marks the package as already bought before the
        // open button is used.
        idleUntil(() -> text(settled, R.id.bt_merchants_settledv2_goumai).equals("已购买"));
        Intent toFirst = opened(settled, R.id.bt_merchants_settledv2_kaitong, SPMembershipFirstActivity.class);

        SPMembershipFirstActivity first = start(SPMembershipFirstActivity.class, toFirst);
        assertEquals("13800000001", text(first, R.id.tv_membership_first_phone));
        View next1 = first.findViewById(R.id.membership_nextbtn);
        // The first step rejects "Tom" as a name and shows the account notice.
        type(first, R.id.et_membership_first_account, "Tom");
        type(first, R.id.et_membership_first_idCard, "11010519491231002X");
        assertTrue(shown(first, R.id.tv_membership_notice_first_account));
        assertFalse(next1.isEnabled());
        type(first, R.id.et_membership_first_account, "张三");
        // This id differs from the accepted one only in its last character, and it is rejected
        // with the id notice.
        type(first, R.id.et_membership_first_idCard, "110105194912310021");
        assertTrue(shown(first, R.id.tv_membership_notice_first_idCard));
        assertFalse(next1.isEnabled());
        type(first, R.id.et_membership_first_idCard, "11010519491231002X");
        assertTrue(next1.isEnabled());

        SPMembershipSecondActivity second = start(SPMembershipSecondActivity.class, opened(first, next1, SPMembershipSecondActivity.class));
        // The second step shows the account prefix that the server sent.
        assertEquals("PS", text(second, R.id.tv_membership_second_prefixx));
        View next2 = second.findViewById(R.id.membership_nextbtn);
        type(second, R.id.et_membership_second_account_password, "abc123");
        type(second, R.id.et_membership_second_account_agapassword, "abc123");
        // "abc" is rejected as an account name at once, before any server check.
        type(second, R.id.et_membership_second_account, "abc");
        assertTrue(shown(second, R.id.tv_membership_notice_second_account));
        type(second, R.id.et_membership_second_account, "newacct01");
        // Whether a name is free is checked on the server, so the button is only enabled after the
        // answer arrives.
        idleUntil(next2::isEnabled);
        // a taken name typed while a free one is checked: unchecked at once, then checked, the error icon and notice replace the tick
        type(second, R.id.et_membership_second_account, "newacct02");
        type(second, R.id.et_membership_second_account, "taken01");
        assertFalse(next2.isEnabled());
        // Polls the screen's `isCheckingName` flag until the check for "taken01" has answered.
        // Typing again cleared the earlier result, so "newacct02" never enables the button.
        idleUntil(() -> !(Boolean) ReflectionHelpers.getField(second, "isCheckingName"));
        assertFalse(next2.isEnabled());
        assertTrue(shown(second, R.id.tv_membership_notice_second_account));
        ImageView icon = (ImageView) second.findViewById(R.id.iv_membership_second_account_error);
        // The icon must be built from the error drawable rather than the tick.
        assertEquals(R.drawable.icon_member_error, shadowOf(icon.getDrawable()).getCreatedFromResId());
        type(second, R.id.et_membership_second_account, "newacct01");
        idleUntil(next2::isEnabled);
        // A repeated password that does not match shows its notice and disables the button until
        // it matches.
        type(second, R.id.et_membership_second_account_agapassword, "abc124");
        assertTrue(shown(second, R.id.tv_membership_notice_second_account_agapassword));
        assertFalse(next2.isEnabled());
        type(second, R.id.et_membership_second_account_agapassword, "abc123");
        assertTrue(next2.isEnabled());

        Intent toThird = opened(second, next2, SPMembershipThirdActivity.class);
        SPMembershipThirdActivity third = start(SPMembershipThirdActivity.class, toThird);
        assertEquals("张三", text(third, R.id.tv_membership_third_account));
        // The third step shows the name from step one and the account with its prefix.
        assertEquals("PSnewacct01", text(third, R.id.tv_membership_third_prefixaccount));
        assertEquals("申请会员成功", toastAfter(() -> click(third, R.id.membership_nextbtn)));
        assertTrue(third.isFinishing());
        User member = server.store.userByNickname("PSnewacct01");
        assertNotNull(member);
        // The server stores the new member's password hashed with the same `md5WithAuthCode` used
        // to log in.
        assertEquals(SPUtils.md5WithAuthCode("abc123"), member.password);
    }

    @Test
    public void packagesComeFromTheServerAndATapOpensTheProduct() throws Exception {
        // testuser02 is used because this test needs an account that has not bought a package.
        login("testuser02");
        SPMainActivity main = personTab();
        // for a user without a stored phone the answer has no mobile
        server.route("api/LevelMeal/getLevelArticle", r -> Map.of("contents", "<p>套餐</p>", "need_buy_meal", 1, "prefix", "PS"));
        SPMerchantsSettledV2Activity settled = start(SPMerchantsSettledV2Activity.class, opened(main, R.id.main_third_chongzhi, SPMerchantsSettledV2Activity.class));
        // the level article's answer arms the button
        idleUntil(() -> settled.findViewById(R.id.bt_merchants_settledv2_goumai).hasOnClickListeners());
        assertEquals("去购买", text(settled, R.id.bt_merchants_settledv2_goumai));
        SetmealActivity meal = start(SetmealActivity.class, opened(settled, R.id.bt_merchants_settledv2_goumai, SetmealActivity.class));
        // Five rows come back in total, header rows included.
        idleUntil(() -> rows(meal, R.id.setmeal_reclerview) == 5);
        RecyclerView rv = (RecyclerView) meal.findViewById(R.id.setmeal_reclerview);
        rv.measure(0, 0);
        // A taller layout than in the other tests, so the rows being checked are attached.
        rv.layout(0, 0, 1080, 4000);
        // Row 0 is a package header; row 1 is a product whose image opens the product page.
        assertEquals("-  银卡套餐  -", ((TextView) rv.getChildAt(0).findViewById(R.id.setmeal_item_setmeal_header_title)).getText().toString());
        Intent product = opened(meal, rv.getChildAt(1).findViewById(R.id.product_pic_imgv), SPProductDetailActivity.class);
        SPProductDetailActivity detail = start(SPProductDetailActivity.class, product);
        // The product loads asynchronously, so the test polls until a name is shown and then
        // checks name and price together.
        idleUntil(() -> !text(detail, R.id.product_detail_name_txtv).isEmpty());
        assertEquals("银卡会员礼包A ¥299.00", text(detail, R.id.product_detail_name_txtv) + " " + text(detail, R.id.product_detail_price_txtv));
    }

    @Test
    public void awardReportOpensWithItsTwoTabs() throws Exception {
        login("testuser01");
        SPMainActivity main = personTab();
        AwardReportActivity report = start(AwardReportActivity.class, opened(main, gridItem(main, R.id.fragment_personv2_review_yewuguanli, "业绩报告"), AwardReportActivity.class));
        ViewPager pager = (ViewPager) report.findViewById(R.id.award_report_viewpager);
        // The report screen has two tabs under its own title.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("奖励报告", text(report, R.id.titlebar_title_txtv));
    }
}
