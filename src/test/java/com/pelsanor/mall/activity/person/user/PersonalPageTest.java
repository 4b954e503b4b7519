/*
 * Tests a writer's personal page and the follow and fans lists reached from it, with data from the
 * stub server. openPage waits for the notes header, so each test starts from a loaded profile. The
 * tests check the follow toggle, the extras passed to FocusonFansActivity, and paging and
 * refreshing of the follow list. They also check that a failed load-more keeps the same page and
 * that a refresh can shrink the notes list. Server replies are overridden with server.route where
 * a test needs a failure or a smaller list.
 */
package com.pelsanor.mall.activity.person.user;

import static com.pelsanor.mall.fragment.FindTabTest.laidOut;
import static com.pelsanor.mall.fragment.FindTabTest.logIn;
import static com.pelsanor.mall.fragment.FindTabTest.startedClass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.ApiError;

/** A writer's page (PersonalPageActivity, from an avatar) and their follow and fans lists. */
public class PersonalPageTest extends MallTestBase {

    /**
     * Waits until the notes header has text, which happens once the profile request has finished.
     */
    private static PersonalPageActivity openPage(int userId) {
        PersonalPageActivity page = start(PersonalPageActivity.class, new Intent().putExtra("userId", userId));
        idleUntil(() -> text(page, R.id.tv_personal_page_biji).length() > 0);
        return page;
    }

    @Test
    public void showsTheProfileAndNotesAndTogglesTheFollow() {
        PersonalPageActivity page = openPage(2);
        // Before login, tapping the fans count opens the login page instead of the list.
        click(page, R.id.fl_personal_page_fensi);
        assertEquals(SPLoginActivityV2.class.getName(), startedClass(page));

        logIn();
        PersonalPageActivity again = openPage(2);
        assertEquals("testuser02", again.getTitle().toString());
        assertEquals("笔记 (5)", text(again, R.id.tv_personal_page_biji));
        assertEquals("1", text(again, R.id.tv_personal_page_follownumber));
        assertEquals("1", text(again, R.id.tv_personal_page_fensinumber));
        // User 2 is already followed, so the button reads "已关注". One tap below turns it back to
        // "关注".
        assertEquals("已关注", text(again, R.id.bt_personal_page));
        RecyclerView notes = ((SuperRefreshRecyclerView) again.findViewById(R.id.super_recyclerview_personal_page)).getRecyclerView();
        idleUntil(() -> notes.getAdapter().getItemCount() == 5);

        click(again, R.id.bt_personal_page);
        idleUntil(() -> text(again, R.id.bt_personal_page).equals("关注"));
        click(again, R.id.fl_personal_page_fensi);
        Intent fans = shadowOf(again).getNextStartedActivity();
        assertEquals(FocusonFansActivity.class.getName(), fans.getComponent().getClassName());
        // The fans list gets type "1" and the page owner's id. The follow-list test passes type
        // "0" under the same keys.
        assertEquals("1", fans.getStringExtra("type"));
        assertEquals(2, fans.getIntExtra("id", 0));
    }

    @Test
    public void followListListsPagesFollowsAndRefreshes() {
        logIn();
        FocusonFansActivity list = start(FocusonFansActivity.class,
                new Intent().putExtra(FocusonFansActivity.FOCUSONTYPE, "0").putExtra(FocusonFansActivity.FOCUSONFANSID, 2));
        SuperRefreshRecyclerView srv = (SuperRefreshRecyclerView) list.findViewById(R.id.focusonfans_recyclerview);
        RecyclerView rv = srv.getRecyclerView();
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        laidOut(rv);
        assertEquals("testuser03", text(list, R.id.tv_item_focusonfas_name));
        assertEquals("笔记6 | 粉丝1", text(list, R.id.tv_item_focusonfas_bi_fans));
        Button follow = (Button) list.findViewById(R.id.bt_item_focusonfans_flows);
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        idleUntil(() -> text(list, R.id.bt_item_focusonfans_flows).equals("已关注"));

        // The loading indicator is switched on by hand, as the swipe layout would do, so the test
        // can wait for onLoadMore to hide it. The count stays at 1 because there is no further
        // page.
        srv.setLoadingMore(true);
        list.onLoadMore();
        idleUntil(() -> !shown(list, R.id.super_refresh_loading_more));
        assertEquals(1, rv.getAdapter().getItemCount());
        srv.setRefreshing(true);
        list.onRefresh();
        idleUntil(() -> !((android.support.v4.widget.SwipeRefreshLayout) list.findViewById(R.id.super_refresh_swipe)).isRefreshing());
        laidOut(rv);
        // After the follow, a refresh shows the user with one more fan: from 1 to 2.
        assertEquals("笔记6 | 粉丝2", text(list, R.id.tv_item_focusonfas_bi_fans));

        // a failed load-more stops its indicator, and the next one asks for the same page
        List<String> asked = new ArrayList<>();
        // Each load-more request now fails with code -1, and its page parameter "p" is recorded.
        server.route("api/Finds/getFollowOrfansList", r -> {
            asked.add(r.param("p"));
            throw new ApiError(-1, "服务器繁忙");
        });
        for (int i = 0; i < 2; i++) {
            srv.setLoadingMore(true);
            assertEquals("服务器繁忙", toastAfter(list::onLoadMore));
            assertFalse(shown(list, R.id.super_refresh_loading_more));
        }
        // Both failed attempts asked for page "2", so the failure did not move the page counter
        // forward.
        assertEquals(Arrays.asList("2", "2"), asked);
    }

    @Test
    public void aRefreshWithFewerNotesOrNoneShowsJustThose() {
        PersonalPageActivity page = openPage(2);
        RecyclerView notes = ((SuperRefreshRecyclerView) page.findViewById(R.id.super_recyclerview_personal_page)).getRecyclerView();
        idleUntil(() -> laidOut(notes).getChildCount() == 5);
        // Refreshes twice, first with a reply of 2 notes and then with an empty one. Each time the
        // list must shrink to exactly n rows and keep no view holder at position n.
        for (int n : new int[]{2, 0}) {
            server.route("api/Finds/getUserFinds", r -> Collections.nCopies(n, Collections.singletonMap("title", "新")));
            page.onRefresh();
            idleUntil(() -> notes.getAdapter().getItemCount() == n);
            assertNull(notes.findViewHolderForAdapterPosition(n));
            assertEquals(n, laidOut(notes).getChildCount());
        }
    }
}
