/*
 * Drives the main activity under Robolectric to the busimate tab's school page and checks how its
 * column pager, its catalogue pages and the classroom activity react to served data and to taps.
 * Most tests open the screen through openSchool, which stores the controller and activity in
 * fields that closeMain tears down after the test. rows waits until a page's list reaches an
 * expected child count before any assertion reads it. Taps go through tap, which idles the main
 * looper so that posted work and started activities show at once. logIn runs partway through
 * tests, so each test sees the logged-out path first.
 */
package com.pelsanor.mall.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;
import com.pelsanor.mall.activity.shop.VideoClassroomActivity;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.FileUtils;
import com.pelsanor.mall.utils.SPUtils;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jzvd.JzvdStd;

/** The busimate tab's third page, 商学院: its columns, their three page kinds and the video classroom. */
@Config(qualifiers = "w360dp-h4000dp")
public class BusinessSchoolTest extends MallTestBase {
    /**
     * Set by openSchool. It stays null in tests that only start the classroom, and that tells
     * closeMain there is nothing to tear down.
     */
    private ActivityController<SPMainActivity> controller;
    private SPMainActivity main;

    @After
    public void closeMain() {
        // BusiMateFrendFragment.newInstance() hands out one fragment per process: let it go
        if (controller != null) {
            main.finish();
            controller.pause().stop().destroy();
        }
    }

    /**
     * Sends the login request with the password run through md5WithAuthCode and stores the
     * returned user on the application in the success callback. The failure callback is empty, so
     * a rejected login only leaves isLogined false and the wait below is never met.
     */
    private static void logIn() throws Exception {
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
        // The request completes off the caller's flow, so the method waits on isLogined rather
        // than returning at once. Otherwise the next tap could still see the logged-out state.
        idleUntil(() -> SPMobileApplication.getInstance().isLogined());
    }

    /** SPMainActivity, busimate tab, 商学院 page, once its columns are in. */
    private ViewPager openSchool() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tab click.
        controller = Robolectric.buildActivity(SPMainActivity.class).setup();
        main = controller.get();
        click(main, R.id.tab_busimate_txtv);
        ((ViewPager) main.findViewById(R.id.busimatefrend_viewpager)).setCurrentItem(2);
        // The school's own pager sits inside the busimate pager at index 2. Its adapter is only
        // set once the columns arrive, hence the wait.
        ViewPager pager = main.findViewById(R.id.fragment_businiess_school_viewpager);
        idleUntil(() -> pager.getAdapter() != null);
        return pager;
    }

    /**
     * Returns what the adapter's getItem yields for index. Later checks read that fragment's view
     * and parent, so they rely on it being the instance the pager attached.
     */
    private static Fragment page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The rows of page "index" once loaded (its list view "id" has "count" children). */
    private ViewGroup rows(ViewPager pager, int index, int id, int count) {
        Fragment page = page(pager, index);
        // Both conditions are needed. The view is null until the page is attached, and the list
        // grows as rows load, so count pins an exact child count, for example 2 groups on page 0.
        idleUntil(() -> page.getView() != null && ((ViewGroup) page.getView().findViewById(id)).getChildCount() == count);
        return page.getView().findViewById(id);
    }

    /**
     * Walks the tree depth-first and collects the text of each SimplePagerTitleView in child
     * order, so the titles come out in indicator order. The out list is filled and also returned.
     */
    private static List<String> titles(View v, List<String> out) {
        if (v instanceof SimplePagerTitleView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Pops the next started intent from the shadow, so each call consumes one. A second call for
     * the same tap would return null.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * performClick runs the listener synchronously. Idling the main looper then flushes whatever
     * the listener posted, such as rebinding views or starting an activity.
     */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the drawable resource the background was created from. The tests use it to tell the
     * highlighted e9e1f6 row from a plain white one.
     */
    private static int backgroundRes(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * The four served columns map to page kinds by position: the first and fourth use the One
     * fragment, the second uses Two and the third uses Three. Tapping the fourth title moves the
     * pager to index 3, whose single group is then read from its own list.
     */
    @Test
    public void columnsFromTheServerEachShowTheirPageKind() {
        ViewPager pager = openSchool();
        List<String> titles = titles(main.findViewById(R.id.fragment_businiess_school_magicindicator), new ArrayList<>());
        assertEquals(List.of("精品课程", "音频课堂", "创业故事", "运营实战"), titles);
        Class<?>[] kinds = {BusiniessSchoolOneFragment.class, BusiniessSchoolTwoFragment.class,
                BusiniessSchoolThreeFragment.class, BusiniessSchoolOneFragment.class};
        for (int i = 0; i < kinds.length; i++) assertEquals(kinds[i], page(pager, i).getClass());
        // a title switches the page; the fourth column lists its own groups
        ArrayList<View> views = new ArrayList<>();
        main.findViewById(R.id.fragment_businiess_school_magicindicator).findViewsWithText(views, "运营实战", View.FIND_VIEWS_WITH_TEXT);
        tap(views.get(0));
        assertEquals(3, pager.getCurrentItem());
        ViewGroup groups = rows(pager, 3, R.id.ll_businiess_school_one_linlayout, 1);
        assertEquals("营销工具", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_businiess_school_one_title)).getText().toString());
    }

    /**
     * Group entries start hidden and each header tap toggles them. The same entry first routes to
     * login, then after logIn it starts the classroom with that entry's cardId of 111.
     */
    @Test
    public void catalogueGroupsFoldAndEntriesOpenTheClassroomOnceLoggedIn() throws Exception {
        ViewGroup groups = rows(openSchool(), 0, R.id.ll_businiess_school_one_linlayout, 2);
        View header = groups.getChildAt(0).findViewById(R.id.cl_fragment_item_businiess_school_one);
        ViewGroup entries = groups.getChildAt(0).findViewById(R.id.ll_businiess_school_one_linlayout);
        assertEquals(View.GONE, entries.getVisibility());
        tap(header);
        assertEquals(View.VISIBLE, entries.getVisibility());
        assertEquals(2, entries.getChildCount());
        tap(header);
        assertEquals(View.GONE, entries.getVisibility());

        tap(entries.getChildAt(0));   // 开店第一课, logged out
        assertEquals(SPLoginActivityV2.class.getName(), nextStarted().getComponent().getClassName());
        // Logging in between two taps on the same entry shows the check happens at click time, not
        // when the row was bound.
        logIn();
        tap(entries.getChildAt(0));
        Intent classroom = nextStarted();
        assertEquals(VideoClassroomActivity.class.getName(), classroom.getComponent().getClassName());
        assertEquals(111, classroom.getIntExtra("cardId", 0));
    }

    private static TextView time(ViewGroup lesson) {
        return lesson.findViewById(R.id.tv_layout_child_two_linlayout_time);
    }

    /**
     * Advances the main looper clock by one second and runs what falls due. This drives the
     * countdown one step, for example from 00:03 to 00:02.
     */
    private static void tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The two lessons, in different groups, get durations of 3000 and 5000 ms, shown as 00:03 and
     * 00:05.
     */
    @Test
    public void audioLessonsDownloadOnceThenPlayPauseAndCountDownOneAtATime() {
        // Set before getDiskMusicCacheDir is called, because the data sources registered below
        // must use the same paths the page plays from.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cache = FileUtils.getInstance().getDiskMusicCacheDir();
        File first = new File(cache, "school_audio_1.wav");
        // The media info must be registered before a player takes this path as its source. A
        // duration of 3000 ms with no prepare delay gives 00:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(cache, "school_audio_2.wav").getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ViewPager pager = openSchool();
        pager.setCurrentItem(1);
        ViewGroup groups = rows(pager, 1, R.id.ll_businiess_school_two_linlayout, 2);
        ViewGroup morning = (ViewGroup) ((ViewGroup) groups.getChildAt(0)).getChildAt(1);   // 早安心语
        ViewGroup sales = (ViewGroup) ((ViewGroup) groups.getChildAt(1)).getChildAt(1);     // 销售话术 (other group)
        View play = morning.findViewById(R.id.ll_view_layout_child_two_linlayout_bofanglayout);
        assertEquals(View.GONE, play.getVisibility());

        tap(morning);
        assertEquals(View.VISIBLE, play.getVisibility());
        idleUntil(() -> time(morning).getText().toString().equals("00:03"));
        assertEquals(16044, first.length());   // the served file, in the music cache
        // Stamping a known modification time marks this copy. The last assertion checks it is
        // still 1000, which shows the second visit read the cache instead of writing the file
        // again.
        assertTrue(first.setLastModified(1000));

        tap(play);   // plays and counts down
        tick();
        assertEquals("00:02", time(morning).getText().toString());
        tap(play);   // pauses
        // The paused text is kept rather than a fixed value. One tick must then leave it
        // unchanged.
        String paused = time(morning).getText().toString();
        tick();
        assertEquals(paused, time(morning).getText().toString());
        tap(play);   // resumes
        tick();
        // After resuming, a tick must lower the time. Comparing the mm:ss strings as text works
        // because both have the same width.
        assertTrue(time(morning).getText().toString().compareTo(paused) < 0);

        // another lesson: the first closes and shows its full time again
        tap(sales);
        // play belongs to the first lesson, so its hiding shows that lesson closed. The
        // backgrounds then show the highlight moved to the new lesson.
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(R.drawable.rectangular_solid_white, backgroundRes(morning));
        assertEquals(R.drawable.rectangular_solid_e9e1f6, backgroundRes(sales));
        idleUntil(() -> time(sales).getText().toString().equals("00:05"));
        // The closed lesson shows its full 00:03 again, not the time it was paused at.
        assertEquals("00:03", time(morning).getText().toString());
        tap(sales.findViewById(R.id.ll_view_layout_child_two_linlayout_bofanglayout));
        tick();
        assertEquals("00:04", time(sales).getText().toString());

        // back to the first: loaded from the cache (not downloaded again), then played
        tap(morning);
        tap(play);
        // The wait lets the first lesson finish loading again before play is tapped to start it.
        idleUntil(() -> time(morning).getText().toString().equals("00:03"));
        tap(play);
        tick();
        assertEquals("00:02", time(morning).getText().toString());
        // An unchanged modification time shows the file came from the cache and was not rewritten.
        assertEquals(1000, first.lastModified());
    }

    /**
     * A logged-out tap starts login and leaves the row white. Logged-in taps start the classroom
     * with ids 31 and 32 and move the e9e1f6 highlight, so only one row carries it at a time.
     */
    @Test
    public void flatListRowOpensTheClassroomOnceLoggedInAndStaysHighlighted() throws Exception {
        ViewGroup list = rows(openSchool(), 2, R.id.ll_fragment_businiess_school_three, 2);
        tap(list.getChildAt(0));
        assertEquals(SPLoginActivityV2.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(R.drawable.rectangular_solid_white, backgroundRes(list.getChildAt(0)));

        logIn();
        tap(list.getChildAt(0));
        assertEquals(31, nextStarted().getIntExtra("cardId", 0));
        assertEquals(R.drawable.rectangular_solid_e9e1f6, backgroundRes(list.getChildAt(0)));
        tap(list.getChildAt(1));
        assertEquals(32, nextStarted().getIntExtra("cardId", 0));
        assertEquals(R.drawable.rectangular_solid_white, backgroundRes(list.getChildAt(0)));
        assertEquals(R.drawable.rectangular_solid_e9e1f6, backgroundRes(list.getChildAt(1)));
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at a fixed 1080 by 600 px before a position is looked up. A position outside that area would
     * yield no holder.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Starts the classroom with only the cardId extra, which selects the lesson it loads.
     */
    private static VideoClassroomActivity classroom(int cardId) {
        return start(VideoClassroomActivity.class, new Intent().putExtra("cardId", cardId));
    }

    /**
     * Lesson 111 shows a banner with two pages and two goods. Goods item 1 opens product detail
     * with goodsID "2" as a string. The first recommended video opens cardId 121, which shows the
     * player and hides the banner and the recommendations.
     */
    @Test
    public void classroomShowsTheLessonItsGoodsAndRecommendedVideos() {
        VideoClassroomActivity a = classroom(111);
        idleUntil(() -> text(a, R.id.tv_video_classroom_catename).equals("开店第一课"));
        assertEquals("前提元", text(a, R.id.titlebar_title_txtv));
        assertEquals("2026-12-01", text(a, R.id.video_classroom_time));
        assertEquals("从注册到上架，一步步开好第一家店。", text(a, R.id.tv_video_classroom_content));
        assertTrue(shown(a, R.id.video_classroom_convenient_banner));
        assertEquals(View.GONE, a.findViewById(R.id.ll_video_classroom_simplevideo_parent).getVisibility());
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.video_classroom_convenient_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());

        RecyclerView goods = a.findViewById(R.id.video_classroom_pic_recyerview);
        assertEquals(2, goods.getAdapter().getItemCount());
        tap(item(goods, 1).findViewById(R.id.iv_item_videoclassroom_image));
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(SPProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("goodsID"));

        RecyclerView videos = a.findViewById(R.id.video_classroom_video_recyerview);
        assertArrayEquals(new String[]{"直播带货", "选品技巧"}, new String[]{
                ((TextView) item(videos, 0).findViewById(R.id.tv_item_videoclassroom_video)).getText().toString(),
                ((TextView) item(videos, 1).findViewById(R.id.tv_item_videoclassroom_video)).getText().toString()});
        tap(item(videos, 0).findViewById(R.id.iv_item_videoclassroom_video_image));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(121, next.getIntExtra("cardId", 0));

        // the recommended lesson is a video: the player, no banner, no recommendations
        VideoClassroomActivity video = start(VideoClassroomActivity.class, next);
        idleUntil(() -> text(video, R.id.tv_video_classroom_catename).equals("直播带货"));
        assertTrue(shown(video, R.id.ll_video_classroom_simplevideo_parent));
        assertEquals(View.GONE, video.findViewById(R.id.video_classroom_convenient_banner).getVisibility());
        JzvdStd player = video.findViewById(R.id.video_classroom_simplevideo);
        // The player's URL is the server base URL plus the lesson's upload path.
        assertEquals(server.baseUrl() + "/upload/v4.mp4", player.jzDataSource.getCurrentUrl().toString());
        assertEquals(View.GONE, video.findViewById(R.id.video_classroom_video_recyerview).getVisibility());

        // a lesson the server does not know: its message
        assertEquals("课程不存在", toastAfter(() -> classroom(999)));
    }

    /** Waits, without running it, until a worker's message is due on the main looper. */
    private static void awaitPosted() throws InterruptedException {
        // Polls every 10 ms, at most 3000 times or about 30 seconds, while the main looper has
        // nothing due. It returns as soon as a background thread posts work, so the test can act
        // before that message is handled.
        for (int i = 0; i < 3000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(10);
    }

    @Test
    public void anAudioFileReachesOnlyTheLessonThatAskedAndNoClosedScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File first = new File(FileUtils.getInstance().getDiskMusicCacheDir(), "school_audio_1.wav");
        // Puts 16 bytes into the cache file so the first lesson has a file without the server.
        java.nio.file.Files.write(first.toPath(), new byte[16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ViewPager pager = openSchool();
        // Confirms the pages returned by page() are children of the school fragment.
        assertTrue(page(pager, 1).getParentFragment() instanceof BusinessSchoolFragment);   // the school's own pages
        pager.setCurrentItem(1);
        ViewGroup groups = rows(pager, 1, R.id.ll_businiess_school_two_linlayout, 2);
        ViewGroup morning = (ViewGroup) ((ViewGroup) groups.getChildAt(0)).getChildAt(1);
        ViewGroup sales = (ViewGroup) ((ViewGroup) groups.getChildAt(1)).getChildAt(1);
        Fragment two = page(pager, 1);
        // With the server stopped, the second lesson's file cannot be fetched, so its time stays
        // at the loading text.
        server.stop();   // only the cached first file can come

        // a second lesson opened before the first one's file came: it does not take that file
        morning.performClick();
        // performClick without idling lets the first lesson's loader work off the main thread.
        // awaitPosted stops once its result is queued, and tap(sales) then runs both that result
        // and the second click. The assertion shows the first lesson's result did not land on the
        // second lesson.
        awaitPosted();
        tap(sales);
        assertEquals("加载中..", time(sales).getText().toString());

        // the screen closed before the file came
        morning.performClick();
        awaitPosted();
        // Tearing down here leaves the queued result to be handled after the screen is destroyed.
        // Nulling controller keeps @After from tearing down again.
        closeMain();
        controller = null;
        shadowOf(Looper.getMainLooper()).idle();
        // A null view shows the page fragment was destroyed. Reaching this line means the late
        // result was handled without throwing.
        assertEquals(null, two.getView());
    }
}

