/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize), which can't be had: no share service is
 * reached. It never shares; share() only tells the user so.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;

public class ShareAction {
    private final Activity mActivity;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        return this;
    }

    public void share() {
        Toast.makeText(mActivity, "未接入分享服务，无法分享", Toast.LENGTH_SHORT).show();
    }
}
