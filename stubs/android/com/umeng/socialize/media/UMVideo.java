/*
 * Stand-in for the Umeng share SDK's video (see com.umeng.socialize.ShareAction): it never shares.
 */
package com.umeng.socialize.media;

public class UMVideo {
    public UMVideo(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
