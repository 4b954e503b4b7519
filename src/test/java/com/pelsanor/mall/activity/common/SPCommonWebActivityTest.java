/*
 * Opens the common web screen with a title and a URL on the test server. It checks that the title
 * bar shows the given title and that the WebView was asked to load exactly that URL.
 */
package com.pelsanor.mall.activity.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;

import org.junit.Test;

public class SPCommonWebActivityTest extends MallTestBase {

    @Test
    public void showsTheGivenTitleAboveThePage() {
        String url = server.baseUrl() + "/index.php?m=Mobile&c=Article&a=about";
        SPCommonWebActivity web = start(SPCommonWebActivity.class, new Intent()
                .putExtra("web_title", "关于我们").putExtra("web_url", url));
        // the title set before super.onCreate survives onPostCreate
        assertEquals("关于我们", text(web, R.id.titlebar_title_txtv));
        // Robolectric's WebView shadow records the last URL passed to it instead of fetching the
        // page.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.common_webview)).getLastLoadedUrl());
    }
}
