package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Server;

/** 铲屎君's collection: followed goods (paging, pull refresh, unfollow) and followed topics. */
public class CollectTest extends AccountBase {

    /** 我的收藏 while logged out asks for the login; once logged in it opens the collection. */
    CollectActivity collection(Server.User u) {
        openMine();
        click(main, R.id.id_mine_collection_ly);
        assertTrue(signIn(follow(main, LoginActivity.class), u.phone, "pw1").isFinishing());
        click(main, R.id.id_mine_collection_ly);
        return follow(main, CollectActivity.class);
    }

    static View tab(CollectActivity c, int i, int id) {
        return c.getSupportFragmentManager().findFragmentByTag("collect" + i).getView().findViewById(id);
    }

    static String title(ListView l, int row) {
        return ((TextView) l.getChildAt(row).findViewById(R.id.id_item_detailsort_title)).getText().toString();
    }

    @Test
    public void followedGoodsPageRefreshAndUnfollow() {
        Server.User u = user("pw1");
        for (int i = 1; i <= 6; i++) u.goods.add("" + i);
        CollectActivity c = collection(u);
        ListView list = (ListView) tab(c, 0, R.id.id_detail_fsort_recycler);
        await(() -> list.getCount() == Server.PAGE);
        assertEquals(View.INVISIBLE, tab(c, 0, R.id.id_ly_notone).getVisibility());
        toEnd(list);
        await(() -> list.getCount() == 6);

        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        String first = title(list, 0);
        u.goods.remove("1");
        drag(tab(c, 0, R.id.id_activity_detail_fsort_refreshly), 50, 10, 50, 500);
        idle(2000);
        await(() -> list.getCount() == Server.PAGE && !title(list, 0).equals(first));
        assertNotEquals(first, title(list, 0));

        String second = title(list, 0);
        list.getChildAt(0).findViewById(R.id.id_item_detailsort_more).performClick();
        list.getChildAt(0).findViewById(R.id.id_item_detailsort_collect).performClick();
        await(() -> !title(list, 0).equals(second));
        assertFalse(u.goods.contains("2"));
        assertEquals(3, list.getCount());
        assertEquals(c.getString(R.string.string_collect_failed), ((TextView) tab(c, 0, R.id.id_tv_collect_text)).getText().toString());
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
        u.goods.clear();
        list.getChildAt(0).findViewById(R.id.id_item_detailsort_collect).performClick();
        awaitToast("未关注该商品");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        assertEquals(View.INVISIBLE, tab(c, 0, R.id.id_ly_notone).getVisibility());
    }

    @Test
    public void followedTopicsPageAndReloadAfterAnUnfollowOnTheTopicPage() {
        Server.User u = user("pw1");
        for (int i = 1; i <= 5; i++) u.topics.add("" + i);
        CollectActivity c = collection(u);
        click(c, R.id.id_collect_choose2);
        ListView list = (ListView) tab(c, 1, R.id.id_detail_topic_recycler);
        await(() -> list.getCount() == Server.PAGE);
        toEnd(list);
        await(() -> list.getCount() > Server.PAGE);
        assertEquals(5, list.getCount());

        list.setSelection(0);
        await(() -> list.getFirstVisiblePosition() == 0);
        list.getChildAt(0).findViewById(R.id.id_item_topics_show).performClick();
        ActivityController<DetailTopicsActivity> d = Robolectric.buildActivity(DetailTopicsActivity.class, next(c, DetailTopicsActivity.class)).setup();
        await(() -> d.get().mTopicInfo != null);
        click(d.get(), R.id.img_detail_topics_collection);
        await(() -> text(d.get(), R.id.id_tv_collect_text).equals(d.get().getString(R.string.string_collect_failed)));
        assertFalse(u.topics.contains("1"));
        d.pause().stop().destroy();
        await(() -> list.getCount() == 4);
        assertEquals(4, list.getCount());
    }

    @Test
    public void emptyCollectionsShowTheirEmptyViews() {
        CollectActivity c = collection(user("pw1"));
        await(() -> tab(c, 0, R.id.id_ly_notone).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) tab(c, 0, R.id.id_detail_fsort_recycler)).getCount());
        click(c, R.id.id_collect_choose2);
        await(() -> tab(c, 1, R.id.id_ly_notone).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tab(c, 1, R.id.id_ly_notone).getVisibility());
    }
}
