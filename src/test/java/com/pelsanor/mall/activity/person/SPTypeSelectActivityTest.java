/*
 * Walks the three-level type picker. A submit with no choice is refused with a toast. Choosing
 * down the lists fills the level tabs, and tapping the second tab goes back to choose again.
 * Submit then returns the chosen id and the space-joined names. The static pick helper is reused
 * by the region picker test.
 */
package com.pelsanor.mall.activity.person;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;

import org.junit.Test;

public class SPTypeSelectActivityTest extends MallTestBase {

    /** Waits for the list to show its first item name, then taps item position. */
    public static void pick(Activity a, String firstName, int position) {
        ListView list = (ListView) a.findViewById(R.id.lv_city);
        // Item 0 is compared with the expected name, so the wait only passes once the adapter
        // holds the level being picked, not the list of the previous level.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && firstName.equals(list.getAdapter().getItem(0).toString()));
        // Position is passed as both the position and the row id; the view argument is null.
        list.performItemClick(null, position, position);
    }

    @Test
    public void picksThreeLevelsAndAnswersTheChoice() {
        SPTypeSelectActivity a = start(SPTypeSelectActivity.class);
        assertEquals("选择类型", text(a, R.id.tv_tittle));
        assertEquals("请选择类型", toastAfter(() -> click(a, R.id.btn_right)));

        pick(a, "服装鞋包", 0);
        pick(a, "女装", 1);          // 男装
        assertEquals("男装", text(a, R.id.rb_second));
        idleUntil(() -> shown(a, R.id.rb_third));
        // The second-level tab is tapped after a third level was shown, so the second-level list
        // must come back for a new choice.
        click(a, R.id.rb_second);    // back to the second level: another choice
        pick(a, "女装", 0);
        pick(a, "连衣裙", 1);        // 外套
        assertEquals("外套", text(a, R.id.rb_third));

        click(a, R.id.btn_right);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The id 112 and the name chain both follow the re-chosen path 女装 then 外套, not the earlier
        // 男装 choice.
        assertEquals("112", shadowOf(a).getResultIntent().getStringExtra("type_id"));
        assertEquals("服装鞋包 女装 外套", shadowOf(a).getResultIntent().getStringExtra("type_name"));
    }
}
