/*
 * Holds the withdraw test plus helpers reused by the other tests. loginAs logs a user in through
 * the app's own login request, captchaShown waits for the n-th captcha image, and recycler finds a
 * RecyclerView nested in a view group. The test walks the withdraw form through a missing amount,
 * a wrong captcha, an amount above the balance, and finally a valid amount. It then reads the new
 * balance, the frozen amount and the withdraw record list.
 */
package com.pelsanor.mall.activity.person.catipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.WithdrawRecordActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;

import org.junit.Test;

import stubs.server.BindingsApi;

public class SPWithdrawActivityTest extends MallTestBase {

    /** Logs in a seeded user (password 123456) through the app's login call. */
    public static void loginAs(String account) throws Exception {
        SPMobileApplication.getInstance().setLoginUser(null);   // else the wait below ends at once
        // The password goes through SPUtils.md5WithAuthCode before the request, and the success
        // listener stores the returned SPUser as the login user.
        SPUserRequest.toLoginFromUser(account, SPUtils.md5WithAuthCode("123456"), "", "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object response) {
                SPMobileApplication.getInstance().setLoginUser((SPUser) response);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorCode) {
                // A failed login throws an AssertionError carrying the failure message.
                throw new AssertionError(msg);
            }
        });
        // Login completes asynchronously, so this waits until the success listener has set the
        // user.
        idleUntil(() -> SPMobileApplication.getInstance().isLogined());
    }

    /** Waits for the captcha number n (from 1) to show and answers its text. */
    public static String captchaShown(Activity a, int n) {
        // Captchas drawn are counted on the server's store. Waiting for at least n means the n-th
        // one has been made, and the drawable wait means the screen has shown an image.
        BindingsApi api = BindingsApi.of(server.store);
        idleUntil(() -> api.captchasDrawn() >= n);
        ImageView image = (ImageView) a.findViewById(R.id.txt_rand_code);
        idleUntil(() -> image.getDrawable() != null);
        // Returns the latest captcha's text, which after the waits is the n-th one as long as no
        // further captcha was drawn in between.
        return api.lastCaptcha();
    }

    @Test
    public void withdrawIsCheckedAgainstTheBalanceAndFreezesIt() throws Exception {
        loginAs("testuser01");  // balance 100.00
        SPWithdrawActivity w = start(SPWithdrawActivity.class);
        String captcha = captchaShown(w, 1);
        type(w, R.id.txt_withdraw_card_number, "6222020000000000001");
        type(w, R.id.txt_withdraw_card_ower, "张三");
        assertEquals("请输入提现金额", toastAfter(() -> click(w, R.id.btn_submit)));
        type(w, R.id.txt_withdraw_bank_balance, "500");
        type(w, R.id.txt_withdraw_bank, "中国银行");
        // A code that is certain to be wrong: 1111 when the real captcha is 0000, otherwise 0000.
        type(w, R.id.txt_withdraw_code, captcha.equals("0000") ? "1111" : "0000");
        assertEquals("图形验证码错误", toastAfter(() -> click(w, R.id.btn_submit)));

        // After the rejected code a second captcha is drawn, and its text is entered here.
        type(w, R.id.txt_withdraw_code, captchaShown(w, 2));
        assertEquals("余额不足", toastAfter(() -> click(w, R.id.btn_submit)));
        // The refusal for too large an amount keeps the screen open.
        assertFalse(w.isFinishing());

        type(w, R.id.txt_withdraw_bank_balance, "30");
        // The insufficient-balance refusal is followed by a third captcha, which this valid
        // attempt answers.
        type(w, R.id.txt_withdraw_code, captchaShown(w, 3));
        assertEquals("提现申请已提交", toastAfter(() -> click(w, R.id.btn_submit)));
        assertTrue(w.isFinishing());

        // the amount leaves the balance and stays frozen (with the seeded pending 100.00) until handled
        SPCapitalManageActivity c = start(SPCapitalManageActivity.class);
        // Starting from 100.00 with 30.00 withdrawn, the balance reads ¥70.00 and the frozen
        // amount ¥130.00, the pending 100.00 plus the new 30.00.
        idleUntil(() -> text(c, R.id.txt_balance_value).equals("¥70.00"));
        assertEquals("¥130.00", text(c, R.id.txt_frozen_balance));

        // the withdraw record list shows the request first
        WithdrawRecordActivity records = start(WithdrawRecordActivity.class);
        RecyclerView list = recycler((ViewGroup) records.findViewById(R.id.withdrawv2_recyclerview));
        // Four records: the new request plus three already held for the user.
        idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // The list is measured and laid out by hand so that getChildAt(0) returns a bound row;
        // without a layout pass it has no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("申请中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_withdraw_ordre_status)).getText().toString());
        assertEquals("30.00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_withdraw_money)).getText().toString());
    }

    /**
     * Depth-first search returning the first RecyclerView under group, or null when there is none.
     */
    public static RecyclerView recycler(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View c = group.getChildAt(i);
            if (c instanceof RecyclerView) return (RecyclerView) c;
            // A nested match is searched for twice, once to test for it and once to return it.
            if (c instanceof ViewGroup && recycler((ViewGroup) c) != null) return recycler((ViewGroup) c);
        }
        return null;
    }
}
