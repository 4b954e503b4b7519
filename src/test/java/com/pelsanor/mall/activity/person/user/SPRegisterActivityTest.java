/*
 * Tests the older registration screen, SPRegisterActivity. It uses an SMS code, a password typed
 * twice and a picture code. The test moves through the checks in order, draws a new picture after
 * each failed attempt, registers, then logs in again with the new password through the older login
 * screen.
 */
package com.pelsanor.mall.activity.person.user;

import static com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest.captchaShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.global.SPMobileApplication;

import org.junit.Test;

public class SPRegisterActivityTest extends MallTestBase {

    @Test
    public void registersWithSmsCodePasswordsAndCaptcha() {
        SPRegisterActivity reg = start(SPRegisterActivity.class);
        String captcha = captchaShown(reg, 1);
        type(reg, R.id.phone_num_edtv, "13900000009");
        // The code sent to 13900000009 is read from the stub server under "6".
        assertEquals("验证码已发送", toastAfter(() -> click(reg, R.id.send_code_btn)));
        String code = server.lastCode("13900000009", "6");
        type(reg, R.id.check_code_edtv, code);
        type(reg, R.id.password_edtv, "abcdef");
        type(reg, R.id.repassword_edtv, "abcdeg");
        // The password mismatch is reported before the missing picture code.
        assertEquals("两次密码不一致", toastAfter(() -> click(reg, R.id.submit_btn)));
        type(reg, R.id.repassword_edtv, "abcdef");
        assertEquals("图形验证码不能为空", toastAfter(() -> click(reg, R.id.submit_btn)));

        // a wrong picture code is refused and a new picture drawn
        type(reg, R.id.validate_code_edtv, captcha.equals("0000") ? "1111" : "0000");
        assertEquals("图形验证码错误", toastAfter(() -> click(reg, R.id.submit_btn)));
        captcha = captchaShown(reg, 2);
        type(reg, R.id.validate_code_edtv, captcha);
        // The picture code is now right, so the wrong SMS code is the error reported.
        type(reg, R.id.check_code_edtv, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(() -> click(reg, R.id.submit_btn)));
        assertFalse(SPMobileApplication.getInstance().isLogined());

        type(reg, R.id.validate_code_edtv, captchaShown(reg, 3));
        type(reg, R.id.check_code_edtv, code);
        assertEquals("注册成功", toastAfter(() -> click(reg, R.id.submit_btn)));
        assertEquals("13900000009", SPMobileApplication.getInstance().getLoginUser().getMobile());
        assertTrue(reg.isFinishing());

        // the new account logs in with its password
        SPMobileApplication.getInstance().setLoginUser(null);
        SPLoginActivity login = start(SPLoginActivity.class);
        type(login, R.id.edit_phone_num, "13900000009");
        type(login, R.id.edit_password, "abcdef");
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.btn_login)));
        // The new account's id is not "1", the id of the existing test account.
        assertNotEquals("1", SPMobileApplication.getInstance().getLoginUser().getUserID());
    }
}
