/*
 * Stand-in for the Umeng share SDK's callback screen (see com.umeng.socialize.ShareAction): no share
 * app ever answers here, so it only closes.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class ShareCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
