/*
 * Runs the merchant-settlement screen twice. With nobody logged in, it shows a login toast and the
 * apply button starts nothing. After testuser01 logs in through the shared loginAs helper, the web
 * view must load an article containing 优享会员. The same button must then open
 * SPMembershipFirstActivity, carrying the user's phone and a prefix extra.
 */
package com.pelsanor.mall.activity.person;

import static com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest.loginAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.SPMembershipFirstActivity;

import org.junit.Test;

public class SPMerchantsSettledActivityTest extends MallTestBase {

    @Test
    public void showsTheLevelArticleAndApplies() throws Exception {
        SPMerchantsSettledActivity out = start(SPMerchantsSettledActivity.class);
        // Waiting for the login-prompt toast makes sure the logged-out path has run before the
        // button is tried.
        idleUntil(() -> "请先登录".equals(lastToast()));
        click(out, R.id.btn_save);
        assertNull(shadowOf(out).getNextStartedActivity());

        loginAs("testuser01");
        // A new instance is started after login rather than reusing the logged-out one.
        SPMerchantsSettledActivity m = start(SPMerchantsSettledActivity.class);
        WebView web = (WebView) m.findViewById(R.id.webView);
        // The article arrives asynchronously, so the test waits until the web view has been given
        // HTML through loadDataWithBaseURL.
        idleUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("优享会员"));
        click(m, R.id.btn_save);
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(SPMembershipFirstActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone"));
        assertEquals("PS", next.getStringExtra("prefix"));
    }
}
