/*
 * Subclasses the Umeng ShareCallbackActivity and adds no behavior of its own.
 */
package com.pelsanor.mall.apshare;

import com.umeng.socialize.media.ShareCallbackActivity;

public class ShareEntryActivity extends ShareCallbackActivity {
}
