/*
 * Tests the newer password-reset screen, SPFindPasswordActivityV2, against the stub server shared
 * through MallTestBase. The helpers open the screen from the login page, fetch the SMS code the
 * server recorded for PHONE, and try a password login to read its toast. One test resets the
 * password and checks which password logs in afterwards. The other checks the inline errors and
 * shows that a wrong code leaves the password unchanged.
 */
package com.pelsanor.mall.activity.person.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;

import org.junit.Test;

public class FindPasswordTest extends MallTestBase {
    /**
     * The account every helper and test works on; the reset and the later logins all use this
     * number.
     */
    private static final String PHONE = "13800000001";

    /**
     * Reaches the reset screen the way a user would: switch the login page to account mode, tap
     * "forget password", then check which activity was asked for. It returns that activity,
     * started with the captured intent.
     */
    private SPFindPasswordActivityV2 openFromLogin() {
        SPLoginActivityV2 login = start(SPLoginActivityV2.class);
        click(login, R.id.iv_login_user);
        click(login, R.id.tv_login_forgetpassword);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SPFindPasswordActivityV2.class.getName(), next.getComponent().getClassName());
        return start(SPFindPasswordActivityV2.class, next);
    }

    /**
     * Types PHONE, asks for a code, then waits until the stub server has recorded one for PHONE
     * under "2". It returns that code.
     */
    private String sendCode(SPFindPasswordActivityV2 find) {
        type(find, R.id.et_findpassword_phone, PHONE);
        click(find, R.id.bt_findpassword_sendcode);
        idleUntil(() -> server.lastCode(PHONE, "2") != null);
        return server.lastCode(PHONE, "2");
    }

    /**
     * Starts a fresh login page for each try and logs in as PHONE with the given password. It
     * returns the toast, so callers can tell a rejected password from a successful login.
     */
    private String loginToast(String password) {
        SPLoginActivityV2 login = start(SPLoginActivityV2.class);
        click(login, R.id.iv_login_user);
        type(login, R.id.et_login_account_password, password);
        type(login, R.id.et_login_account, PHONE);
        // The login button may become enabled only after the main looper runs, so the click waits
        // for it.
        idleUntil(login.findViewById(R.id.membership_nextbtn)::isEnabled);
        return toastAfter(() -> click(login, R.id.membership_nextbtn));
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() {
        SPFindPasswordActivityV2 find = openFromLogin();
        // The code from sendCode plus two matching passwords of eight characters are enough to
        // enable the submit button.
        type(find, R.id.et_findpassword_phone_code, sendCode(find));
        type(find, R.id.et_membership_second_account_password, "newpass88");
        type(find, R.id.et_membership_second_account_agapassword, "newpass88");
        assertTrue(find.findViewById(R.id.findpassword_nextbtn).isEnabled());

        assertEquals("修改成功", toastAfter(() -> click(find, R.id.findpassword_nextbtn)));
        assertTrue(find.isFinishing());
        // The reset is checked through the server: the old password "123456" is now refused and
        // the new one accepted.
        assertEquals("密码错误", loginToast("123456"));
        assertEquals("登录成功", loginToast("newpass88"));
    }

    @Test
    public void mismatchedPasswordsAndWrongCodeShowTheirErrors() {
        // Started directly, not through openFromLogin; the error checks do not depend on how the
        // screen was reached.
        SPFindPasswordActivityV2 find = start(SPFindPasswordActivityV2.class);
        String code = sendCode(find);
        type(find, R.id.et_findpassword_phone_code, code);
        type(find, R.id.et_membership_second_account_password, "newpass88");
        type(find, R.id.et_membership_second_account_agapassword, "newpass99");
        // With "newpass88" and "newpass99" the mismatch notice and the error icon both appear, and
        // submit stays disabled.
        assertTrue(shown(find, R.id.tv_membership_notice_second_account_agapassword));
        assertTrue(shown(find, R.id.iv_membership_second_account_agapassword_error));
        assertFalse(find.findViewById(R.id.findpassword_nextbtn).isEnabled());

        // A three-character password brings up the first field's own notice.
        type(find, R.id.et_membership_second_account_password, "abc");
        assertTrue(shown(find, R.id.tv_membership_second_account_password));

        type(find, R.id.et_membership_second_account_password, "newpass88");
        type(find, R.id.et_membership_second_account_agapassword, "newpass88");
        // Makes sure the typed code differs from the real one: if the server sent "000000" it
        // types "111111", otherwise "000000".
        type(find, R.id.et_findpassword_phone_code, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(find, R.id.findpassword_nextbtn)));
        assertTrue(shown(find, R.id.tv_findpassword_phone_code_error));
        assertEquals("验证码错误", text(find, R.id.tv_findpassword_phone_code_error));
        assertFalse(find.isFinishing());
        // The failed reset left the old password in place, so "newpass88" is still refused.
        assertEquals("密码错误", loginToast("newpass88"));
    }
}
