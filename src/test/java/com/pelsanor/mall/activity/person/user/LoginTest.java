/*
 * Tests the newer login screen, SPLoginActivityV2, in its two modes: phone with SMS code, and
 * account name with password. Each test reads the result from the toast, from whether
 * SPMobileApplication reports a login, and from the next started activity. The account tests also
 * check the error marks next to the fields.
 */
package com.pelsanor.mall.activity.person.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.global.SPSaveData;

import org.junit.Test;

public class LoginTest extends MallTestBase {

    /**
     * A successful login moves on to SPMainActivity; this reads the next intent the login page
     * started.
     */
    private static void assertWentToMain(SPLoginActivityV2 login) {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SPMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void phoneAndSmsCodeLogsIn() {
        SPLoginActivityV2 login = start(SPLoginActivityV2.class);
        type(login, R.id.et_login_phone, "13800000002");
        click(login, R.id.bt_login_sendcode);
        // The code is fetched from the stub server under "6" and typed back in, which enables the
        // login button.
        idleUntil(() -> server.lastCode("13800000002", "6") != null);
        type(login, R.id.et_login_phone_code, server.lastCode("13800000002", "6"));
        assertTrue(login.findViewById(R.id.membership_nextbtn).isEnabled());

        assertEquals("登录成功", toastAfter(() -> click(login, R.id.membership_nextbtn)));
        // The logged-in user id "2" is held by the application and also saved in SPSaveData under
        // "userId".
        assertEquals("2", SPMobileApplication.getInstance().getLoginUser().getUserID());
        assertEquals("2", SPSaveData.getString(login, "userId"));
        assertWentToMain(login);
    }

    @Test
    public void wrongPhoneCodeIsRefused() {
        SPLoginActivityV2 login = start(SPLoginActivityV2.class);
        type(login, R.id.et_login_phone, "13800000002");
        // "000000x" is refused with the code error; no login is recorded and no activity is
        // started.
        type(login, R.id.et_login_phone_code, "000000x");
        assertEquals("验证码错误", toastAfter(() -> click(login, R.id.membership_nextbtn)));
        assertFalse(SPMobileApplication.getInstance().isLogined());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void existingAccountNameEnablesLoginAndPasswordIsChecked() {
        SPLoginActivityV2 login = start(SPLoginActivityV2.class);
        // The user icon switches to account mode and hides the phone layout completely (GONE).
        click(login, R.id.iv_login_user);
        assertTrue(shown(login, R.id.csl_login_user));
        assertEquals(View.GONE, login.findViewById(R.id.csl_login_phone).getVisibility());

        type(login, R.id.et_login_account_password, "654321");
        type(login, R.id.et_login_account, "testuser01");
        View button = login.findViewById(R.id.membership_nextbtn);
        // The password is typed first, then the account. The button is awaited because it enables
        // only once the account name has been checked.
        idleUntil(button::isEnabled);
        // The account error mark is visible for an existing name too; the unknown-name test tells
        // the cases apart by the mark's drawable.
        assertTrue(shown(login, R.id.iv_membership_first_account_error));

        assertEquals("密码错误", toastAfter(() -> click(login, R.id.membership_nextbtn)));
        assertTrue(shown(login, R.id.iv_membership_first_password_error));
        assertFalse(SPMobileApplication.getInstance().isLogined());

        // Typing a new password hides the password error mark from the failed attempt.
        type(login, R.id.et_login_account_password, "123456");
        assertFalse(shown(login, R.id.iv_membership_first_password_error));
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.membership_nextbtn)));
        assertEquals("1", SPMobileApplication.getInstance().getLoginUser().getUserID());
        assertWentToMain(login);
    }

    @Test
    public void unknownOrShortAccountNameKeepsLoginDisabled() {
        SPLoginActivityV2 login = start(SPLoginActivityV2.class);
        click(login, R.id.iv_login_user);
        type(login, R.id.et_login_account_password, "123456");
        type(login, R.id.et_login_account, "nosuchuser");
        idleUntil(() -> shown(login, R.id.iv_membership_first_account_error));
        ImageView mark = (ImageView) login.findViewById(R.id.iv_membership_first_account_error);
        // The mark's drawable is compared by the resource it was created from, icon_member_error.
        assertEquals(R.drawable.icon_member_error, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertFalse(login.findViewById(R.id.membership_nextbtn).isEnabled());

        // A three-character name gets the same error drawable and keeps login disabled.
        type(login, R.id.et_login_account, "abc");
        assertEquals(R.drawable.icon_member_error, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertFalse(login.findViewById(R.id.membership_nextbtn).isEnabled());
    }
}
