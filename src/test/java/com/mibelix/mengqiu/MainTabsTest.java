/*
 * Drives MainActivity under Robolectric against Server to check the main screen's four tabs: the
 * sale list with its dog and cat switch, go-up button and pull to refresh, the two-page category
 * pager, the paged topic list, and the mine tab logged out and logged in. Most tests start through
 * main(), which first waits for the device login to store a session, optionally overwrites it, and
 * only then builds the activity. Tabs are chosen with tab(activity, label, index), and their
 * fragments are found by the tag "tab" plus that index. Other tests detach and attach, recreate or
 * destroy the activity and check that rows are neither doubled nor lost.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.mibelix.tools.SPTools;

import ddd.mtrore.view.DDDTabView;
import ddd.mtrore.view.IndicatorView;
import ddd.mtrore.view.VPIndicator;

import java.util.List;

import model.loginbythirdway.LoginUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Server;

/** The main screen's four tabs: 特卖, 分类, 专题, 铲屎君. */
public class MainTabsTest extends AppTest {

    /**
     * The application whose shared preferences hold the session that both SPTools classes and
     * main() read or write.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The session the app's device login (MyApp) stored. */
    private static String session() {
        // The device login may not have finished when a test starts, so the id is polled until it
        // is non-empty before being read.
        await(() -> !SPTools.getUserSession_id(app()).isEmpty());
        return SPTools.getUserSession_id(app());
    }

    /** The main screen, once the device login has given a session; a given session replaces it. */
    private static MainActivity main(String session) {
        // Called only for its wait, so a given session is written after the device login's own one
        // rather than before it.
        session();
        // Writes into the "usermodel" preferences under "session_id"; commit() finishes before the
        // activity below is built, so its first requests carry this session. A null session keeps
        // the device login's.
        if (session != null) app().getSharedPreferences("usermodel", 0).edit().putString("session_id", session).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void scrollUp(View list) {
        // Drags at x=50 from 10px above the bottom edge to the top, moving the list toward later
        // rows; on a 600px list that is a 590px move.
        drag(list, 50, list.getHeight() - 10, 50, 0);
        idle(50);
    }

    private static TextView pullHeader(Activity a, int id) {
        // The pull view's first child is its header, whose text tells the refresh state the tests
        // assert.
        return (TextView) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    @Test
    public void appStartsWholeInTheMainProcess() {
        // Any matching entry sets the flag through |=, so the order of the process list does not
        // matter.
        boolean mainProcess = false;
        for (ActivityManager.RunningAppProcessInfo p : ((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses())
            mainProcess |= p.pid == android.os.Process.myPid() && app().getPackageName().equals(p.processName);
        assertTrue(mainProcess);
        // The chat SDK must have been given this very application object, which only happens if
        // start-up ran in the main process.
        assertSame(app(), EMChat.getInstance().getAppContext());
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse(session().isEmpty());
    }

    @Test
    public void saleListShowsDogsThenCatsAndLogsTheChatIn() {
        Server.User u = new Server.User();
        // nanoTime keeps the id distinct from other tests' users in the static Server.sessions
        // map.
        u.id = "t" + System.nanoTime();
        u.em_password = "pw";
        // Registering the user under "s" plus its id makes every request carrying that session be
        // answered as this user.
        Server.sessions.put("s" + u.id, u);
        MainActivity a = main("s" + u.id);
        ListView list = a.findViewById(R.id.id_main_listview);
        // The list and the chat login arrive independently, so both are awaited; the chat user id
        // is "mq" plus the server's user id.
        await(() -> list.getCount() > 0 && ("mq" + u.id).equals(EMChatManager.getInstance().getCurrentUser()));
        assertEquals(8, list.getCount());
        assertNotNull(find(list, "皇家成犬狗粮 2kg"));
        assertEquals("mq" + u.id, EMChatManager.getInstance().getCurrentUser());
        a.findViewById(R.id.id_main_group_select_ly_cat).performClick();
        idle(50);
        // The cat list holds 6 rows against the dogs' 8, so the count alone shows which list is
        // shown.
        assertEquals(6, list.getCount());
        assertNotNull(find(list, "皇家室内成猫猫粮 2kg"));
        a.findViewById(R.id.id_main_group_select_ly_dog).performClick();
        // Checked without idling, so switching back to dogs must show its 8 rows at once.
        assertEquals(8, list.getCount());
    }

    @Test
    public void saleListGoesBackToTopAndReloadsOnPullDown() {
        MainActivity a = main(null);
        ListView list = a.findViewById(R.id.id_main_listview);
        View up = a.findViewById(R.id.id_temai_goup);
        await(() -> list.getChildCount() > 0);
        assertEquals(View.INVISIBLE, up.getVisibility());
        // Scrolls at most five times, stopping once row 4 is in view, the depth at which the go-up
        // button must be shown.
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < 4; i++) scrollUp(list);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        // The 2000ms idle lets the scroll back to the top finish before the first visible row is
        // checked.
        idle(2000);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.INVISIBLE, up.getVisibility());
        // A 350px downward drag (y 50 to 400) on the pull view starts a refresh.
        drag(a.findViewById(R.id.demo1), 50, 50, 50, 400);
        TextView header = pullHeader(a, R.id.demo1);
        assertEquals("正在刷新...", header.getText().toString());
        idle(2000);
        await(() -> header.getText().toString().equals("下拉可以刷新"));
        assertEquals("下拉可以刷新", header.getText().toString());
        // Still 8 after the reload, so page one replaces the rows instead of being appended to
        // them.
        assertEquals(8, list.getCount());
    }

    @Test
    public void saleListErrorShowsTheServersMsgAndEndsThePull() {
        // With the session "expired" the sale list's request fails, and the toast must show the
        // reply's msg word for word.
        MainActivity a = main("expired");
        await(() -> toast() != null);
        assertEquals("登录已过期，请重新打开应用", toast());
        // A pull after that error must still return the header to its idle text rather than stay
        // refreshing.
        drag(a.findViewById(R.id.demo1), 50, 50, 50, 400);
        TextView header = pullHeader(a, R.id.demo1);
        idle(2000);
        await(() -> header.getText().toString().equals("下拉可以刷新"));
        assertEquals("下拉可以刷新", header.getText().toString());
    }

    @Test
    public void categoriesShowTwoPagesSwitchedByTheChoicesAndSwiping() {
        MainActivity a = main(null);
        View sort = tab(a, "分类", 1);
        ViewPager vp = sort.findViewById(R.id.id_sort_vp);
        await(() -> vp.getAdapter() != null && vp.getChildCount() == 2);
        // The tab1 fragment's private "fraglist" is read by reflection to check that exactly two
        // pages were made.
        List<?> pages = ReflectionHelpers.getField(a.getSupportFragmentManager().findFragmentByTag("tab1"), "fraglist");
        assertEquals(2, pages.size());
        GridView dogs = page(vp, 0), cats = page(vp, 1);
        assertNotNull(find(dogs, "狗零食"));
        assertNotNull(find(cats, "猫砂"));
        // choice2 selects page 1, the cats, and shows the cat marker.
        sort.findViewById(R.id.id_sort_choice2).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(View.VISIBLE, sort.findViewById(R.id.id_img_select_cat).getVisibility());
        // A rightward drag from x=20 to x=300 swipes back to page 0, which must swap the markers
        // too.
        drag(vp, 20, 100, 300, 100);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.VISIBLE, sort.findViewById(R.id.id_img_select_dog).getVisibility());
        assertEquals(View.INVISIBLE, sort.findViewById(R.id.id_img_select_cat).getVisibility());
        sort.findViewById(R.id.id_sort_go_search).performClick();
        next(a, SearchActivity.class);
    }

    private static GridView page(ViewPager vp, int i) {
        // Reads each grid from the fragment getItem returns, so that fragment must already have
        // its view.
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.id_sort_grecycler);
    }

    @Test
    public void topicsPageOnAtTheEndAndReloadPageOneOnPullDown() {
        MainActivity a = main(null);
        tab(a, "专题", 2);
        ListView list = a.findViewById(R.id.id_topics_recycler);
        await(() -> list.getCount() == 4 && list.getChildCount() > 0);
        // Up to six scrolls while the count is still 4, each waiting for growth; the end count of
        // 6 means the second page brings 2 rows.
        for (int i = 0; i < 6 && list.getCount() == 4; i++) {
            scrollUp(list);
            await(() -> list.getCount() > 4);
        }
        assertEquals(6, list.getCount());
        // Past the last page only a toast is shown, and the count stays at 6.
        for (int i = 0; i < 6 && !"到底了！".equals(toast()); i++) scrollUp(list);
        assertEquals("到底了！", toast());
        assertEquals(6, list.getCount());
        a.findViewById(R.id.id_topic_goup).performClick();
        idle(2000);
        // A pull after going up reloads page one, so the list drops back to its first 4 rows.
        drag(a.findViewById(R.id.id_topics_refresh), 50, 50, 50, 400);
        idle(1500);
        await(() -> list.getCount() == 4);
        assertEquals(4, list.getCount());
    }

    @Test
    public void mineLoggedOutShowsTheDefaultHeadAndAsksToLogIn() {
        MainActivity a = main(null);
        View mine = tab(a, "铲屎君", 3);
        // The head's shown drawable must come from the not-logged-in mipmap, and the search icon
        // is hidden.
        assertEquals(R.mipmap.img_mine_notloggedin, shadowOf(shown(a, R.id.id_mine_head)).getCreatedFromResId());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.id_main_img_search).getVisibility());
        // Logged out, the collection and the head both lead to LoginActivity, while settings opens
        // regardless.
        mine.findViewById(R.id.id_mine_collection_ly).performClick();
        next(a, LoginActivity.class);
        mine.findViewById(R.id.id_mine_head).performClick();
        next(a, LoginActivity.class);
        mine.findViewById(R.id.id_mine_setting_ly).performClick();
        next(a, SettingActivity.class);
    }

    @Test
    public void mineLoggedInShowsTheUsersHeadAndOpensTheirScreens() {
        // utils.SPTools, a different class from com.mibelix.tools.SPTools, stores a LoginUser with
        // an avatar and the current session, so the mine tab sees a logged-in user.
        utils.SPTools.setLoginUser(app(), new Gson().fromJson("{\"avatar\":\"http://api.example/img/avatar.png\",\"session_id\":\"" + session() + "\"}", LoginUser.class));
        MainActivity a = main(null);
        View mine = tab(a, "铲屎君", 3);
        // The shown head reaching 64 wide marks the avatar's arrival, after which the logged-in
        // screens are opened.
        await(() -> shown(a, R.id.id_mine_head).getWidth() == 64);
        assertEquals(64, shown(a, R.id.id_mine_head).getWidth());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.id_main_img_search).getVisibility());
        mine.findViewById(R.id.id_mine_collection_ly).performClick();
        next(a, CollectActivity.class);
        mine.findViewById(R.id.id_mine_head).performClick();
        next(a, UpdataActivity.class);
    }

    @Test
    public void saleListOfflineHidesTheLoadingAndEndsThePull() throws Exception {
        // The device login runs first, so going offline only fails the main screen's own requests.
        session();
        offline();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // A failed sale list request must still hide the loading view entirely (GONE).
        assertEquals(View.GONE, a.findViewById(R.id.id_loading).getVisibility());
        drag(a.findViewById(R.id.demo1), 50, 50, 50, 400);
        idle(2000);
        settle();
        assertEquals("下拉可以刷新", pullHeader(a, R.id.demo1).getText().toString());
    }

    /** Made again (as when detached and attached), the sale list and the topics hold each row once, the categories show. */
    @Test
    public void tabsMadeAgainShowEachRowOnce() {
        MainActivity a = main(null);
        ViewPager pages = tab(a, "分类", 1).findViewById(R.id.id_sort_vp);
        await(() -> pages.getChildCount() == 2);
        tab(a, "专题", 2);
        await(() -> ((ListView) a.findViewById(R.id.id_topics_recycler)).getCount() == 4 && ((ListView) a.findViewById(R.id.id_main_listview)).getCount() == 8);
        // Visits tabs 0, 2 and 1, and for each the label and the index come from the same i so
        // they match.
        for (int i : new int[]{0, 2, 1}) {
            tab(a, new String[]{"特卖", "分类", "专题"}[i], i);
            Fragment f = a.getSupportFragmentManager().findFragmentByTag("tab" + i);
            // commitNow() detaches and then attaches at once, so each fragment's view is made
            // again before the next tab is visited.
            a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        }
        settle();
        // view() looks the fragment up again because after the reattach its view is a new object.
        View sort = view(a, 1).findViewById(R.id.id_sort_vp);
        await(() -> find(sort, "狗零食") != null);
        assertNotNull(find(sort, "狗零食"));
        assertEquals(8, ((ListView) view(a, 0).findViewById(R.id.id_main_listview)).getCount());
        assertEquals(4, ((ListView) view(a, 2).findViewById(R.id.id_topics_recycler)).getCount());
    }

    private static View view(MainActivity a, int tab) {
        return a.getSupportFragmentManager().findFragmentByTag("tab" + tab).getView();
    }

    /** The end is told at the first arrival at the new bottom, and once for as long as the list rests there. */
    @Test
    public void topicsSayTheEndAtTheFirstArrivalAtTheNewBottom() {
        MainActivity a = main(null);
        tab(a, "专题", 2);
        ListView list = a.findViewById(R.id.id_topics_recycler);
        await(() -> list.getCount() == 4 && list.getChildCount() > 0);
        // The first arrival at the bottom loads page two (6 rows); only the second arrival, at the
        // new bottom, tells the end.
        toEnd(list);
        await(() -> list.getCount() == 6);
        toEnd(list);
        assertEquals("到底了！", toast());
        // Two more arrivals while resting at the bottom must add no toast to this count.
        int shown = ShadowToast.shownToastCount();
        toEnd(list);
        toEnd(list);
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void categoriesComeBackAfterRotation() {
        session();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager before = tab(c.get(), "分类", 1).findViewById(R.id.id_sort_vp);
        await(() -> before.getChildCount() == 2);
        // recreate() builds a new activity, so the tab is chosen again and the pager found anew on
        // c.get().
        c.recreate();
        ViewPager vp = tab(c.get(), "分类", 1).findViewById(R.id.id_sort_vp);
        await(() -> vp.getAdapter() != null && find(vp, "狗零食") != null);
        assertNotNull(find(vp, "狗零食"));
        assertNotNull(find(vp, "猫砂"));
    }

    /** Leaving the main screen while the categories and topics are on the way: their late replies are dropped. */
    @Test
    public void tabsLeftBeforeTheirListsComeBack() {
        session();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tab(c.get(), "分类", 1);
        tab(c.get(), "专题", 2);
        // Destroys the activity while both requests are still out; settle() then lets their
        // replies arrive, which must not throw.
        c.pause().stop().destroy();
        settle();
        assertTrue(c.get().isDestroyed());
    }

    /** On a 2x screen: a tab text size of 20sp draws at 40px (the default 18sp at 36px); dots keep their spacing and colours. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void tabTextAndIndicatorDotsKeepTheirSizesAndColours() {
        MainActivity a = main(null);
        // At xhdpi (2x) the default 18sp tab text is 36px.
        assertEquals(36f, ((TextView) find(a.findViewById(R.id.id_main_tabview), "特卖")).getTextSize(), 0.01);
        // A DDDTabView built with tabTextSize 20sp must draw at 40px.
        DDDTabView tabs = new DDDTabView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.tabTextSize, "20sp").build());
        assertEquals(40f, ((TextView) find(tabs, "特卖")).getTextSize(), 0.01);

        // The radius is given in px, so the expected offset of 15 is not scaled by the 2x density.
        IndicatorView dots = new IndicatorView(a, Robolectric.buildAttributeSet().addAttribute(R.attr.indicatorRadius, "5px").build());
        dots.refreshIndictor(1, 3);
        assertEquals(15f, (float) ReflectionHelpers.getField(dots, "offSet"), 0.01);
        // Built without attributes, VPIndicator's two paints keep their default ARGB colours.
        VPIndicator plain = new VPIndicator(a);
        assertEquals(0xFFFFFFFF, ((Paint) ReflectionHelpers.getField(plain, "mPaint")).getColor());
        assertEquals(0xFF75625B, ((Paint) ReflectionHelpers.getField(plain, "mForePaint")).getColor());
    }
}
