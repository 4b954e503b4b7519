/*
 * Robolectric tests that drive the find tab of SPMainActivity against the test server: the
 * discover feed's paging, search and detail link, the login gate on the followed feed and on
 * likes, and a second creation of the find page. A @Before step clears the page's static instance
 * so each test builds its own. The static helpers log in, take the inner RecyclerView out of a
 * SuperRefreshRecyclerView, and lay it out tall enough that every card has a view holder. Other
 * helpers read a card's text, find a TextView by its text, and take the next started activity.
 */
package com.pelsanor.mall.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.user.FindFlowDetailActivityV2;
import com.pelsanor.mall.activity.person.user.SPLoginActivityV2;
import com.pelsanor.mall.global.SPMobileApplication;
import com.pelsanor.mall.http.base.SPFailuredListener;
import com.pelsanor.mall.http.base.SPSuccessListener;
import com.pelsanor.mall.http.person.SPUserRequest;
import com.pelsanor.mall.model.person.SPUser;
import com.pelsanor.mall.utils.SPUtils;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The find tab from SPMainActivity: the discover and followed feeds. */
public class FindTabTest extends MallTestBase {

    /** The find page is a process-wide single instance: each test starts as a fresh process. */
    @Before
    public void freshFindPage() throws Exception {
        // The field is static, so set is given a null target; without the reset,
        // SPFindFragment.newInstance would hand back the page built for an earlier test's
        // activity.
        Field f = SPFindFragment.class.getDeclaredField("mFragment");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Logs user testuser01 (id 1) in against the server. */
    public static void logIn() {
        // One-element array so the anonymous success listener can hand the logged-in user back to
        // this method.
        final SPUser[] user = new SPUser[1];
        try {
            SPUserRequest.toLoginFromUser("testuser01", SPUtils.md5WithAuthCode("123456"), "", "", new SPSuccessListener() {
                @Override
                public void onRespone(String msg, Object result) {
                    user[0] = (SPUser) result;
                }
            }, new SPFailuredListener() {
                @Override
                public void onRespone(String msg, int code) {
                    // A failed login fails the test at once instead of leaving idleUntil waiting
                    // for a user that never comes.
                    throw new AssertionError(msg);
                }
            });
        } catch (Exception e) {
            // The request call declares a checked exception; it is rethrown unchecked so callers
            // need no throws clause.
            throw new AssertionError(e);
        }
        idleUntil(() -> user[0] != null);
        // The app only treats the user as logged in after setLoginUser; the request alone does not
        // do it.
        SPMobileApplication.getInstance().setLoginUser(user[0]);
    }

    public static RecyclerView list(View root, int id) {
        return ((SuperRefreshRecyclerView) root.findViewById(id)).getRecyclerView();
    }

    /** Lays the list out tall enough to hold every row. */
    public static RecyclerView laidOut(RecyclerView rv) {
        // With a 40000 px tall exact spec, findViewHolderForAdapterPosition finds a holder for any
        // row in these short feeds; for a row that is not laid out it returns null and the callers
        // below throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        return rv;
    }

    public static String cardText(RecyclerView rv, int position, int id) {
        // Lays the list out again first, so a count that changed since the last layout is
        // reflected in the holders.
        return ((TextView) laidOut(rv).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    public static View cardView(RecyclerView rv, int position, int id) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    public static TextView textViewWith(View root, String text) {
        // Depth-first search in child order: the first match wins, and null comes back when no
        // TextView holds exactly that text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textViewWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String startedClass(Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next activity started, or null when none is left.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private SPMainActivity openFindTab() {
        SPMainActivity main = start(SPMainActivity.class);
        click(main, R.id.tab_find_txtv);
        return main;
    }

    @Test
    public void discoverFeedPagesSearchesAndOpensTheDetail() {
        SPMainActivity main = openFindTab();
        RecyclerView rv = list(main.getWindow().getDecorView(), R.id.fragment_childfind_superrecyclerview);
        // The first discover page holds 10 cards, shown in a two-column staggered grid.
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        assertEquals(2, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals("秋冬围巾搭配", cardText(rv, 0, R.id.tv_item_childfind_desc));
        assertEquals("testuser03", cardText(rv, 0, R.id.tv_item_childfind_name));

        ((ChildFindFragment) SPFindFragment.newInstance().fragmentList.get(0)).onLoadMore();
        // One more page adds 2 cards: 10 + 2 = 12.
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);

        EditText search = (EditText) main.findViewById(R.id.fragment_find_search);
        search.setText("露营");
        // Sending the search action from the keyboard runs the search; the feed is replaced by the
        // single matching card.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals("露营装备清单", cardText(rv, 0, R.id.tv_item_childfind_desc));

        cardView(rv, 0, R.id.iv_item_childfind).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FindFlowDetailActivityV2.class.getName(), next.getComponent().getClassName());
        // The card's image opens the detail screen with that card's id, 4.
        assertEquals(4, next.getIntExtra("id", 0));
    }

    @Test
    public void followedFeedNeedsLoginThenShowsFollowedAuthorsAndLikesACard() {
        SPMainActivity main = openFindTab();
        textViewWith(main.findViewById(R.id.find_magicindicator), "关注").performClick();
        // While logged out, choosing the followed tab starts the login screen instead of showing
        // the feed.
        assertEquals(SPLoginActivityV2.class.getName(), startedClass(main));
        // a card's like is gated too
        RecyclerView discover = list(main.getWindow().getDecorView(), R.id.fragment_childfind_superrecyclerview);
        idleUntil(() -> discover.getAdapter().getItemCount() == 10);
        cardView(discover, 0, R.id.ll_item_chidfind_dianzanparent).performClick();
        assertEquals(SPLoginActivityV2.class.getName(), startedClass(main));

        // After logging in, the login-change broadcast is what makes the followed feed load;
        // without it the feed stays empty.
        logIn();
        main.sendBroadcast(new Intent("com.pelsanor.mall.login_change"));
        RecyclerView rv = list(main.getWindow().getDecorView(), R.id.fragment_follow_superrecyclerview);
        idleUntil(() -> rv.getAdapter().getItemCount() == 5);
        for (int i = 0; i < 5; i++) {
            assertEquals("testuser02", cardText(rv, i, R.id.tv_item_childfind_name));
        }
        // The like count goes 0 to 1 and back to 0, so a second tap removes the like.
        assertEquals("0", cardText(rv, 0, R.id.tv_item_childfind_renshu));
        cardView(rv, 0, R.id.ll_item_chidfind_dianzanparent).performClick();
        idleUntil(() -> "1".equals(cardText(rv, 0, R.id.tv_item_childfind_renshu)));
        cardView(rv, 0, R.id.ll_item_chidfind_dianzanparent).performClick();
        idleUntil(() -> "0".equals(cardText(rv, 0, R.id.tv_item_childfind_renshu)));
    }

    @Test
    public void aRecreatedFindPageRegistersItsReceiverAgain() {
        // Two activities are built one after another in the same test, so the static page from the
        // first is still held when the second opens the tab.
        ActivityController<SPMainActivity> first = Robolectric.buildActivity(SPMainActivity.class).setup();
        click(first.get(), R.id.tab_find_txtv);
        first.destroy();
        ActivityController<SPMainActivity> second = Robolectric.buildActivity(SPMainActivity.class).setup();
        click(second.get(), R.id.tab_find_txtv);
        // The recreated page still sets up both feeds.
        assertEquals(2, ((ViewPager) second.get().findViewById(R.id.find_viewpager)).getAdapter().getCount());
        second.destroy();
        // Destroying the second activity, which unregisters the page's receiver, must finish
        // without throwing.
        assertTrue(second.get().isDestroyed());
    }
}
