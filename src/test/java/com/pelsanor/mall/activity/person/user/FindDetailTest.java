/*
 * Tests the find-article detail screens, each opened with an article id after the main screen has
 * been started. FindFlowDetailActivityV2 is checked for its header texts, goods list, and paged
 * comments with folded replies. It is also checked for the login gate on every action while logged
 * out, and for the like, favourite, follow, comment and reply requests once logged in. One test
 * routes an empty article answer. The older FindFlowDetailActivity is checked for its banner URL,
 * its time after paging, the replied user sent with an answer, and favourites from two users.
 */
package com.pelsanor.mall.activity.person.user;

import static com.pelsanor.mall.fragment.FindTabTest.laidOut;
import static com.pelsanor.mall.fragment.FindTabTest.logIn;
import static com.pelsanor.mall.fragment.FindTabTest.startedClass;
import static com.pelsanor.mall.fragment.FindTabTest.textViewWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.activity.person.catipal.SPWithdrawActivityTest;
import com.pelsanor.mall.activity.shop.SPProductDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The article detail (FindFlowDetailActivityV2), as a feed card opens it. */
public class FindDetailTest extends MallTestBase {

    private static FindFlowDetailActivityV2 openDetail(int id) {
        start(SPMainActivity.class);
        FindFlowDetailActivityV2 detail = start(FindFlowDetailActivityV2.class,
                new Intent().putExtra(FindFlowDetailActivityV2.FINDFLOWID, id));
        // The title being filled marks the article as loaded.
        idleUntil(() -> text(detail, R.id.tv_find_flow_title).length() > 0);
        return detail;
    }

    private static RecyclerView comments(FindFlowDetailActivityV2 detail) {
        // The list is fetched and passed through laidOut on each call rather than kept, since its
        // content changes between steps.
        return laidOut((RecyclerView) detail.findViewById(R.id.find_flowdetailv2_recyclerview));
    }

    private static View inComments(FindFlowDetailActivityV2 detail, String text) {
        // Returns the view under the comment list showing text, or null, which the waits below
        // test for.
        return textViewWith(comments(detail), text);
    }

    @Test
    public void showsTheArticleGoodsAndPagedCommentsAndGatesActions() {
        FindFlowDetailActivityV2 detail = openDetail(1);
        assertEquals("#穿搭 #春日 ", text(detail, R.id.tv_find_flow_model));
        // Article 1 reports 14 comments, in both the header count and the message counter.
        assertEquals("共14条评论", text(detail, R.id.tv_find_flow_detail_pingluncount));
        assertEquals("14", text(detail, R.id.tv_find_flow_detail_message));
        assertEquals("0", text(detail, R.id.tv_find_flow_detail_like));
        assertEquals("关注", text(detail, R.id.bt_header_find_flow_detail));
        RecyclerView goods = (RecyclerView) detail.findViewById(R.id.find_flow_detail_hosscorrow_recyclerview);
        assertEquals(2, goods.getAdapter().getItemCount());
        ImageView picture = (ImageView) comments(detail).findViewById(R.id.sdv_item_head_img);
        idleUntil(() -> picture.getDrawable() != null);

        // 5 comments, the first with 5 of its 7 replies shown, then the footer
        idleUntil(() -> inComments(detail, "展开2条评论") != null);
        assertEquals(1 + 5 + 5 + 1, comments(detail).getAdapter().getItemCount());
        assertNotNull(inComments(detail, "展开更多回复"));
        ((View) inComments(detail, "展开更多回复").getParent()).performClick();
        // Tapping the parent of the 展开更多回复 text shows the remaining 2 replies, so 12 items become
        // 14.
        assertEquals(1 + 5 + 7 + 1, comments(detail).getAdapter().getItemCount());
        inComments(detail, "展开2条评论").performClick();
        idleUntil(() -> inComments(detail, "没有更多评论了") != null);
        // The next page adds the last 2 of 7 comments, so 16 items with the final footer, and 7
        // comments plus 7 replies match the header's 14.
        assertEquals(1 + 7 + 7 + 1, comments(detail).getAdapter().getItemCount());

        // logged out, each action opens the login screen
        for (int id : new int[]{R.id.ll_find_flow_detail_like, R.id.ll_find_flow_detail_start,
                R.id.bt_header_find_flow_detail, R.id.ll_find_flow_detail_pinglun}) {
            click(detail, id);
            assertEquals(SPLoginActivityV2.class.getName(), startedClass(detail));
        }
        // and a comment's like only opens it, sending nothing
        comments(detail).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_view_comment_first_like).performClick();
        assertEquals(SPLoginActivityV2.class.getName(), startedClass(detail));
        // The latest dialog must not be showing after the comment like.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a goods item opens the goods, an avatar the writer's page
        laidOut(goods).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SPProductDetailActivity.class.getName(), next.getComponent().getClassName());
        SPProductDetailActivity goodsPage = start(SPProductDetailActivity.class, next);
        idleUntil(() -> !text(goodsPage, R.id.product_detail_name_txtv).isEmpty());
        assertEquals("陶瓷马克杯 ¥29.00", text(goodsPage, R.id.product_detail_name_txtv) + " " + text(goodsPage, R.id.product_detail_price_txtv));
        comments(detail).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_view_comment_fisrt_headerpic).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonalPageActivity.class.getName(), next.getComponent().getClassName());
        // The first comment's writer is user 1, passed as the userId extra.
        assertEquals(1, next.getIntExtra("userId", 0));
    }

    @Test
    public void likesFavouritesFollowsCommentsAndReplies() throws Exception {
        logIn();
        FindFlowDetailActivityV2 detail = openDetail(3);
        // Liking twice toggles the count from 0 to 1 and back to 0.
        click(detail, R.id.ll_find_flow_detail_like);
        idleUntil(() -> text(detail, R.id.tv_find_flow_detail_like).equals("1"));
        click(detail, R.id.ll_find_flow_detail_like);
        idleUntil(() -> text(detail, R.id.tv_find_flow_detail_like).equals("0"));
        click(detail, R.id.ll_find_flow_detail_start);
        idleUntil(() -> text(detail, R.id.tv_find_flow_detail_shouchang).equals("1"));
        click(detail, R.id.bt_header_find_flow_detail);
        idleUntil(() -> text(detail, R.id.bt_header_find_flow_detail).equals("已关注"));

        EditText input = (EditText) detail.findViewById(R.id.et_find_flow_detail);
        input.requestFocus();
        // Focus is set on the input and recorded as the activity's current focus before the send
        // action is fired.
        shadowOf(detail).setCurrentFocus(input);
        // An empty send is refused with the 内容不能为空 toast.
        assertEquals("内容不能为空", toastAfter(() -> input.onEditorAction(EditorInfo.IME_ACTION_SEND)));
        input.setText("写得真好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Article 3 starts with no comments, so the first post brings the counter to 1.
        idleUntil(() -> text(detail, R.id.tv_find_flow_detail_message).equals("1"));
        // Row 1 is the new comment, directly after the header.
        View row = comments(detail).findViewHolderForAdapterPosition(1).itemView;
        row.findViewById(R.id.ll_view_comment_first_like).performClick();
        idleUntil(() -> "1".equals(((TextView) row.findViewById(R.id.tv_view_comment_first_dianzan)).getText().toString()));

        // Tapping a comment's text makes the input a reply to its author, shown in the hint.
        row.findViewById(R.id.tv_view_comment_first_content).performClick();
        assertEquals("回复:testuser01", input.getHint().toString());
        input.setText("谢谢");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> text(detail, R.id.tv_find_flow_detail_message).equals("2"));
        // The reply sits at position 2, directly under its comment, and names its writer.
        View reply = comments(detail).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("testuser01", ((TextView) reply.findViewById(R.id.tv_view_comment_second_nickname)).getText().toString());

        // a second reader's favourite counts on top of the first
        SPWithdrawActivityTest.loginAs("testuser02");
        FindFlowDetailActivityV2 second = openDetail(3);
        click(second, R.id.ll_find_flow_detail_start);
        // testuser01's favourite stays counted, so testuser02's brings the count to 2 and undoing
        // it returns it to 1.
        idleUntil(() -> text(second, R.id.tv_find_flow_detail_shouchang).equals("2"));
        click(second, R.id.ll_find_flow_detail_start);
        idleUntil(() -> text(second, R.id.tv_find_flow_detail_shouchang).equals("1"));
    }

    @Test
    public void aCommentPostedWhileCommentsAreFoldedCountsInTheHeaderAndKeepsThemToOpen() {
        logIn();
        FindFlowDetailActivityV2 detail = openDetail(1);
        idleUntil(() -> inComments(detail, "展开2条评论") != null);
        EditText input = (EditText) detail.findViewById(R.id.et_find_flow_detail);
        input.requestFocus();
        shadowOf(detail).setCurrentFocus(input);
        input.setText("写得真好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The comment posted while 2 comments are still folded raises the count from 14 to 15, and
        // the folded comments can still be loaded afterwards.
        idleUntil(() -> text(detail, R.id.tv_find_flow_detail_message).equals("15"));
        assertEquals("共15条评论", text(detail, R.id.tv_find_flow_detail_pingluncount));
        inComments(detail, "展开2条评论").performClick();
        idleUntil(() -> inComments(detail, "没有更多评论了") != null);
    }

    @Test
    public void anArticleAnsweredWithoutDataLeavesTheScreenUp() {
        boolean[] asked = new boolean[1];
        // The article request answers null; the flag records that it was made, so the wait below
        // cannot pass before it.
        server.route("api/Finds/getFindsInfo", r -> {
            asked[0] = true;
            return null;
        });
        start(SPMainActivity.class);
        FindFlowDetailActivityV2 detail = start(FindFlowDetailActivityV2.class,
                new Intent().putExtra(FindFlowDetailActivityV2.FINDFLOWID, 1));
        idleUntil(() -> asked[0] && inComments(detail, "展开2条评论") != null);
        inComments(detail, "展开2条评论").performClick();
        idleUntil(() -> inComments(detail, "没有更多评论了") != null);
        // With no article data the title stays empty, while the comments still load and page.
        assertEquals("", text(detail, R.id.tv_find_flow_title));
    }

    @Test
    public void theOlderDetailLoadsItsBannerKeepsItsTimeNamesTheRepliedAuthorAndCountsFavourites() throws Exception {
        logIn();
        FindFlowDetailActivity older = openOlder();
        View banner = older.findViewById(R.id.bt_header_find_flow_detail_banner).findViewById(R.id.sdv_item_head_img);
        // The banner image's load model, read from the view tag, is the server URL of the article
        // image.
        assertEquals(server.baseUrl() + "/upload/find_40x60.png", ReflectionHelpers.getField(banner.getTag(), "model").toString());
        // a second page of comments leaves the article's time as it is
        textViewWith(older.findViewById(R.id.ll_find_flow_detail_parent), "展开2条评论").performClick();
        idleUntil(() -> textViewWith(older.findViewById(R.id.ll_find_flow_detail_parent), "没有更多评论了") != null);
        // Loading the second comment page must leave the article time unchanged.
        assertEquals("2026-12-01 10:00", text(older, R.id.tv_find_flow_detail_time));
        click(older, R.id.ll_find_flow_detail_start);
        idleUntil(() -> text(older, R.id.tv_find_flow_detail_shouchang).equals("1"));
        // an answer to testuser03's reply under testuser01's comment names testuser03
        String[] subUser = new String[1];
        // The existing addComment handler is looked up by its lower-case key and wrapped, so the
        // request is still answered while its sub_user parameter is captured.
        stubs.server.Handler add = ReflectionHelpers.<java.util.Map<String, stubs.server.Handler>>getField(server, "routes").get("api/finds/addcomment");
        server.route("api/Finds/addComment", r -> {
            subUser[0] = r.param("sub_user");
            return add.handle(r);
        });
        // The reply is found by its text and time and tapped to make it the target of the answer.
        textViewWith(older.findViewById(R.id.ll_find_flow_detail_parent), "回复2  2026-12-10 10:01").performClick();
        EditText input = (EditText) older.findViewById(R.id.et_find_flow_detail);
        shadowOf(older).setCurrentFocus(input);
        input.setText("好的");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil(() -> subUser[0] != null);
        // sub_user carries 3, the id of the reply's writer, rather than the id of the comment's
        // author.
        assertEquals("3", subUser[0]);

        // a second reader's favourite counts on top of the first
        SPWithdrawActivityTest.loginAs("testuser02");
        FindFlowDetailActivity second = openOlder();
        click(second, R.id.ll_find_flow_detail_start);
        // testuser01's favourite stays counted, so testuser02's brings this screen's count to 2 as
        // well.
        idleUntil(() -> text(second, R.id.tv_find_flow_detail_shouchang).equals("2"));
    }

    private static FindFlowDetailActivity openOlder() {
        start(SPMainActivity.class);
        FindFlowDetailActivity older = start(FindFlowDetailActivity.class, new Intent().putExtra(FindFlowDetailActivity.FINDFLOWID, 1));
        idleUntil(() -> text(older, R.id.tv_find_flow_title).length() > 0
                && textViewWith(older.findViewById(R.id.ll_find_flow_detail_parent), "展开2条评论") != null);
        return older;
    }
}
