/*
 * Turns file paths into FileProvider content URIs, packs them into a send intent aimed at a fixed
 * WeChat screen and starts it. The four public methods only choose the media kind and the target
 * screen. shareImages and shareVideo build the intent. start adds the component and flags, and
 * falls back to a toast when the screen can't be opened.
 */
package com.pelsanor.mall.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands saved pictures or a video to the WeChat app through Android's share intents: to a chat
 * (shareImageToWeChat, shareVideoToWeChat) or to the moments (...Friend). The files go as
 * content URIs of the app's FileProvider, readable by WeChat.
 */
public class ShareFileUtils {
    /**
     * The package that every share intent targets; the next two constants are the activity class
     * names inside it for a chat and for the moments.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_CHAT = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_MOMENTS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    /**
     * Must match a FileProvider authority declared for the app; getUriForFile throws
     * IllegalArgumentException when no provider has this authority or when the file lies outside
     * the paths it is configured to serve.
     */
    private static final String AUTHORITY = "com.pelsanor.mall.fileprovider";

    /**
     * Created on first use and then shared; the class keeps no other state, so every caller gets
     * the same behaviour.
     */
    private static ShareFileUtils instance;

    public static ShareFileUtils getInstance() {
        if (instance == null) {
            instance = new ShareFileUtils();
        }
        return instance;
    }

    public void shareImageToWeChat(Context context, List<String> paths) {
        shareImages(context, paths, WECHAT_CHAT);
    }

    public void shareImageToWeChatFriend(Context context, List<String> paths) {
        shareImages(context, paths, WECHAT_MOMENTS);
    }

    public void shareVideoToWeChat(Context context, String path) {
        shareVideo(context, path, WECHAT_CHAT);
    }

    public void shareVideoToWeChatFriend(Context context, String path) {
        shareVideo(context, path, WECHAT_MOMENTS);
    }

    private void shareImages(Context context, List<String> paths, String component) {
        ArrayList<Uri> uris = new ArrayList<>();
        // One URI per path, in list order; an empty list still sends an intent, just with no
        // streams.
        for (String path : paths) {
            uris.add(uri(context, path));
        }
        // All images go in one SEND_MULTIPLE intent, while a video goes alone with plain SEND.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        start(context, intent, component);
    }

    private void shareVideo(Context context, String path, String component) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri(context, path));
        start(context, intent, component);
    }

    private static Uri uri(Context context, String path) {
        return FileProvider.getUriForFile(context, AUTHORITY, new File(path));
    }

    private static void start(Context context, Intent intent, String component) {
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, component));
        // The read grant lets WeChat open the content URIs; NEW_TASK lets the start succeed from a
        // non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            SPDialogUtils.showToast(context, "请先安装微信");
        }
    }
}
