package com.pelsanor.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelsanor.mall.activity.common.SPPageLoader;
import com.pelsanor.mall.common.SPMobileConstants;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.MallServer;

/**
 * Runs the app under Robolectric against the stand-in server, started afresh for each test on a
 * free port; the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTestBase {
    protected static MallServer server;
    /** The screens a test started, destroyed after it (tab pages may be kept across screens). */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startServer() {
        // ButterKnife's click debounce is a static flag re-armed by a post to the clicked view; a view
        // gone with an earlier test never runs that post, which would swallow every later click
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        server = MallServer.start(0);
        SPMobileConstants.BASE_HOST = server.baseUrl();
    }

    @After
    public void stopServer() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isDestroyed()) {
                started.get(i).destroy();
            }
        }
        started.clear();
        server.stop();
    }

    /** Runs the main looper until done() holds; the loopj callbacks arrive there. */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no loading dialog shows: the screen's requests have answered. */
    protected static void awaitLoaded() {
        idleUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return track(Robolectric.buildActivity(cls).setup());
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return track(Robolectric.buildActivity(cls, intent).setup());
    }

    private static <T extends Activity> T track(ActivityController<T> controller) {
        started.add(controller);
        return controller.get();
    }

    /** The paging of a list screen (its field mLoader): onRefresh / onLoadMore as a pull would ask. */
    protected static SPPageLoader<?> pages(Activity activity) {
        return ReflectionHelpers.getField(activity, "mLoader");
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the last toast the app showed (its toasts carry their own view). */
    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Runs action, then waits for the toast it leads to (often after the server answers). */
    protected static String toastAfter(Runnable action) {
        int shown = ShadowToast.shownToastCount();
        action.run();
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return lastToast();
    }
}
