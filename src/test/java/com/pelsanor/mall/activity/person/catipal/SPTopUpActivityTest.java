/*
 * Checks that the top-up screen refuses an empty or zero amount with the same toast and starts
 * nothing. It also checks that 50 starts SPPayListActivityV2 with the amount, formatted to two
 * decimals, as the account extra.
 */
package com.pelsanor.mall.activity.person.catipal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.common.SPPayListActivityV2;

import org.junit.Test;

public class SPTopUpActivityTest extends MallTestBase {

    @Test
    public void anAmountOpensThePayListAndNoneIsRefused() {
        SPTopUpActivity t = start(SPTopUpActivity.class);
        assertEquals("请输入充值金额", toastAfter(() -> click(t, R.id.btn_submit)));
        // Zero counts as no amount and gets the same toast as an empty field.
        type(t, R.id.txt_top_up_money, "0");
        assertEquals("请输入充值金额", toastAfter(() -> click(t, R.id.btn_submit)));
        assertNull(shadowOf(t).getNextStartedActivity());

        type(t, R.id.txt_top_up_money, "50");
        click(t, R.id.btn_submit);
        Intent next = shadowOf(t).getNextStartedActivity();
        assertEquals(SPPayListActivityV2.class.getName(), next.getComponent().getClassName());
        // The typed 50 arrives as "50.00", so the amount is formatted before it is passed on.
        assertEquals("50.00", next.getStringExtra("account"));
    }
}
