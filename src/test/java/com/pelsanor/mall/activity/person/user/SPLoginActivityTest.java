/*
 * Tests the older login screen, SPLoginActivity. It covers account and password login, the
 * show-password toggle, the register and forgot-password links, and the QQ and WeChat icons. The
 * icons only toast and leave the user logged out.
 */
package com.pelsanor.mall.activity.person.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.method.HideReturnsTransformationMethod;
import android.widget.EditText;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.global.SPMobileApplication;

import org.junit.Test;

public class SPLoginActivityTest extends MallTestBase {

    @Test
    public void passwordLoginLogsIn() {
        SPLoginActivity login = start(SPLoginActivity.class);
        // With both fields empty, the account check comes first.
        assertEquals("账号不能为空", toastAfter(() -> click(login, R.id.btn_login)));
        type(login, R.id.edit_phone_num, "testuser01");
        type(login, R.id.edit_password, "654321");
        // The wrong password "654321" is refused and nothing is logged in; "123456" then logs in
        // user "1".
        assertEquals("密码错误", toastAfter(() -> click(login, R.id.btn_login)));
        assertFalse(SPMobileApplication.getInstance().isLogined());

        type(login, R.id.edit_password, "123456");
        assertEquals("登录成功", toastAfter(() -> click(login, R.id.btn_login)));
        assertEquals("1", SPMobileApplication.getInstance().getLoginUser().getUserID());
        assertEquals(SPMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void showPasswordLinksAndSocialIcons() {
        SPLoginActivity login = start(SPLoginActivity.class);
        EditText password = (EditText) login.findViewById(R.id.edit_password);
        click(login, R.id.img_view_pwd);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // The icon is enabled again and its handler called directly; the second toggle hides the
        // password once more.
        login.findViewById(R.id.img_view_pwd).setEnabled(true);
        login.onClickListener(login.findViewById(R.id.img_view_pwd));
        assertFalse(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        click(login, R.id.txt_register);
        assertEquals(SPRegisterActivityV2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        click(login, R.id.txt_forget_pwd);
        assertEquals(SPFindPasswordActivityV2.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Both social icons only report that they are not logged in, and no login is recorded.
        assertEquals("QQ未登录", toastAfter(() -> login.onClickListener(login.findViewById(R.id.qq_icon_txt))));
        assertEquals("微信未登录", toastAfter(() -> login.onClickListener(login.findViewById(R.id.wx_icon_txt))));
        assertFalse(SPMobileApplication.getInstance().isLogined());
    }
}
