/*
 * Tests the publishing flow reached from the find tab's "+" button, and the goods chooser it
 * opens. Each test starts from the find-page data set up by FindTabTest. The chooser test pages
 * and searches the goods list and checks that a tapped row ends the activity with RESULT_OK. The
 * publishing test fills the form in the order its validation checks it, feeds in picker and
 * chooser results by hand with receiveResult, and publishes. It then returns the result to the
 * main activity and checks that the feed and the article detail show the new note.
 */
package com.pelsanor.mall.activity.person.user;

import static com.pelsanor.mall.fragment.FindTabTest.cardText;
import static com.pelsanor.mall.fragment.FindTabTest.list;
import static com.pelsanor.mall.fragment.FindTabTest.logIn;
import static com.pelsanor.mall.fragment.FindTabTest.textViewWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelsanor.mall.MallTestBase;
import com.pelsanor.mall.R;
import com.pelsanor.mall.SPMainActivity;
import com.pelsanor.mall.fragment.FindTabTest;
import com.pelsanor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Publishing from the find tab's "+": FindReleaseActivity and the goods chooser. */
public class FindReleaseTest extends MallTestBase {

    /**
     * Reuses FindTabTest's own setup by calling it on a new instance, so these tests start from
     * the same find-page data as that class.
     */
    @Before
    public void freshFindPage() throws Exception {
        new FindTabTest().freshFindPage();
    }

    /**
     * Some list ids belong to a SuperRefreshRecyclerView wrapper, so the inner RecyclerView is
     * taken out first. Plain RecyclerViews are cast directly, and both kinds go through
     * FindTabTest.laidOut.
     */
    private static RecyclerView laidOut(Activity activity, int id) {
        View v = activity.findViewById(id);
        return FindTabTest.laidOut(v instanceof SuperRefreshRecyclerView ? ((SuperRefreshRecyclerView) v).getRecyclerView() : (RecyclerView) v);
    }

    @Test
    public void goodsChooserSearchesPagesAndHandsTheGoodsBack() {
        logIn();
        GoodChoiceActivity choice = start(GoodChoiceActivity.class);
        RecyclerView rv = laidOut(choice, R.id.good_choice_superrecyclerview);
        // The first page holds 10 goods, and one onLoadMore brings the count to 12.
        idleUntil(() -> rv.getAdapter().getItemCount() == 10);
        choice.onLoadMore();
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        // a search that matches nothing leaves no row to tap
        type(choice, R.id.et_good_choice_search, "无此商品");
        click(choice, R.id.tv_good_choice_sosuo);
        awaitLoaded();
        // awaitLoaded returns once the request is done. The extra 50 ms on the main looper lets
        // the list redraw before its child count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(0, rv.getChildCount());
        type(choice, R.id.et_good_choice_search, "帐篷");
        click(choice, R.id.tv_good_choice_sosuo);
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // The list is fetched again through laidOut so that position 0 has a view holder to click.
        laidOut(choice, R.id.good_choice_superrecyclerview).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        // The chosen row's title can still be read after the activity starts finishing.
        assertEquals("帐篷", text(choice, R.id.tv_item_good_choice_title));
    }

    @Test
    public void publishesWithTagsImagesAndGoodsAndTheFeedRefreshes() throws Exception {
        logIn();
        SPMainActivity main = start(SPMainActivity.class);
        click(main, R.id.tab_find_txtv);
        click(main, R.id.fl_frament_find_add);
        // The "+" button starts FindReleaseActivity for a result. The same intent is used at the
        // end to hand RESULT_OK back to the main activity.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(FindReleaseActivity.class.getName(), started.getComponent().getClassName());
        FindReleaseActivity release = start(FindReleaseActivity.class, started);

        // hot tags, most used first
        idleUntil(() -> textViewWith(release.findViewById(R.id.lab_find_releaseview), "#好物") != null);
        textViewWith(release.findViewById(R.id.lab_find_releaseview), "#好物").performClick();

        // Each click shows the first empty requirement: title, then content, then images. Filling
        // one field moves the toast on to the next.
        assertEquals("标题不能为空", toastAfter(() -> click(release, R.id.bt_find_rease_relsease)));
        type(release, R.id.et_find_release_title, "新笔记");
        assertEquals("内容不能为空", toastAfter(() -> click(release, R.id.bt_find_rease_relsease)));
        type(release, R.id.et_find_release_content, "今天的心得");
        assertEquals("图片不能为空", toastAfter(() -> click(release, R.id.bt_find_rease_relsease)));

        // pick a picture: compressed, uploaded, shown before the add tile
        File picture = new File(release.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView gallery = laidOut(release, R.id.et_find_release_contentrecylcerview);
        // At first the gallery holds only the add tile at position 0, and tapping its image asks
        // for ACTION_GET_CONTENT.
        gallery.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_plish_galler_iamge).performClick();
        Intent pick = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(release).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Two items means the picked image plus the add tile that follows it.
        idleUntil(() -> gallery.getAdapter().getItemCount() == 2);

        // a goods item from the chooser; the same one again is refused
        laidOut(release, R.id.rv_find_release_haowu_recyclerview).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent choose = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(GoodChoiceActivity.class.getName(), choose.getComponent().getClassName());
        // The chooser is started on its own. Its result intent is then handed back to the release
        // screen against the choose intent.
        GoodChoiceActivity choice = start(GoodChoiceActivity.class);
        RecyclerView goods = laidOut(choice, R.id.good_choice_superrecyclerview);
        idleUntil(() -> goods.getAdapter().getItemCount() == 10);
        laidOut(choice, R.id.good_choice_superrecyclerview).findViewHolderForAdapterPosition(3).itemView.performClick();
        // The result of tapping the fourth row is kept and handed back three times below.
        Intent chosen = shadowOf(choice).getResultIntent();
        shadowOf(release).receiveResult(choose, Activity.RESULT_OK, chosen);
        // Two items means the chosen goods plus the add tile.
        assertEquals(2, laidOut(release, R.id.rv_find_release_haowu_recyclerview).getAdapter().getItemCount());
        // deleted, the row holds the add tile alone; then chosen again
        laidOut(release, R.id.rv_find_release_haowu_recyclerview).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.frelayout_item_haowu_delete).performClick();
        assertEquals(1, laidOut(release, R.id.rv_find_release_haowu_recyclerview).getAdapter().getItemCount());
        shadowOf(release).receiveResult(choose, Activity.RESULT_OK, chosen);
        // The goods was handed back once after the delete and accepted; handing the same result
        // back a second time is refused with this toast.
        assertEquals("已经添加过该物品了", toastAfter(() -> shadowOf(release).receiveResult(choose, Activity.RESULT_OK, chosen)));

        assertEquals("提交成功", toastAfter(() -> click(release, R.id.bt_find_rease_relsease)));
        assertTrue(release.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());

        // back on the find tab, the feed reloads with the new article first
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
        RecyclerView feed = list(main.getWindow().getDecorView(), R.id.fragment_childfind_superrecyclerview);
        idleUntil(() -> "新笔记".equals(cardText(feed, 0, R.id.tv_item_childfind_desc)));
        // Opens the detail for id 13 and waits for its tag line, which ends with a space after
        // "#好物".
        FindFlowDetailActivityV2 detail = start(FindFlowDetailActivityV2.class, new Intent().putExtra("id", 13));
        idleUntil(() -> text(detail, R.id.tv_find_flow_model).equals("#好物 "));
        // The detail lists the one goods item that was attached.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.find_flow_detail_hosscorrow_recyclerview)).getAdapter().getItemCount());
    }
}
