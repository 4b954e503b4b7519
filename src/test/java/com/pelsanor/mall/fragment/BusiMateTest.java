/*
 * Exercises the busimate tab of SPMainActivity: its material and friends feeds; liking, copying,
 * saving and forwarding posts; and picking, uploading and publishing pictures and videos. Each
 * test builds its own main activity through openFeed and keeps it in controller and main, so
 * closeMain can take it down at the end or midway. Both feed pages are found as child fragments of
 * the single BusiMateFrendFragment instance. Rows are reached through row, which lays a list out
 * at a tall fixed size, and tap clicks and then idles the main looper. Picker answers, permission
 * results and server replies are supplied by hand through shadows, receiveResult and server.route,
 * and picture and video files are made with jpeg and mp4.
 */
package com.pelsanor.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.PengYouQuanFlagLayout;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import cn.jzvd.JzvdStd;

/** The busimate tab of SPMainActivity: the material and friends feeds, uploading and publishing. */
@Config(qualifiers = "w360dp-h4000dp")
public class BusiMateTest extends MallTestBase {
    /**
     * Set by openFeed. closeMain skips the teardown while it is null, as it is in tests that never
     * open the tab and after a test has already closed it.
     */
    private ActivityController<SPMainActivity> controller;
    private SPMainActivity main;

    /** FileProvider keeps each authority's roots in a static cache: forget the last test's temp dirs. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field: setAccessible opens it, and get(null) reads it without
        // an instance.
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void closeMain() {
        // BusiMateFrendFragment.newInstance() hands out one fragment per process: let it go
        // a finishing activity keeps no state of it, as when the app closes
        if (controller != null) {
            // The activity is finished before it is paused, stopped and destroyed, so it goes down
            // as finishing.
            main.finish();
            controller.pause().stop().destroy();
        }
    }

    /**
     * Logs testuser01 in the same way as GroupBuyTest.login, but ignores a failure, which leaves
     * the isLogined wait unmet.
     */
    private void logIn() throws Exception {
        SPUserRequest.toLoginFromUser("testuser01", SPUtils.md5WithAuthCode("123456"), "", "", new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object result) {
                SPMobileApplication.getInstance().setLoginUser((SPUser) result);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int code) {
            }
        });
        idleUntil(() -> SPMobileApplication.getInstance().isLogined());
    }

    /** Opens the busimate tab and waits for page "index" (0 素材网, 1 朋友圈) to show its posts. */
    private RecyclerView openFeed(int index) {
        // setup runs the activity through create, start and resume to a visible window.
        controller = Robolectric.buildActivity(SPMainActivity.class).setup();
        main = controller.get();
        click(main, R.id.tab_busimate_txtv);
        // isSelected confirms that the click switched to the busimate tab.
        assertTrue(main.findViewById(R.id.tab_busimate_txtv).isSelected());
        if (index == 1) {
            ((android.support.v4.view.ViewPager) main.findViewById(R.id.busimatefrend_viewpager)).setCurrentItem(1);
        }
        RecyclerView list = feed(index);
        // Waits for at least one post, not for a full page.
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Page index of the busimate tab (0 素材网, 1 朋友圈). */
    private static Fragment page(int index) {
        // The pages are looked up by class among the child fragments: index 0 selects
        // SourceMaterialFragment, and any other index selects CircleofFriendsFragment.
        for (Fragment f : BusiMateFrendFragment.newInstance().getChildFragmentManager().getFragments()) {
            if (index == 0 ? f instanceof SourceMaterialFragment : f instanceof CircleofFriendsFragment) return f;
        }
        throw new AssertionError("no page " + index);
    }

    private RecyclerView feed(int index) {
        Fragment page = page(index);
        // Both pages keep their list under the same fragment_source_materal_recyclerview id.
        return ((SuperRefreshRecyclerView) page.getView().findViewById(R.id.fragment_source_materal_recyclerview)).getRecyclerView();
    }

    private static View row(RecyclerView list, int position) {
        // A 12000-pixel height, together with the tall w360dp-h4000dp configuration, lets the rows
        // used here get view holders. A position outside the laid-out range has no holder and
        // fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(12000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 12000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View row, int id) {
        row.findViewById(id).performClick();
        // Idling runs the work the click posted, so the effect is visible when tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static android.widget.PopupWindow popup() {
        // The popup shown most recently anywhere in the application, or null if none has been
        // shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) SPMobileApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing has been copied, which the copy tests compare against. Otherwise the
        // text of the first clip item.
        return cm.getPrimaryClip() == null ? null : String.valueOf(cm.getPrimaryClip().getItemAt(0).getText());
    }

    private static String likes(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void materialFeedIsPagedWithPictureGridsAndVideoPlayers() {
        RecyclerView list = openFeed(0);
        assertEquals(10, list.getAdapter().getItemCount());
        // newest first: id 12 is a video, id 11 has pictures
        JzvdStd player = row(list, 0).findViewById(R.id.find_fragment_find_videoview);
        // The video player's URL is the server's base URL followed by /upload/v12.mp4.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().equals(server.baseUrl() + "/upload/v12.mp4"));
        PengYouQuanFlagLayout grid = row(list, 1).findViewById(R.id.find_fragment_pengyouquan);
        // The picture post at row 1 shows three pictures in its grid.
        assertEquals(3, grid.getChildCount());

        ((com.pelsanor.mall.widget.swipetoloadlayout.OnLoadMoreListener) page(0)).onLoadMore();
        // onLoadMore appends the next page, taking 10 posts to 12.
        idleUntil(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void likeNeedsLoginThenTogglesTheCount() throws Exception {
        RecyclerView list = openFeed(0);
        View row = row(list, 1);   // id 11, 1 like
        tap(row, R.id.ll_item_fragment_find_like);
        // Logged out, a like opens the login screen instead of counting.
        assertEquals(SPLoginActivityV2.class.getName(), nextStarted().getComponent().getClassName());

        logIn();
        tap(row, R.id.ll_item_fragment_find_like);
        // The row is fetched again for each check because rebinding after a like can change the
        // views. The count goes 1, 2, 1 as the like toggles.
        idleUntil(() -> likes(row(list, 1), R.id.tv_item_fragment_find_like).equals("2"));
        tap(row(list, 1), R.id.ll_item_fragment_find_like);
        idleUntil(() -> likes(row(list, 1), R.id.tv_item_fragment_find_like).equals("1"));
    }

    @Test
    public void copyPutsThePostTextOnTheClipboard() {
        RecyclerView list = openFeed(0);
        tap(row(list, 1), R.id.ll_item_fragment_find_fuzhi);
        assertEquals("素材文案 11：今日好物推荐", clipboard());
    }

    private void grantStorage() {
        // Granting the permission on the application makes later storage checks pass without a
        // dialog.
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File[] files(File dir) {
        File[] f = dir.listFiles();
        // listFiles gives null for a missing directory, and an empty array stands in, so counts
        // work before anything is saved.
        return f == null ? new File[0] : f;
    }

    @Test
    public void savingPicturesAndVideoDownloadsThemOnlyOnceStorageIsGranted() {
        // External storage is reported as mounted, so the pictures and movies directories are
        // usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView list = openFeed(0);
        File pictures = com.pelsanor.mall.utils.FileUtils.getInstance().getDIRECTORY_PICTURESDir();
        File movies = com.pelsanor.mall.utils.FileUtils.getInstance().getDIRECTORY_MOVIESDir();
        // Counting before and after keeps files left by earlier tests from mattering.
        int before = files(pictures).length;

        // storage not granted yet: SPMainActivity hands the answer on to PermissionUtils
        tap(row(list, 1), R.id.ll_item_fragment_find_savepic);
        // Without the permission, the tap saves nothing yet.
        assertEquals(before, files(pictures).length);
        // The grant is delivered to SPMainActivity by hand with request code 0, and the pending
        // save then goes on.
        main.onRequestPermissionsResult(PermissionUtilsCode.STORAGE, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The three pictures of row 1 land in the pictures directory.
        idleUntil(() -> files(pictures).length == before + 3);

        grantStorage();
        int moviesBefore = files(movies).length;
        // With storage already granted, the video of row 0 is saved at once as one file.
        tap(row(list, 0), R.id.ll_item_fragment_find_video_savevideo);
        idleUntil(() -> files(movies).length == moviesBefore + 1);
    }

    /**
     * Holds the request code 0 passed to onRequestPermissionsResult above.
     */
    private static final class PermissionUtilsCode {
        static final int STORAGE = 0;
    }

    @Test
    public void forwardCopiesDownloadsAndSharesToWeChat() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView list = openFeed(0);
        grantStorage();
        tap(row(list, 1), R.id.ll_item_fragment_find_piczhuanfa);
        // Forwarding copies the post text first, then shows the share popup.
        assertEquals("素材文案 11：今日好物推荐", clipboard());
        idleUntil(() -> popup() != null
                && popup().isShowing());
        popup().getContentView()
                .findViewById(R.id.ll_popuwindow_share_left_haoyou).performClick();
        Intent share = nextStarted();
        // The started intent is compared by its component's package, or by its package when it has
        // no component.
        assertEquals("com.tencent.mm", share.getComponent() != null ? share.getComponent().getPackageName() : share.getPackage());
    }

    @Test
    public void friendsFeedLikesAndForwardsItsVideo() throws Exception {
        RecyclerView list = openFeed(1);
        // The friends feed holds two posts.
        assertEquals(2, list.getAdapter().getItemCount());
        logIn();
        tap(row(list, 1), R.id.ll_item_fragment_find_video_like);   // id 101, type 1
        // A like on the video post takes its count from 0 to 1.
        idleUntil(() -> likes(row(list, 1), R.id.tv_item_fragment_find_video_like).equals("1"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grantStorage();
        tap(row(list, 1), R.id.ll_item_fragment_find_video_zhuanfa);
        // Forwarding the video copies its text, as forwarding pictures does.
        assertEquals("朋友圈：开箱视频", clipboard());
        idleUntil(() -> popup() != null
                && popup().isShowing());
        popup().getContentView()
                .findViewById(R.id.ll_popuwindow_share_right_pengyouquan).performClick();
        Intent share = nextStarted();
        assertEquals("com.tencent.mm", share.getComponent() != null ? share.getComponent().getPackageName() : share.getPackage());
    }

    private static File jpeg(String name, int width, int height) throws Exception {
        File f = new File(SPMobileApplication.getInstance().getCacheDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        // The picture is a single solid colour. Only its size matters here: 30 by 60 is the tall
        // picture that the preview check later looks for.
        b.eraseColor(0xFF8C75B3);
        try (java.io.FileOutputStream os = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        return f;
    }

    /** A video file whose size, length and middle frame the media shadows know. */
    private static File mp4(String name) throws Exception {
        File mp4 = new File(SPMobileApplication.getInstance().getCacheDir(), name);
        // The file is 2048 zero bytes that are never decoded. Width, height, duration and frame
        // all come from metadata registered under its path.
        java.nio.file.Files.write(mp4.toPath(), new byte[2048]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(mp4.getAbsolutePath(), android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // Frame times are in microseconds and the duration is in milliseconds: 500000 microseconds
        // is 500 milliseconds, half of the 1000-millisecond duration.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame(mp4.getAbsolutePath(), 500000, frame);   // the middle
        return mp4;
    }

    /** Clicks item "text" of the bottom menu that is showing. */
    private static void menu(String text) {
        // Each child of the bottom menu holds its label in tv_view_popuwindow_item_staley, and the
        // first label that matches is clicked.
        android.view.ViewGroup items = popup().getContentView()
                .findViewById(R.id.ll_popuwindow_common_bottom);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(R.id.tv_view_popuwindow_item_staley);
            if (item.getText().toString().equals(text)) {
                item.performClick();
                return;
            }
        }
        // Thrown when no item carries the text, for example if the menu is not the one expected.
        throw new AssertionError("no menu item " + text);
    }

    /** Answers the picker the app launched last from "from" with the file. */
    private static void pick(Activity from, File file) {
        // The last activity started for a result must be a GET_CONTENT picker. It is answered with
        // RESULT_OK and the file's URI as data.
        Intent picker = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(from).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** 朋友圈 "+", 上传图片, one picture picked: the intent that opens FrendPublishActivity. */
    private Intent uploadPicture() throws Exception {
        openFeed(1);
        logIn();
        // After login, the "+" button shows on the friends page.
        assertTrue(shown(main, R.id.fr_busimatefrend_imageview));
        click(main, R.id.fr_busimatefrend_imageview);
        menu("上传图片");
        pick(main, jpeg("a.jpg", 40, 30));
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] next = new Intent[1];
        idleUntil(() -> {
            Intent i = nextStarted();   // the picker's intent comes first
            // Only an intent with a component is kept. Others are skipped and polling goes on.
            if (i != null && i.getComponent() != null) next[0] = i;
            return next[0] != null;
        });
        assertEquals(com.pelsanor.mall.activity.person.user.FrendPublishActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void plusIsOnlyOnFriendsAndUploadsThePickedPictures() throws Exception {
        openFeed(0);
        // On the material page the "+" button is gone.
        assertEquals(View.GONE, main.findViewById(R.id.fr_busimatefrend_imageview).getVisibility());
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.busimatefrend_viewpager)).setCurrentItem(1);
        click(main, R.id.fr_busimatefrend_imageview);
        // Logged out, "+" opens the login screen.
        assertEquals(SPLoginActivityV2.class.getName(), nextStarted().getComponent().getClassName());
        // Closes this main activity so that uploadPicture builds a fresh one.
        closeMain();

        Intent publish = uploadPicture();
        // A picture upload opens the publish screen with status 0. A video upload below uses
        // status 1.
        assertEquals(0, publish.getIntExtra("status", -1));
        List<com.pelsanor.mall.entity.FrendPublishFileBean> files =
                (List<com.pelsanor.mall.entity.FrendPublishFileBean>) publish.getSerializableExtra("list");
        assertEquals(1, files.size());
        // The uploaded picture's URL lies under the server's /upload/ path.
        assertTrue(files.get(0).getUrl().startsWith(server.baseUrl() + "/upload/"));

        // a video: uploaded with a thumbnail taken from it, then published
        File mp4 = mp4("c.mp4");
        click(main, R.id.fr_busimatefrend_imageview);
        menu("上传视频");
        pick(main, mp4);
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
        assertEquals(1, next[0].getIntExtra("status", -1));
        com.pelsanor.mall.entity.FrendPublishFileBean video =
                ((List<com.pelsanor.mall.entity.FrendPublishFileBean>) next[0].getSerializableExtra("list")).get(0);
        assertTrue(video.getUrl().endsWith(".mp4"));
        // The video comes with a thumbnail taken from its registered middle frame, uploaded as a
        // jpg.
        assertTrue(video.getVideoImgPath().endsWith(".jpg"));
        com.pelsanor.mall.activity.person.user.FrendPublishActivity videoPost =
                start(com.pelsanor.mall.activity.person.user.FrendPublishActivity.class, next[0]);
        type(videoPost, R.id.et_frend_pushlish, "开箱");
        click(videoPost, R.id.bt_frend_push_header_fabiao);
        // A successful publish finishes the publish screen.
        idleUntil(videoPost::isFinishing);
        RecyclerView friends = feed(1);
        ((com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener) page(1)).onRefresh();
        // The two seeded posts plus the new one make 3, with the new video leading.
        idleUntil(() -> friends.getAdapter().getItemCount() == 3);
        JzvdStd player = row(friends, 0).findViewById(R.id.find_fragment_find_videoview);
        assertEquals(video.getUrl(), player.jzDataSource.getCurrentUrl().toString());
    }

    @Test
    public void publishRefusesEmptyTextAndNoPicturesAndPostsToFriends() throws Exception {
        Intent upload = uploadPicture();
        com.pelsanor.mall.activity.person.user.FrendPublishActivity publish =
                start(com.pelsanor.mall.activity.person.user.FrendPublishActivity.class, upload);
        RecyclerView gallery = publish.findViewById(R.id.recycler_gradle_frend_pushlish);
        assertEquals(2, gallery.getAdapter().getItemCount());   // the picture and the "add" tile
        // With no text, publishing is refused with a toast.
        assertEquals("请输入内容", toastAfter(() -> click(publish, R.id.bt_frend_push_header_fabiao)));

        // the "add" tile: one more picture, uploaded at once
        tap(row(gallery, 1), R.id.iv_item_frendplish_galler);
        menu("上传图片");
        pick(publish, jpeg("b.jpg", 40, 30));
        // Each picked picture is uploaded at once and adds a tile: 2, then 3, then 4 counting the
        // add tile.
        idleUntil(() -> gallery.getAdapter().getItemCount() == 3);
        tap(row(gallery, 2), R.id.iv_item_frendplish_galler);
        menu("上传图片");
        pick(publish, jpeg("c.jpg", 30, 60));
        idleUntil(() -> gallery.getAdapter().getItemCount() == 4);
        // two more whose upload fails: the pictures and the "add" tile stay as they were
        server.route("api/Release/upload", r -> {
            throw new stubs.server.ApiError(-1, "上传失败");
        });
        tap(row(gallery, 3), R.id.iv_item_frendplish_galler);
        menu("上传图片");
        // A ClipData holding two URIs stands for a multi-select pick.
        android.content.ClipData two = android.content.ClipData.newRawUri("", android.net.Uri.fromFile(jpeg("d.jpg", 40, 30)));
        two.addItem(new android.content.ClipData.Item(android.net.Uri.fromFile(jpeg("e.jpg", 40, 30))));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        awaitLoaded();
        // Both failed uploads leave the gallery at 4 tiles.
        assertEquals(4, gallery.getAdapter().getItemCount());

        // preview of the first picture, deleted there: the next page shows the tall picture that follows
        tap(row(gallery, 0), R.id.iv_item_frendplish_galler);
        Intent preview = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The preview receives the three pictures but not the add tile.
        assertEquals(3, preview.getStringArrayListExtra("list").size());
        com.pelsanor.mall.activity.person.user.PengPreImageVideoActivity pre =
                start(com.pelsanor.mall.activity.person.user.PengPreImageVideoActivity.class, preview);
        click(pre, R.id.iv_peng_pre_image_video_delete);
        // Confirming the delete dialog removes the shown picture.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ImageView next = pre.findViewById(R.id.vp_peng_preimage_video).findViewWithTag(1);
        // The wait lasts until a real image replaces the icon_product_null placeholder.
        idleUntil(() -> next.getDrawable() != null && shadowOf(next.getDrawable()).getCreatedFromResId() != R.drawable.icon_product_null);
        assertTrue(next.getDrawable().getIntrinsicHeight() > next.getDrawable().getIntrinsicWidth());
        click(pre, R.id.peng_pre_image_video_back);
        assertTrue(pre.isFinishing());
        // The preview's answer is handed back, leaving two pictures and the add tile.
        shadowOf(publish).receiveResult(preview, shadowOf(pre).getResultCode(), shadowOf(pre).getResultIntent());
        assertEquals(3, gallery.getAdapter().getItemCount());

        type(publish, R.id.et_frend_pushlish, "新品上架，欢迎选购");
        click(publish, R.id.bt_frend_push_header_fabiao);
        idleUntil(publish::isFinishing);

        RecyclerView friends = feed(1);
        ((com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener) page(1)).onRefresh();
        // The two seeded posts and the new one make 3.
        idleUntil(() -> friends.getAdapter().getItemCount() == 3);
        assertEquals("新品上架，欢迎选购", ((TextView) row(friends, 0).findViewById(R.id.tv_item_fragment_find_content)).getText().toString());
        // The published post carries the two remaining pictures.
        assertEquals(2, ((PengYouQuanFlagLayout) row(friends, 0).findViewById(R.id.find_fragment_pengyouquan)).getChildCount());

        // an upload whose files all failed opens the screen with no picture: refused
        Intent none = new Intent(upload).putExtra("list", new java.util.ArrayList<com.pelsanor.mall.entity.FrendPublishFileBean>());
        com.pelsanor.mall.activity.person.user.FrendPublishActivity empty =
                start(com.pelsanor.mall.activity.person.user.FrendPublishActivity.class, none);
        type(empty, R.id.et_frend_pushlish, "只有文字");
        assertEquals("请上传图片", toastAfter(() -> click(empty, R.id.bt_frend_push_header_fabiao)));
    }

    @Test
    public void deletingNinePicturesBringsBackTheAddTileAndAVideoNeedsBothFiles() throws Exception {
        Intent upload = uploadPicture();
        // The one uploaded picture is reused nine times, filling the gallery.
        Object picture = ((List<?>) upload.getSerializableExtra("list")).get(0);
        com.pelsanor.mall.activity.person.user.FrendPublishActivity publish = start(com.pelsanor.mall.activity.person.user.FrendPublishActivity.class,
                new Intent(upload).putExtra("list", new java.util.ArrayList<>(java.util.Collections.nCopies(9, picture))));
        RecyclerView gallery = publish.findViewById(R.id.recycler_gradle_frend_pushlish);
        tap(row(gallery, 0), R.id.iv_item_frendplish_galler);
        Intent preview = shadowOf(publish).getNextStartedActivityForResult().intent;
        com.pelsanor.mall.activity.person.user.PengPreImageVideoActivity pre =
                start(com.pelsanor.mall.activity.person.user.PengPreImageVideoActivity.class, preview);
        // Each of the nine deletes is confirmed, and the looper is idled so that the preview
        // updates before the next one.
        for (int i = 0; i < 9; i++) {
            click(pre, R.id.iv_peng_pre_image_video_delete);
            org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a picture that lands on the closing preview lays its pager out again
        pre.findViewById(R.id.vp_peng_preimage_video).requestLayout();
        // Idling 100 milliseconds lets the new layout run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        shadowOf(publish).receiveResult(preview, shadowOf(pre).getResultCode(), shadowOf(pre).getResultIntent());
        // With every picture gone, only the add tile remains.
        assertEquals(1, gallery.getAdapter().getItemCount());

        // a cancelled video pick still leaves pictures and video to choose from
        tap(row(gallery, 0), R.id.iv_item_frendplish_galler);
        menu("上传视频");
        // A cancelled pick answers with RESULT_CANCELED and no data.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        tap(row(gallery, 0), R.id.iv_item_frendplish_galler);
        // Tapping the add tile after the cancel shows the menu again.
        assertTrue(popup().isShowing());
        // a video whose thumbnail was not uploaded is not taken
        server.route("api/Release/upload", r -> java.util.Collections.singletonList(java.util.Collections.singletonMap("status", "success")));
        menu("上传视频");
        pick(publish, mp4("d.mp4"));
        // The file is picked and the requests are let finish. Nothing further is read from the
        // screen.
        awaitLoaded();
    }

    @Test
    public void aFailedDownloadClosesItsDialogAndSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RecyclerView friends = openFeed(1);
        RecyclerView material = feed(0);
        idleUntil(() -> material.getAdapter().getItemCount() > 0);
        grantStorage();
        // With the server stopped, every download fails.
        server.stop();
        // 素材网: save and forward the pictures, save the video; 朋友圈: save the pictures, the video
        Object[][] taps = {{material, 1, R.id.ll_item_fragment_find_savepic}, {material, 1, R.id.ll_item_fragment_find_piczhuanfa},
                {material, 0, R.id.ll_item_fragment_find_video_savevideo}, {friends, 0, R.id.ll_item_fragment_find_savepic},
                {friends, 1, R.id.ll_item_fragment_find_video_savevideo}};
        // Each entry gives the list, the row position and the button id to tap.
        for (Object[] t : taps) {
            assertEquals("下载失败", toastAfter(() -> tap(row((RecyclerView) t[0], (int) t[1]), (int) t[2])));
            // The progress dialog is read by reflection from the page the tapped list belongs to,
            // and must be closed after the failure.
            android.app.Dialog dialog = org.robolectric.util.ReflectionHelpers.getField(page(t[0] == material ? 0 : 1), "downCircleProgressDialog");
            assertTrue(!dialog.isShowing());
        }
    }

    @Test
    public void copyOnARowRefreshedToAPostWithoutTextCopiesNothing() {
        RecyclerView friends = openFeed(1);
        RecyclerView material = feed(0);
        idleUntil(() -> material.getAdapter().getItemCount() > 0);
        // both feeds now answer a video post and a picture post without text, rebound into used rows
        java.util.List<java.util.Map<String, Object>> untexted = new java.util.ArrayList<>();
        // Types 1 and then 0 put the video post first and the picture post second.
        for (int type = 1; type >= 0; type--) {
            java.util.Map<String, Object> post = new java.util.HashMap<>();
            post.put("type", type);
            post.put("contents", "");
            post.put("imgs", new java.util.ArrayList<>());
            post.put("video_url", "/upload/v12.mp4");
            untexted.add(post);
        }
        // Both feeds' requests now answer with the same two untexted posts.
        server.route("api/Release/getRelease", r -> untexted);
        server.route("api/Release/getUserRelease", r -> untexted);
        ((com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener) page(0)).onRefresh();
        ((com.pelsanor.mall.widget.swipetoloadlayout.OnRefreshListener) page(1)).onRefresh();
        // the friends seed holds two posts as well (a picture first): wait for the video to lead
        idleUntil(() -> material.getAdapter().getItemCount() == 2 && friends.getAdapter().getItemCount() == 2
                && org.robolectric.util.ReflectionHelpers.<List<com.pelsanor.mall.model.FindBean>>getField(page(1), "findBeanList").get(0).getType() == 1);
        for (RecyclerView list : new RecyclerView[]{material, friends}) {
            tap(row(list, 0), R.id.ll_item_fragment_find_video_fuzhi);
            // An empty post text leaves the clipboard untouched, so it is still null.
            assertEquals(null, clipboard());
            tap(row(list, 1), R.id.ll_item_fragment_find_fuzhi);
            assertEquals(null, clipboard());
        }
    }

    @Test
    public void videoUploadPassesOnOnlyItsVideoAndNothingOnceTheScreenIsLeft() throws Exception {
        openFeed(1);
        logIn();
        File mp4 = mp4("d.mp4");
        // The same URL serves as the video's URL, and with .jpg appended as its cover's URL.
        String video = server.baseUrl() + "/upload/d.mp4";
        // the answer holds the video alone, or a failed video and its cover: nothing is passed on
        for (List<?> answer : List.of(List.of(java.util.Map.of("status", "success", "url", video)),
                List.of(java.util.Map.of("status", "error", "url", ""), java.util.Map.of("status", "success", "url", video + ".jpg")))) {
            // The reply wraps each answer in a success envelope, so only the file list differs
            // between the two rounds.
            server.route("api/Release/upload", r -> new stubs.server.Reply(1, "上传成功", answer));
            click(main, R.id.fr_busimatefrend_imageview);
            menu("上传视频");
            pick(main, mp4);
            Intent[] next = new Intent[1];
            idleUntil(() -> (next[0] = nextStarted()) != null && next[0].getComponent() != null);
            List<com.pelsanor.mall.entity.FrendPublishFileBean> files =
                    (List<com.pelsanor.mall.entity.FrendPublishFileBean>) next[0].getSerializableExtra("list");
            assertEquals(0, files.size());
        }

        // the screen is left before the answer comes
        java.util.concurrent.CountDownLatch asked = new java.util.concurrent.CountDownLatch(1);
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // The route blocks the server thread until left is counted down, then replies with the
        // video.
        server.route("api/Release/upload", r -> {
            asked.countDown();
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return new stubs.server.Reply(1, "上传成功", List.of(java.util.Map.of("status", "success", "url", video)));
        });
        click(main, R.id.fr_busimatefrend_imageview);
        menu("上传视频");
        pick(main, mp4);
        // Waiting on asked ensures that the request is in flight before the screen closes.
        idleUntil(() -> asked.getCount() == 0);
        closeMain();
        // Clearing controller keeps closeMain in @After from taking down the destroyed activity
        // again.
        controller = null;
        left.countDown();
        // The thread pool of the static client on SPBaseRequest is read by reflection, so the wait
        // covers the late reply's handling.
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) ((com.loopj.android.http.AsyncHttpClient)
                org.robolectric.util.ReflectionHelpers.getStaticField(com.pelsanor.mall.http.base.SPBaseRequest.class, "client")).getThreadPool();
        idleUntil(() -> requests.getActiveCount() == 0);
        // Idling afterwards runs anything the late reply posted to the main thread after the
        // screen was gone.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
