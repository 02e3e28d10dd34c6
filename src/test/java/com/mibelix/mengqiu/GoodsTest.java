/*
 * Robolectric tests, on a 360×640 dp screen unless a test sets its own, for finding goods,
 * following them and opening them. Most tests start from a MainActivity whose list has loaded,
 * then reach the category grid, the sort screen, search, item pages and the share panel. The stub
 * server records follows, orders and sessions, and tests assert on that record. lost() routes
 * requests to fail while a step runs and always restarts the server afterwards, so later steps and
 * tests find it up. Some tests call adapters directly with Gson-built rows instead of going
 * through the screens.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import adapters.AllDeviceAdapter;
import adapters.DetailSortAdapter_GV;
import adapters.FollowGoodsListAdapter;
import adapters.TemaiAdapter;

import com.google.gson.Gson;
import com.mibelix.tools.SPTools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** Goods: category grid, sort screen, search, collect (follow toggle), item page and share panel. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsTest extends AppTest {

    /**
     * find() is given the decor view so it searches the whole window, including fragment views.
     */
    private static View root(Activity a) { return a.getWindow().getDecorView(); }

    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.id_main_listview);
        // The first sale row must exist before callers click inside it.
        await(() -> list.getChildCount() > 0);
        return main;
    }

    private static View row(MainActivity main, int id) {
        // The first visible row of the sale list.
        return ((ListView) main.findViewById(R.id.id_main_listview)).getChildAt(0).findViewById(id);
    }

    /** 分类 tab → the 狗粮 cell → its goods grid. */
    private static DetailSortActivity openGroup(MainActivity main) {
        // The category tab is at index 1. The cell is found by its label, and its image sibling is
        // the view that takes the click.
        tab(main, "分类", 1);
        await(() -> find(root(main), "狗粮") != null);
        ((View) find(root(main), "狗粮").getParent()).findViewById(R.id.id_frag_sort_img).performClick();
        DetailSortActivity d = follow(main, DetailSortActivity.class);
        GridView g = d.findViewById(R.id.id_detail_fsort_gridview);
        await(() -> g.getChildCount() > 0);
        return d;
    }

    private static View cell(Activity a, int grid, int id) {
        // The first visible cell of the given grid.
        return ((GridView) a.findViewById(grid)).getChildAt(0).findViewById(id);
    }

    /**
     * The drawable's source resource id, read through Robolectric's shadow, so the tests can tell
     * which mipmap is shown.
     */
    private static int icon(ImageView v) { return shadowOf(v.getDrawable()).getCreatedFromResId(); }

    /** Tap: followGoods, icon selected, "collected" tip; tap again: follow refused → unfollowGoods, icon back, "cancelled" tip. */
    private static void toggle(Activity host, View button, ImageView img, int selected, int unselected, Server.User u) {
        TextView tip = host.findViewById(R.id.id_tv_collect_text);
        button.performClick();
        // The server's set must hold the one followed goods.
        await(() -> icon(img) == selected);
        assertEquals(1, u.goods.size());
        assertEquals(host.getString(R.string.string_collect_success), tip.getText().toString());
        assertEquals(View.VISIBLE, host.findViewById(R.id.id_img_collect_dialog).getVisibility());
        // The 1500 ms run the first tip's timed steps before the second tap.
        idle(1500);
        button.performClick();
        await(() -> icon(img) == unselected);
        assertTrue(u.goods.isEmpty());
        assertEquals(host.getString(R.string.string_collect_failed), tip.getText().toString());
    }

    @Test
    public void categoryCellOpensItsGoodsGridWithPaging() {
        DetailSortActivity d = openGroup(main());
        // The 狗粮 cell opens group "11". Its first page holds Server.PAGE goods, the end of the
        // grid brings the total to 5, and a second rest at the end gives "到底了".
        assertEquals("11", d.getIntent().getStringExtra("group_id"));
        assertEquals("狗粮", text(d, R.id.id_sort_tv_title));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.id_img_collect_dialog).getVisibility());
        GridView g = d.findViewById(R.id.id_detail_fsort_gridview);
        assertEquals(Server.PAGE, g.getCount());
        toEnd(g);
        await(() -> g.getCount() == 5);
        toEnd(g);
        assertEquals("到底了", toast());
        d.findViewById(R.id.id_sort_img_back).performClick();
        assertTrue(d.isFinishing());
    }

    /** Resting at the end of page 1, page 2 arrives: the same cells stay in view. */
    private static void keepsItsPlace(GridView g) {
        // first > 0 shows the grid really scrolled. The next page must keep that same first
        // visible position.
        await(() -> g.getCount() == Server.PAGE);
        toEnd(g);
        int first = g.getFirstVisiblePosition();
        assertTrue(first > 0);
        await(() -> g.getCount() == 5);
        assertEquals(first, g.getFirstVisiblePosition());
    }

    @Test
    @Config(qualifiers = "w360dp-h240dp-xhdpi")
    public void goodsGridsKeepTheirPlaceWhenTheNextPageArrives() {
        keepsItsPlace(openGroup(main()).findViewById(R.id.id_detail_fsort_gridview));
        // The search results grid is checked the same way, opened straight with the keyword 狗粮.
        DetailSearchActivity s = Robolectric.buildActivity(DetailSearchActivity.class, new Intent().putExtra("keyword", "狗粮")).setup().get();
        keepsItsPlace(s.findViewById(R.id.id_detail_fsort_recycler));
    }

    @Test
    public void sortButtonOpensTheSortScreenWhoseBackClosesIt() {
        MainActivity main = main();
        main.findViewById(R.id.id_frag_temai_go_sort).performClick();
        SortActivity sort = follow(main, SortActivity.class);
        await(() -> find(root(sort), "狗粮") != null);
        sort.findViewById(R.id.id_frag_sort_back).performClick();
        assertTrue(sort.isFinishing());
    }

    @Test
    public void searchByHotWordSuggestionAndKeyboard() {
        MainActivity main = main();
        main.findViewById(R.id.id_main_img_search).performClick();
        SearchActivity s = follow(main, SearchActivity.class);
        ViewGroup flow = s.findViewById(R.id.id_search_ly);
        // Six hot words must be shown before 狗粮 is tapped. All five results must then have names
        // containing 狗粮.
        await(() -> flow.getChildCount() == 6);
        find(flow, "狗粮").performClick();
        DetailSearchActivity d = follow(s, DetailSearchActivity.class);
        assertEquals("狗粮", text(d, R.id.id_sort_tv_title));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.id_img_collect_dialog).getVisibility());
        GridView g = d.findViewById(R.id.id_detail_fsort_recycler);
        await(() -> g.getCount() == Server.PAGE);
        toEnd(g);
        await(() -> g.getCount() == 5);
        for (int i = 0; i < 5; i++) assertTrue(d.mData.get(i).getGoodsName().contains("狗粮"));

        EditText in = s.findViewById(R.id.id_search_input);
        RecyclerView rv = s.findViewById(R.id.id_search_recycler);
        // Typing 猫砂 shows the suggestion list. A tapped suggestion starts a search with its text
        // as the keyword.
        in.setText("猫砂");
        await(() -> rv.getVisibility() == View.VISIBLE && find(rv, "原味豆腐猫砂 6L") != null);
        find(rv, "原味豆腐猫砂 6L").performClick();
        assertEquals("原味豆腐猫砂 6L", shadowOf(s).getNextStartedActivity().getStringExtra("keyword"));

        // A blank query only toasts. 鹦鹉笼 opens a results screen whose grid stays empty once
        // loading is hidden.
        in.setText("  ");
        in.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索词后搜索！", toast());
        assertNull(shadowOf(s).getNextStartedActivity());
        in.setText("鹦鹉笼");
        in.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DetailSearchActivity none = follow(s, DetailSearchActivity.class);
        await(() -> none.findViewById(R.id.id_loading).getVisibility() == View.GONE);
        assertEquals(0, ((GridView) none.findViewById(R.id.id_detail_fsort_recycler)).getCount());

        s.findViewById(R.id.id_search_cancle).performClick();
        assertTrue(s.isFinishing());
    }

    @Test
    public void collectFromTheSaleListNeedsLoginThenToggles() {
        MainActivity main = main();
        View collect = row(main, R.id.id_item_main_ly_collect);
        // The tap while logged out leads to the login; loginAt completes it and returns the user
        // who is then logged in.
        collect.performClick();
        Server.User u = AccountBase.loginAt(main);
        toggle(main, collect, (ImageView) row(main, R.id.id_img_item_collect), R.mipmap.img_item_collect_selected, R.mipmap.img_item_collect_default, u);
    }

    @Test
    public void collectFromTheGoodsGridNeedsLoginThenToggles() {
        DetailSortActivity d = openGroup(main());
        cell(d, R.id.id_detail_fsort_gridview, R.id.id_item_detailsort_more).performClick();
        ImageView collect = (ImageView) cell(d, R.id.id_detail_fsort_gridview, R.id.id_item_detailsort_collect);
        collect.performClick();
        Server.User u = AccountBase.loginAt(d);
        toggle(d, collect, collect, R.mipmap.img_sort_collect_selected, R.mipmap.img_sort_collect_default, u);
    }

    @Test
    public void itemPageReportsTheUnpaidTradeToTheServer() {
        MainActivity main = main();
        // Orders are counted from here on, because the server's list may already hold some.
        int before = Server.orders.size();
        row(main, R.id.id_main_click).performClick();
        await(() -> Server.orders.size() > before);
        DetailSortActivity d = openGroup(main);
        cell(d, R.id.id_detail_fsort_gridview, R.id.id_item_detailsort_ly).performClick();
        await(() -> Server.orders.size() > before + 1);
        // A tap on a sale row and a tap on a grid cell must each record one order with the same
        // id, type and status values.
        for (Map<String, String> o : Server.orders.subList(before, before + 2)) {
            assertEquals("1", o.get("id"));
            assertEquals("1", o.get("type"));
            assertEquals("2", o.get("status"));
        }
    }

    @Test
    public void shareButtonsOpenTheSharePanel() {
        MainActivity main = main();
        // Each share button must start SettingShareActivity.
        row(main, R.id.id_item_main_ly_share).performClick();
        follow(main, SettingShareActivity.class);
        DetailSortActivity d = openGroup(main);
        cell(d, R.id.id_detail_fsort_gridview, R.id.id_item_detailsort_more).performClick();
        cell(d, R.id.id_detail_fsort_gridview, R.id.id_item_detailsort_shape).performClick();
        follow(d, SettingShareActivity.class);
    }

    /** Runs the step with the app's requests failing, as on a lost network, until done holds; then routes them back. */
    private static void lost(Runnable step, BooleanSupplier done) throws IOException {
        // The finally block restarts the server even when the step or the await throws, so later
        // steps and tests find it up.
        offline();
        try {
            step.run();
            await(done);
        } finally {
            Server.start();
        }
    }

    /** Lost follow, lost unfollow, unfollow refused (the server lost the session): each gives the collect button back. */
    private static void collectComesBack(View button, Runnable unfollow) throws IOException {
        // The button must be enabled again after a follow sent offline.
        lost(button::performClick, button::isEnabled);
        assertTrue(button.isEnabled());
        // The unfollow is called straight on the adapter, so the button is disabled first to show
        // that the failure enables it again.
        button.setEnabled(false);
        lost(unfollow, button::isEnabled);
        assertTrue(button.isEnabled());
        String sid = SPTools.getUserSession_id(button.getContext());
        // Without its session the server refuses the next request, which must give the "请先登录"
        // toast and re-enable the button. The session is put back afterwards.
        Server.User u = Server.sessions.remove(sid);
        int toasts = ShadowToast.shownToastCount();
        button.performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("请先登录", toast());
        assertTrue(button.isEnabled());
        Server.sessions.put(sid, u);
    }

    @Test
    public void collectButtonsComeBackAfterAFailedRequest() throws IOException {
        MainActivity main = main();
        View collect = row(main, R.id.id_item_main_ly_collect);
        collect.performClick();
        AccountBase.loginAt(main);
        TemaiAdapter t = (TemaiAdapter) ((ListView) main.findViewById(R.id.id_main_listview)).getAdapter();
        // The adapter's unfollow is given the stored session, goods "1" and the row's views, as
        // its own click would give them.
        collectComesBack(collect, () -> t.HttpRequest_unfollowGood(SPTools.getUserSession_id(main), "1", (ImageView) row(main, R.id.id_img_item_collect), collect));

        DetailSortActivity d = openGroup(main);
        cell(d, R.id.id_detail_fsort_gridview, R.id.id_item_detailsort_more).performClick();
        ImageView img = (ImageView) cell(d, R.id.id_detail_fsort_gridview, R.id.id_item_detailsort_collect);
        collectComesBack(img, () -> d.mAdapter.HttpRequest_unfollowGood(SPTools.getUserSession_id(d), "1", img));
    }

    /** A lost page shows the error and loads again at the next rest at the end of the grid. */
    private static void lostPageLoadsAgain(GridView g) throws IOException {
        await(() -> g.getCount() == Server.PAGE);
        // The toast count taken before the failing scroll shows when the error toast has appeared.
        int toasts = ShadowToast.shownToastCount();
        lost(() -> toEnd(g), () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("获取商品列表失败", toast());
        toEnd(g); // resting at the same place again: the scroll listener forgets that end
        toEnd(g);
        await(() -> g.getCount() == 5);
        assertEquals(5, g.getCount());
    }

    @Test
    public void goodsGridsShowALostRequestAndLoadALostPageAgain() throws IOException {
        Activity[] a = new Activity[2];
        // Both goods screens are started while offline, and each must hide its loading view and
        // toast the error.
        lost(() -> {
            a[0] = Robolectric.buildActivity(DetailSortActivity.class, new Intent().putExtra("group_id", "11")).setup().get();
            a[1] = Robolectric.buildActivity(DetailSearchActivity.class, new Intent().putExtra("keyword", "狗粮")).setup().get();
        }, () -> a[0].findViewById(R.id.id_loading).getVisibility() == View.GONE && a[1].findViewById(R.id.id_loading).getVisibility() == View.GONE);
        for (Activity x : a) assertEquals(View.GONE, x.findViewById(R.id.id_loading).getVisibility());
        assertEquals("获取商品列表失败", toast());

        // Each grid must then load its lost second page once the network is back.
        lostPageLoadsAgain(openGroup(main()).findViewById(R.id.id_detail_fsort_gridview));
        lostPageLoadsAgain(Robolectric.buildActivity(DetailSearchActivity.class, new Intent().putExtra("keyword", "狗粮")).setup().get().findViewById(R.id.id_detail_fsort_recycler));
    }

    /** n goods rows as the server's lists give them. */
    private static <T> List<T> goods(Class<T> type, int n) {
        // Gson reads this lenient JSON, with unquoted keys and single quotes. Row i gets goods_id
        // i and name g plus i, with old_price 10 and new_price 5.
        List<T> l = new ArrayList<>();
        for (int i = 1; i <= n; i++)
            l.add(new Gson().fromJson("{goods_id:'" + i + "',taobao_id:'52000000" + i + "',goods_name:'g" + i + "',old_price:'10',new_price:'5',left_discount_time:'60',is_follow:0,shop_type:'1'}", type));
        return l;
    }

    /** The overlay open on row 1 of 2, then the list shrinks to row 0 (row 1 unfollowed): a tap on row 0 opens its item. */
    private static void rowOpensItsItemAfterTheListShrank(BaseAdapter adapter, Runnable shrink) {
        // getView is called with no parent. Row 1's more button opens the overlay before the data
        // shrinks to a single row.
        adapter.getView(1, null, null).findViewById(R.id.id_item_detailsort_more).performClick();
        shrink.run();
        int before = Server.orders.size();
        adapter.getView(0, null, null).findViewById(R.id.id_item_detailsort_ly).performClick();
        await(() -> Server.orders.size() > before);
        assertTrue(Server.orders.size() > before);
        // The recorded order must name goods "1", row 0's id, not the row that held the overlay.
        assertEquals("1", Server.orders.get(before).get("id"));
    }

    @Test
    public void goodsListsOpenARowsItemAfterTheirListShrank() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Both the followed-goods adapter and the grid adapter are checked with rows of their own
        // model type.
        AllDeviceAdapter followed = new AllDeviceAdapter(main);
        followed.setData(goods(model.getFollowGoodsList.Datum.class, 2));
        rowOpensItsItemAfterTheListShrank(followed, () -> followed.setData(goods(model.getFollowGoodsList.Datum.class, 1)));
        DetailSortAdapter_GV grid = new DetailSortAdapter_GV(main);
        grid.setData(goods(model.getGroupGoodsInfo.Datum.class, 2));
        rowOpensItsItemAfterTheListShrank(grid, () -> grid.setData(goods(model.getGroupGoodsInfo.Datum.class, 1)));
    }

    @Test
    public void followedGoodsListAdapterBindsItsRow() {
        FollowGoodsListAdapter f = new FollowGoodsListAdapter(Robolectric.setupActivity(MainActivity.class));
        f.setData(goods(model.getFollowGoodsList.Datum.class, 1));
        View row = f.getView(0, null, null);
        assertEquals("g1", ((TextView) row.findViewById(R.id.id_item_main_title)).getText().toString());
        // With old_price 10 and new_price 5 the row must show "5.0折".
        assertEquals("5.0折", ((TextView) row.findViewById(R.id.id_item_main_sale)).getText().toString());
    }
}
