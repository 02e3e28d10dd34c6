package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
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

import java.util.List;

import model.loginbythirdway.LoginUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Server;

/** The main screen's four tabs: 特卖, 分类, 专题, 铲屎君. */
public class MainTabsTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The session the app's device login (MyApp) stored. */
    private static String session() {
        await(() -> !SPTools.getUserSession_id(app()).isEmpty());
        return SPTools.getUserSession_id(app());
    }

    /** The main screen, once the device login has given a session; a given session replaces it. */
    private static MainActivity main(String session) {
        session();
        if (session != null) app().getSharedPreferences("usermodel", 0).edit().putString("session_id", session).commit();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void scrollUp(View list) {
        drag(list, 50, list.getHeight() - 10, 50, 0);
        idle(50);
    }

    private static TextView pullHeader(Activity a, int id) {
        return (TextView) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    @Test
    public void appStartsWholeInTheMainProcess() {
        boolean mainProcess = false;
        for (ActivityManager.RunningAppProcessInfo p : ((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses())
            mainProcess |= p.pid == android.os.Process.myPid() && app().getPackageName().equals(p.processName);
        assertTrue(mainProcess);
        assertSame(app(), EMChat.getInstance().getAppContext());
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse(session().isEmpty());
    }

    @Test
    public void saleListShowsDogsThenCatsAndLogsTheChatIn() {
        Server.User u = new Server.User();
        u.id = "t" + System.nanoTime();
        u.em_password = "pw";
        Server.sessions.put("s" + u.id, u);
        MainActivity a = main("s" + u.id);
        ListView list = a.findViewById(R.id.id_main_listview);
        await(() -> list.getCount() > 0 && ("mq" + u.id).equals(EMChatManager.getInstance().getCurrentUser()));
        assertEquals(8, list.getCount());
        assertNotNull(find(list, "皇家成犬狗粮 2kg"));
        assertEquals("mq" + u.id, EMChatManager.getInstance().getCurrentUser());
        a.findViewById(R.id.id_main_group_select_ly_cat).performClick();
        idle(50);
        assertEquals(6, list.getCount());
        assertNotNull(find(list, "皇家室内成猫猫粮 2kg"));
        a.findViewById(R.id.id_main_group_select_ly_dog).performClick();
        assertEquals(8, list.getCount());
    }

    @Test
    public void saleListGoesBackToTopAndReloadsOnPullDown() {
        MainActivity a = main(null);
        ListView list = a.findViewById(R.id.id_main_listview);
        View up = a.findViewById(R.id.id_temai_goup);
        await(() -> list.getChildCount() > 0);
        assertEquals(View.INVISIBLE, up.getVisibility());
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < 4; i++) scrollUp(list);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        idle(2000);
        assertEquals(0, list.getFirstVisiblePosition());
        assertEquals(View.INVISIBLE, up.getVisibility());
        drag(a.findViewById(R.id.demo1), 50, 50, 50, 400);
        TextView header = pullHeader(a, R.id.demo1);
        assertEquals("正在刷新...", header.getText().toString());
        idle(2000);
        await(() -> header.getText().toString().equals("下拉可以刷新"));
        assertEquals("下拉可以刷新", header.getText().toString());
        assertEquals(8, list.getCount());
    }

    @Test
    public void saleListErrorShowsTheServersMsgAndEndsThePull() {
        MainActivity a = main("expired");
        await(() -> toast() != null);
        assertEquals("登录已过期，请重新打开应用", toast());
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
        List<?> pages = ReflectionHelpers.getField(a.getSupportFragmentManager().findFragmentByTag("tab1"), "fraglist");
        assertEquals(2, pages.size());
        GridView dogs = page(vp, 0), cats = page(vp, 1);
        assertNotNull(find(dogs, "狗零食"));
        assertNotNull(find(cats, "猫砂"));
        sort.findViewById(R.id.id_sort_choice2).performClick();
        assertEquals(1, vp.getCurrentItem());
        assertEquals(View.VISIBLE, sort.findViewById(R.id.id_img_select_cat).getVisibility());
        drag(vp, 20, 100, 300, 100);
        assertEquals(0, vp.getCurrentItem());
        assertEquals(View.VISIBLE, sort.findViewById(R.id.id_img_select_dog).getVisibility());
        assertEquals(View.INVISIBLE, sort.findViewById(R.id.id_img_select_cat).getVisibility());
        sort.findViewById(R.id.id_sort_go_search).performClick();
        next(a, SearchActivity.class);
    }

    private static GridView page(ViewPager vp, int i) {
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.id_sort_grecycler);
    }

    @Test
    public void topicsPageOnAtTheEndAndReloadPageOneOnPullDown() {
        MainActivity a = main(null);
        tab(a, "专题", 2);
        ListView list = a.findViewById(R.id.id_topics_recycler);
        await(() -> list.getCount() == 4 && list.getChildCount() > 0);
        for (int i = 0; i < 6 && list.getCount() == 4; i++) {
            scrollUp(list);
            await(() -> list.getCount() > 4);
        }
        assertEquals(6, list.getCount());
        for (int i = 0; i < 6 && !"到底了！".equals(toast()); i++) scrollUp(list);
        assertEquals("到底了！", toast());
        assertEquals(6, list.getCount());
        a.findViewById(R.id.id_topic_goup).performClick();
        idle(2000);
        drag(a.findViewById(R.id.id_topics_refresh), 50, 50, 50, 400);
        idle(1500);
        await(() -> list.getCount() == 4);
        assertEquals(4, list.getCount());
    }

    @Test
    public void mineLoggedOutShowsTheDefaultHeadAndAsksToLogIn() {
        MainActivity a = main(null);
        View mine = tab(a, "铲屎君", 3);
        assertEquals(R.mipmap.img_mine_notloggedin, shadowOf(shown(a, R.id.id_mine_head)).getCreatedFromResId());
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.id_main_img_search).getVisibility());
        mine.findViewById(R.id.id_mine_collection_ly).performClick();
        next(a, LoginActivity.class);
        mine.findViewById(R.id.id_mine_head).performClick();
        next(a, LoginActivity.class);
        mine.findViewById(R.id.id_mine_setting_ly).performClick();
        next(a, SettingActivity.class);
    }

    @Test
    public void mineLoggedInShowsTheUsersHeadAndOpensTheirScreens() {
        utils.SPTools.setLoginUser(app(), new Gson().fromJson("{\"avatar\":\"http://api.example/img/avatar.png\",\"session_id\":\"" + session() + "\"}", LoginUser.class));
        MainActivity a = main(null);
        View mine = tab(a, "铲屎君", 3);
        await(() -> shown(a, R.id.id_mine_head).getWidth() == 64);
        assertEquals(64, shown(a, R.id.id_mine_head).getWidth());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.id_main_img_search).getVisibility());
        mine.findViewById(R.id.id_mine_collection_ly).performClick();
        next(a, CollectActivity.class);
        mine.findViewById(R.id.id_mine_head).performClick();
        next(a, UpdataActivity.class);
    }
}
