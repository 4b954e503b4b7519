/*
 * Logs in testuser01 and opens the capital screen. It checks the balance and frozen amounts once
 * they load. It then checks that each of the four rows starts the expected screen: the balance,
 * points and recharge rows all open FinancingActivity, and the withdraw row opens
 * WithdrawRecordActivity.
 */
package com.pelsanor.mall.activity.person.catipal;

import static com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest.loginAs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.activity.person.user.FinancingActivity;
import com.pelsanor.mall.activity.person.user.WithdrawRecordActivity;

import org.junit.Test;

public class SPCapitalManageActivityTest extends MallTestBase {

    @Test
    public void balancesAndTheEntriesToTheLists() throws Exception {
        loginAs("testuser01");
        SPCapitalManageActivity c = start(SPCapitalManageActivity.class);
        // The balance text is empty until the user data is shown, so a non-empty value marks the
        // load as finished.
        idleUntil(() -> text(c, R.id.txt_balance_value).length() > 0);
        assertEquals("¥100.00", text(c, R.id.txt_balance_value));
        assertEquals("¥100.00", text(c, R.id.txt_frozen_balance));  // the seeded pending withdrawal

        String financing = FinancingActivity.class.getName();
        click(c, R.id.capital_balance_detail);
        assertEquals(financing, shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        click(c, R.id.capital_point_detail);
        Intent points = shadowOf(c).getNextStartedActivity();
        assertEquals(financing, points.getComponent().getClassName());
        // Only the points intent is checked for an extra; the balance and recharge intents are
        // checked by target class alone.
        assertEquals("1", points.getStringExtra("index"));
        click(c, R.id.capital_recharge_history);
        assertEquals(financing, shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        click(c, R.id.capital_withdraw_history);
        assertEquals(WithdrawRecordActivity.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
    }
}
