/*
 * Tests the newer registration screen, SPRegisterActivityV2: phone, SMS code and a referrer. A
 * successful registration logs the user in at once. The success test checks the login state and
 * the saved user id, the login_change broadcast, and that both the register and login pages
 * finish. The error test checks the toast for each missing or wrong field.
 */
package com.pelsanor.mall.activity.person.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.global.SPSaveData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RegisterTest extends MallTestBase {
    /**
     * A number used only by this success test; the error test uses 13900000124.
     */
    private static final String PHONE = "13900000123";

    private SPRegisterActivityV2 openFromLogin(SPLoginActivityV2 login) {
        click(login, R.id.tv_login_register);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SPRegisterActivityV2.class.getName(), next.getComponent().getClassName());
        return start(SPRegisterActivityV2.class, next);
    }

    /**
     * The send button is disabled straight after the click. The code is then read from the stub
     * server under "6" for the given phone.
     */
    private String sendCode(SPRegisterActivityV2 reg, String phone) {
        type(reg, R.id.et_register_phone, phone);
        click(reg, R.id.bt_register_sendcode);
        assertFalse(reg.findViewById(R.id.bt_register_sendcode).isEnabled());
        idleUntil(() -> server.lastCode(phone, "6") != null);
        return server.lastCode(phone, "6");
    }

    @Test
    public void registerWithCodeAndReferrerLogsTheUserIn() {
        SPLoginActivityV2 login = start(SPLoginActivityV2.class);
        SPRegisterActivityV2 reg = openFromLogin(login);
        String code = sendCode(reg, PHONE);
        type(reg, R.id.et_register_phone_code, code);
        // The referrer is the existing account 13800000001, which the server accepts; "nobody"
        // below is refused.
        type(reg, R.id.et_register_tuijianren, "13800000001");
        assertTrue(reg.findViewById(R.id.register_nextbtn).isEnabled());

        assertEquals("登录成功", toastAfter(() -> click(reg, R.id.register_nextbtn)));
        SPMobileApplication app = SPMobileApplication.getInstance();
        assertTrue(app.isLogined());
        assertEquals(PHONE, app.getLoginUser().getMobile());
        // The nickname is the phone number with its middle four digits masked: 13900000123 becomes
        // "139****0123".
        assertEquals("139****0123", app.getLoginUser().getNickname());
        assertEquals(app.getLoginUser().getUserID(), SPSaveData.getString(app, "userId"));
        boolean broadcast = false;
        // Scans every broadcast the application sent; it is enough for one of them to carry the
        // login_change action.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            broadcast |= "com.pelsanor.mall.login_change".equals(sent.getAction());
        }
        assertTrue(broadcast);
        assertTrue(reg.isFinishing());
        // Registering also finishes the login page that opened the register screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongCodeAndEmptyFieldsShowTheirErrors() {
        SPRegisterActivityV2 reg = start(SPRegisterActivityV2.class);
        assertEquals("手机号不能为空", toastAfter(() -> click(reg, R.id.bt_register_sendcode)));

        type(reg, R.id.et_register_phone, "12345678901");
        // "12345678901" shows the phone error next to the field as it is typed.
        assertTrue(shown(reg, R.id.tv_register_phone_error));

        String code = sendCode(reg, "13900000124");
        // Types a code that differs from the real one, picking "111111" only when the real code is
        // "000000".
        type(reg, R.id.et_register_phone_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_register_tuijianren, "13800000001");
        assertEquals("验证码错误", toastAfter(() -> click(reg, R.id.register_nextbtn)));
        assertFalse(SPMobileApplication.getInstance().isLogined());

        type(reg, R.id.et_register_phone_code, code);
        type(reg, R.id.et_register_tuijianren, "nobody");
        assertEquals("推荐人不存在", toastAfter(() -> click(reg, R.id.register_nextbtn)));

        type(reg, R.id.et_register_tuijianren, "");
        // With the referrer emptied, the button is disabled, yet the click helper still brings up
        // the empty-referrer toast.
        assertFalse(reg.findViewById(R.id.register_nextbtn).isEnabled());
        assertEquals("推荐人不能为空", toastAfter(() -> click(reg, R.id.register_nextbtn)));
    }
}
