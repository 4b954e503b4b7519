/*
 * Checks that the package's launch intent opens SPMainActivity with its tab bar, and that clicking
 * a tab moves the selection. It also checks that a selectIndex extra picks the tab both when the
 * screen first starts and through onNewIntent on a screen that is already running.
 */
package com.pelsanor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends MallTestBase {

    @Test
    public void launcherOpensMainScreenWithItsTabBar() {
        // Robolectric's package manager resolves this from the app's manifest, so the test checks
        // the launcher declaration and not only the class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelsanor.mall");
        assertEquals(SPMainActivity.class.getName(), launch.getComponent().getClassName());

        SPMainActivity main = start(SPMainActivity.class, launch);
        // The static accessor must return exactly the screen that was just started.
        assertSame(main, SPMainActivity.getmInstance());
        assertEquals("首页", text(main, R.id.tab_home_txtv));
        assertEquals("我的", text(main, R.id.tab_person_txtv));
        assertTrue(main.findViewById(R.id.tab_home_txtv).isSelected());

        click(main, R.id.tab_find_txtv);
        assertTrue(main.findViewById(R.id.tab_find_txtv).isSelected());
        assertFalse(main.findViewById(R.id.tab_home_txtv).isSelected());
    }

    @Test
    public void selectIndexPicksTheTabAlsoWhenAlreadyOpen() {
        // Index 3 is the fourth tab in the bar order home, find, busimate, person, which is why
        // tab_person_txtv is expected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SPMainActivity.class).putExtra("selectIndex", 3);
        SPMainActivity main = start(SPMainActivity.class, intent);
        assertTrue(main.findViewById(R.id.tab_person_txtv).isSelected());

        // Called directly, as for a screen that is already open: index 1 selects tab_find_txtv and
        // must clear the earlier selection.
        main.onNewIntent(new Intent().putExtra("selectIndex", 1));
        assertTrue(main.findViewById(R.id.tab_find_txtv).isSelected());
        assertFalse(main.findViewById(R.id.tab_person_txtv).isSelected());
    }
}
