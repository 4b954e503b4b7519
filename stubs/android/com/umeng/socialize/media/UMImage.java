/*
 * Stand-in for the Umeng share SDK's image (see com.umeng.socialize.ShareAction): it never shares.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
