/*
 * Tests the older three-step password reset, SPFindPasswordActivity. The steps are: account name
 * with picture code, then SMS code, then new password. The test checks each step's refusals,
 * confirms the new password through the older login screen, and checks which layout is shown at
 * each step.
 */
package com.pelsanor.mall.activity.person.user;

import static com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest.captchaShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.global.SPMobileApplication;

import org.junit.Test;

public class SPFindPasswordActivityTest extends MallTestBase {

    @Test
    public void threeStepsSetANewPassword() {
        SPFindPasswordActivity f = start(SPFindPasswordActivity.class);
        assertTrue(shown(f, R.id.layout_first));
        // captchaShown reads the picture code on screen. It is called again before each new
        // attempt, with 1, 2 and 3.
        String captcha = captchaShown(f, 1);
        type(f, R.id.account_name, "testuser02");
        type(f, R.id.check_code_edtv, captcha.equals("0000") ? "1111" : "0000");
        assertEquals("图形验证码错误", toastAfter(() -> click(f, R.id.btn_first_next)));
        type(f, R.id.account_name, "nobody");
        type(f, R.id.check_code_edtv, captchaShown(f, 2));
        assertEquals("账号不存在", toastAfter(() -> click(f, R.id.btn_first_next)));

        type(f, R.id.account_name, "testuser02");
        type(f, R.id.check_code_edtv, captchaShown(f, 3));
        click(f, R.id.btn_first_next);
        idleUntil(() -> shown(f, R.id.layout_second));
        // The second step shows the account's phone number masked: 13800000002 becomes
        // "138****0002".
        assertEquals("138****0002", text(f, R.id.txt_phone_number));
        assertEquals("验证码不能为空", toastAfter(() -> click(f, R.id.btn_second_next)));
        assertEquals("验证码已发送", toastAfter(() -> click(f, R.id.btn_verification_code)));
        String code = server.lastCode("13800000002", "2");

        // Step two accepts a wrong code without checking it. The code is refused only at "done",
        // which sends the user back to the second layout.
        type(f, R.id.edit_verification_code, code.equals("000000") ? "111111" : "000000");
        click(f, R.id.btn_second_next);
        assertTrue(shown(f, R.id.layout_third));
        type(f, R.id.txt_new_pwd, "newpass1");
        // The eye button switches the new-password field to show plain text.
        f.findViewById(R.id.btn_show_pwd).performClick();
        assertTrue(((EditText) f.findViewById(R.id.txt_new_pwd)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals("验证码错误", toastAfter(() -> click(f, R.id.btn_done)));
        assertTrue(shown(f, R.id.layout_second));

        type(f, R.id.edit_verification_code, code);
        click(f, R.id.btn_second_next);
        assertEquals("密码修改成功", toastAfter(() -> click(f, R.id.btn_done)));
        assertTrue(f.isFinishing());

        // Logging in with "newpass1" as testuser02 proves the reset was stored for user "2".
        SPLoginActivity login = start(SPLoginActivity.class);
        type(login, R.id.edit_phone_num, "testuser02");
        type(login, R.id.edit_password, "newpass1");
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.btn_login)));
        assertEquals("2", SPMobileApplication.getInstance().getLoginUser().getUserID());
    }
}
