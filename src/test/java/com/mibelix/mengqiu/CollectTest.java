/*
 * Robolectric tests run the collection screen against the stub server. Each test fills a
 * Server.User's goods or topics set and opens CollectActivity through the mine tab and a login. It
 * then works the two tab fragments (tags "collect0" and "collect1") by scrolling, pulling,
 * clicking, detaching and destroying. The checks cover row counts, empty views, toasts and what
 * the server's sets hold afterwards. Inherited helpers such as await, idle, settle and toEnd let
 * replies and the main looper run before each assertion.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.tools.SPTools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Server;

/** 铲屎君's collection: followed goods (paging, pull refresh, unfollow) and followed topics. */
public class CollectTest extends AccountBase {

    /** 我的收藏 while logged out asks for the login; once logged in it opens the collection. */
    CollectActivity collection(Server.User u) {
        // Only the activity is needed here, so the controller that open builds is dropped.
        return open(u).get();
    }

    /**
     * The first click, made while logged out, must land on LoginActivity, and signing in with
     * "pw1" must finish it. That password matches the one each test gives user().
     */
    ActivityController<CollectActivity> open(Server.User u) {
        // The mine tab has to be showing before its collection row can be clicked.
        openMine();
        click(main, R.id.id_mine_collection_ly);
        assertTrue(signIn(follow(main, LoginActivity.class), u.phone, "pw1").isFinishing());
        // Logged in now, the same row starts CollectActivity; next() supplies that intent and
        // setup() drives it to resumed.
        click(main, R.id.id_mine_collection_ly);
        return Robolectric.buildActivity(CollectActivity.class, next(main, CollectActivity.class)).setup();
    }

    /**
     * Tab 0 holds the followed goods and tab 1 the followed topics, as the ids used by the tests
     * show. Tab 1's fragment is only looked up after a click on id_collect_choose2 has shown it.
     */
    static View tab(CollectActivity c, int i, int id) {
        return c.getSupportFragmentManager().findFragmentByTag("collect" + i).getView().findViewById(id);
    }

    /**
     * row is a child index, so it counts visible rows, not adapter positions; callers scroll to
     * the top before reading row 0.
     */
    static String title(ListView l, int row) {
        return ((TextView) l.getChildAt(row).findViewById(R.id.id_item_detailsort_title)).getText().toString();
    }

    @Test
    public void followedGoodsPageRefreshAndUnfollow() {
        // Six goods give a first page of Server.PAGE rows. The rest arrive at the end of the list,
        // up to 6, and a second rest at the end only toasts "到底了".
        Server.User u = user("pw1");
        for (int i = 1; i <= 6; i++) u.goods.add("" + i);
        CollectActivity c = collection(u);
        ListView list = (ListView) tab(c, 0, R.id.id_detail_fsort_recycler);
        await(() -> list.getCount() == Server.PAGE);
        assertEquals(View.INVISIBLE, tab(c, 0, R.id.id_ly_notone).getVisibility());
        toEnd(list);
        await(() -> list.getCount() == 6);
        toEnd(list);
        assertEquals("到底了", toast());

        // setSelection alone does not move the children yet; the await makes child 0 adapter row 0
        // before its title is read.
        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        String first = title(list, 0);
        // Goods "1" leaves the server before the pull, so the reloaded first page starts with a
        // different title.
        u.goods.remove("1");
        // The drag from y 10 to y 500 pulls the header down. idle(2000) runs the timed steps of
        // the pull before the reload is awaited.
        drag(tab(c, 0, R.id.id_activity_detail_fsort_refreshly), 50, 10, 50, 500);
        idle(2000);
        await(() -> list.getCount() == Server.PAGE && !title(list, 0).equals(first));
        assertNotEquals(first, title(list, 0));

        String second = title(list, 0);
        // The more button opens the row's overlay, where the collect button sends the unfollow for
        // the row now at the top, goods "2".
        list.getChildAt(0).findViewById(R.id.id_item_detailsort_more).performClick();
        list.getChildAt(0).findViewById(R.id.id_item_detailsort_collect).performClick();
        await(() -> !title(list, 0).equals(second));
        assertFalse(u.goods.contains("2"));
        // After the unfollow the first page of Server.PAGE rows has lost one row, so 3 is
        // expected.
        assertEquals(3, list.getCount());
        assertEquals(c.getString(R.string.string_collect_failed), ((TextView) tab(c, 0, R.id.id_tv_collect_text)).getText().toString());
        // The unfollow must also send an intent with action com.rectify that carries isrectify set
        // to true.
        assertTrue(sent("com.rectify").getBooleanExtra("isrectify", false));
    }

    /** Unfollowed elsewhere meanwhile: the server refuses, its msg shows and the row stays. */
    @Test
    public void refusedUnfollowKeepsTheRow() {
        Server.User u = user("pw1");
        u.goods.add("3");
        CollectActivity c = collection(u);
        ListView list = (ListView) tab(c, 0, R.id.id_detail_fsort_recycler);
        await(() -> list.getChildCount() == 1);
        // The set is emptied after the row is shown, so the server refuses the unfollow.
        u.goods.clear();
        list.getChildAt(0).findViewById(R.id.id_item_detailsort_collect).performClick();
        awaitToast("未关注该商品");
        // Draining the main looper lets any late removal of the row happen before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        assertEquals(View.INVISIBLE, tab(c, 0, R.id.id_ly_notone).getVisibility());
    }

    @Test
    public void followedTopicsPageAndReloadAfterAnUnfollowOnTheTopicPage() {
        Server.User u = user("pw1");
        // With five topics, the first page holds Server.PAGE rows, the end of the list brings the
        // remaining ones up to 5, and a second rest at the end gives "到底了".
        for (int i = 1; i <= 5; i++) u.topics.add("" + i);
        CollectActivity c = collection(u);
        click(c, R.id.id_collect_choose2);
        ListView list = (ListView) tab(c, 1, R.id.id_detail_topic_recycler);
        await(() -> list.getCount() == Server.PAGE);
        toEnd(list);
        await(() -> list.getCount() > Server.PAGE);
        assertEquals(5, list.getCount());
        toEnd(list);
        assertEquals("到底了", toast());

        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        // This opens topic "1" in DetailTopicsActivity. A non-null mTopicInfo shows its detail has
        // arrived before the collection button is tapped.
        list.getChildAt(0).findViewById(R.id.id_item_topics_show).performClick();
        ActivityController<DetailTopicsActivity> d = Robolectric.buildActivity(DetailTopicsActivity.class, next(c, DetailTopicsActivity.class)).setup();
        await(() -> d.get().mTopicInfo != null);
        click(d.get(), R.id.img_detail_topics_collection);
        await(() -> text(d.get(), R.id.id_tv_collect_text).equals(d.get().getString(R.string.string_collect_failed)));
        assertFalse(u.topics.contains("1"));
        // The topic page is closed only after the server has dropped topic "1"; the collection
        // list must then reload to 4 rows by itself.
        d.pause().stop().destroy();
        await(() -> list.getCount() == 4);
        assertEquals(4, list.getCount());
    }

    @Test
    public void emptyCollectionsShowTheirEmptyViews() {
        // A user with nothing followed: each tab's empty view must turn visible and its list must
        // stay at 0 rows.
        CollectActivity c = collection(user("pw1"));
        await(() -> tab(c, 0, R.id.id_ly_notone).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) tab(c, 0, R.id.id_detail_fsort_recycler)).getCount());
        click(c, R.id.id_collect_choose2);
        await(() -> tab(c, 1, R.id.id_ly_notone).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab(c, 1, R.id.id_ly_notone).getVisibility());
    }

    /** Made again (as when detached and attached), each list holds each row once. */
    @Test
    public void listsMadeAgainHoldEachRowOnce() {
        Server.User u = user("pw1");
        for (int i = 1; i <= 6; i++) u.goods.add("" + i);
        for (int i = 1; i <= 5; i++) u.topics.add("" + i);
        CollectActivity c = collection(u);
        click(c, R.id.id_collect_choose2);
        await(() -> ((ListView) tab(c, 1, R.id.id_detail_topic_recycler)).getCount() == Server.PAGE);
        // commitNow detaches and attaches each fragment synchronously, so both views are made
        // again before settle runs their reloads. Each list must then hold one page, not two.
        for (int i = 0; i < 2; i++) {
            Fragment f = c.getSupportFragmentManager().findFragmentByTag("collect" + i);
            c.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            c.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        settle();
        assertEquals(Server.PAGE, ((ListView) tab(c, 0, R.id.id_detail_fsort_recycler)).getCount());
        assertEquals(Server.PAGE, ((ListView) tab(c, 1, R.id.id_detail_topic_recycler)).getCount());
    }

    /** Leaving the collection while both lists, or an unfollow, are on the way: their late replies are dropped. */
    @Test
    public void leavingBeforeTheRepliesComeBack() {
        Server.User u = user("pw1");
        u.goods.add("1");
        u.topics.add("1");
        // The controller is kept so the activity can be destroyed while the goods and topics
        // requests are still on their way. choose2 sends the topics request.
        ActivityController<CollectActivity> c = open(u);
        click(c.get(), R.id.id_collect_choose2);
        c.pause().stop().destroy();
        settle();
        // A second collection screen is created and destroyed before its first loads can return,
        // and settle then delivers those replies.
        Robolectric.buildActivity(CollectActivity.class).create().destroy();
        settle();
        // This third screen is built without a new login step. Its unfollow is sent and the screen
        // destroyed at once, yet the server must still drop goods "1".
        ActivityController<CollectActivity> d = Robolectric.buildActivity(CollectActivity.class).setup();
        ListView list = (ListView) tab(d.get(), 0, R.id.id_detail_fsort_recycler);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.id_item_detailsort_collect).performClick();
        d.pause().stop().destroy();
        settle();
        assertFalse(u.goods.contains("1"));
    }

    /** A pull whose list fails (network down, or the server refuses it) ends as a loaded one does. */
    @Test
    public void failedListsEndThePull() throws Exception {
        Server.User u = user("pw1");
        u.goods.add("1");
        u.topics.add("1");
        CollectActivity c = collection(u);
        click(c, R.id.id_collect_choose2);
        // The topics list is loaded before going offline, so the later pulls are reloads of a
        // filled list.
        await(() -> ((ListView) tab(c, 1, R.id.id_detail_topic_recycler)).getCount() == 1);
        offline();
        click(c, R.id.id_collect_choose1);
        // Offline, each tab's pull must end with its header text back at "下拉可以刷新".
        assertEquals("下拉可以刷新", pull(c, 0, R.id.id_activity_detail_fsort_refreshly));
        click(c, R.id.id_collect_choose2);
        assertEquals("下拉可以刷新", pull(c, 1, R.id.id_activity_detail_topic_refreshly));
        Server.start();
        // With the server back but the session removed, the topics reload is refused. The header
        // must still reset, and "获取商品列表失败" is the toast expected.
        Server.sessions.remove(SPTools.getUserSession_id(c));
        assertEquals("下拉可以刷新", pull(c, 1, R.id.id_activity_detail_topic_refreshly));
        assertEquals("获取商品列表失败", toast());
    }

    /** Pulls the list down and returns the pull header's text once the reload has come back. */
    static String pull(CollectActivity c, int i, int id) {
        // The refresh layout's first child is read as the pull header's TextView. The same drag
        // and idle as above are followed by settle so the reply has come back.
        ViewGroup v = (ViewGroup) tab(c, i, id);
        drag(v, 50, 10, 50, 500);
        idle(2000);
        settle();
        return ((TextView) v.getChildAt(0)).getText().toString();
    }
}
