/*
 * Adds MainFragment, the home, by hand into MainActivity's content container and tests its paged
 * pet list, go-up button, pull to refresh, auto-advancing banner and city choice; it also covers
 * the two BannerFragment classes, ImgFragment across recreation, and DetailProductActivity's
 * pager. The fixed 360x640dp xhdpi screen gives the swipes known distances. addHome() keeps the
 * built activity in the field main, which later steps use for further transactions and to follow
 * launched activities. It returns only once the banner indicator exists and the list adapter has
 * rows.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import fragment.BannerFragment;
import fragment.ImgFragment;
import fragment.MainFragment;
import stubserver.Server;

/** The home (萌窝) in MainActivity's container as MainActivity adds its tabs, the city choice, the product page. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemainingTest extends AppTest {

    /**
     * Set only by addHome(); tests that build their own activity leave it unused.
     */
    private MainActivity main;

    private MainFragment addHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = new MainFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, home, "home").commitNow();
        await(() -> home.getView().findViewById(R.id.id_banner_indicator) != null && home.mAdapter.getCount() > 0);
        return home;
    }

    private static void swipe(View v, int dx, int dy) {
        // A swipe starts 10px inside the edge it moves away from, or at the centre on an axis with
        // no move; for dy=-600 on a 1000px tall view it runs from y=990 to y=390.
        float x = dx < 0 ? v.getWidth() - 10 : dx > 0 ? 10 : v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : dy > 0 ? 10 : v.getHeight() / 2f;
        drag(v, x, y, x + dx, y + dy);
        idle(1000);
    }

    @Test
    public void homeListsPetsByPagesRefreshesAndAdvancesTheBanner() {
        MainFragment home = addHome();
        View v = home.getView();
        ListView list = (ListView) v.findViewById(R.id.id_mengwo_listview);
        // The first page shows one row more than Server.PAGE.
        assertEquals(1 + Server.PAGE, list.getCount());
        ViewPager banner = (ViewPager) v.findViewById(R.id.id_main_frag_viewpager);
        int first = banner.getCurrentItem();
        // Five idle seconds must move the banner on by exactly one page.
        idle(5000);
        assertEquals(first + 1, banner.getCurrentItem());
        // at the last row the next page comes below the rows in view; past the last page a toast
        swipe(list, 0, -600);
        // The second page adds two rows, giving 3 + Server.PAGE, and some of them must already be
        // in view.
        await(() -> list.getCount() == 3 + Server.PAGE);
        assertTrue(list.getLastVisiblePosition() > Server.PAGE - 1);
        swipe(list, 0, -600);
        assertEquals("到底了！", toast());
        View up = v.findViewById(R.id.id_main_goup);
        assertEquals(View.VISIBLE, up.getVisibility());
        up.performClick();
        idle(2000);
        assertEquals(0, list.getFirstVisiblePosition());
        // pull down: page 1 again
        swipe(v.findViewById(R.id.id_mengwo_pullview), 0, 600);
        idle(2000);
        await(() -> list.getCount() == 1 + Server.PAGE);
        assertEquals(1 + Server.PAGE, list.getCount());
    }

    @Test
    public void homeViewMadeAgainHoldsOneBannerAndEachPetOnceAndAnEmptyBannerStands() {
        MainFragment home = addHome();
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        await(() -> false);
        // After the view is made again the banner container holds one child, not a second banner.
        assertEquals(1, ((ViewGroup) home.getView().findViewById(R.id.id_fly_main)).getChildCount());
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount() > 0);
        // The banner indicator still counts 3, read from its private "indicatorNum".
        assertEquals(3, (int) ReflectionHelpers.getField(home.getView().findViewById(R.id.id_banner_indicator), "indicatorNum"));
        assertEquals(1 + Server.PAGE, ((ListView) home.getView().findViewById(R.id.id_mengwo_listview)).getCount());

        // A BannerFragment given no URLs must stay up for six idle seconds with no pages.
        BannerFragment none = new BannerFragment();
        none.setUrls(new ArrayList<String>());
        main.getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, none).commitNow();
        idle(6000);
        assertEquals(0, ((ViewPager) none.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount());
    }

    /** A page that fails ends the pull; replies that come after the home left are dropped. */
    @Test
    public void homeEndsAFailedPullAndDropsLateReplies() throws Exception {
        MainFragment home = addHome();
        ViewGroup pull = (ViewGroup) home.getView().findViewById(R.id.id_mengwo_pullview);
        // Offline, a failed pull must still return the header to "下拉可以刷新".
        offline();
        swipe(pull, 0, 600);
        idle(2000);
        settle();
        assertEquals("下拉可以刷新", ((TextView) pull.getChildAt(0)).getText().toString());
        // Server is started again so the request below gets a reply, which arrives only after the
        // home has been removed.
        Server.start();
        home.initMengwoData();
        MainFragment left = new MainFragment();
        // The replacing MainFragment is removed too, so both fragments have requests in flight
        // after leaving, and settle() delivers them.
        main.getSupportFragmentManager().beginTransaction().remove(home).add(R.id.id_main_content, left).commitNow();
        main.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        settle();
        assertFalse(home.isAdded() || left.isAdded());
    }

    /** Each banner keeps only the pages around the shown one, in its own manager; made again it shows them; empty it stands. */
    @Test
    public void bannersKeepOnlyThePagesAroundTheShownOne() {
        // The home's banner is fragment.BannerFragment inside MainFragment's child manager, while
        // the other banner is the separate class com.mibelix.fragment.BannerFragment.
        BannerFragment home = (BannerFragment) addHome().getChildFragmentManager().findFragmentById(R.id.id_fly_main);
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.mibelix.fragment.BannerFragment banner = new com.mibelix.fragment.BannerFragment(), none = new com.mibelix.fragment.BannerFragment();
        banner.setUrls(new ArrayList<>(Arrays.asList("http://api.example/img/b1.png", "http://api.example/img/b2.png", "http://api.example/img/b3.png")));
        none.setUrls(new ArrayList<String>());
        other.getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, banner).commitNow();
        // Twenty idle seconds let the banners turn pages several times before their kept pages are
        // counted.
        idle(20000);
        for (Fragment b : new Fragment[]{home, banner}) {
            List<Fragment> all = b.getChildFragmentManager().getFragments();
            // getFragments() may be null or hold null slots, so only non-null fragments are
            // counted.
            long pages = all == null ? 0 : all.stream().filter(f -> f != null).count();
            // Between 1 and 3 pages: the shown one and its neighbours.
            assertTrue(pages > 0 && pages <= 3);
        }
        other.getSupportFragmentManager().beginTransaction().detach(banner).commitNow();
        other.getSupportFragmentManager().beginTransaction().attach(banner).commitNow();
        assertTrue(((ViewGroup) banner.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount() > 0);
        other.getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, none).commitNow();
        idle(6000);
        assertEquals(0, ((ViewGroup) none.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount());
    }

    /** Made again by the system (a rotation), the home's banner and a picture page keep the URLs they were given. */
    @Test
    public void bannerAndPicturePagesComeBackAfterRotation() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ImgFragment img = new ImgFragment();
        img.setImgUrl("http://api.example/img/pet1.png");
        // Both fragments are added with tags so they can be found again in the recreated activity.
        c.get().getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, new MainFragment(), "home").add(R.id.id_main_content, img, "img").commitNow();
        await(() -> c.get().findViewById(R.id.id_banner_indicator) != null);
        c.recreate();
        Fragment home = c.get().getSupportFragmentManager().findFragmentByTag("home");
        await(() -> ((ViewGroup) home.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount() > 0);
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount() > 0);
        // The ImgFragment restored by the system must still hold the URL given before recreate().
        assertEquals("http://api.example/img/pet1.png", ((ImgFragment) c.get().getSupportFragmentManager().findFragmentByTag("img")).imgUrl);
    }

    @Test
    public void cityChoiceIsBroadcastToTheHome() {
        MainFragment home = addHome();
        TextView city = (TextView) home.getView().findViewById(R.id.id_frag_temai_go_city);
        // Emptied first, so "厦门" can only come from the broadcast sent by the city screen.
        city.setText("");
        city.performClick();
        SelectCityActivity select = follow(main, SelectCityActivity.class);
        click(select, R.id.id_cityselect_hascity);
        assertTrue(select.isFinishing());
        // idle(0) runs the posted work that delivers the broadcast before the text is checked.
        idle(0);
        assertEquals("厦门", city.getText().toString());
    }

    @Test
    public void productPagerMovesItsIndicator() {
        DetailProductActivity p = Robolectric.setupActivity(DetailProductActivity.class);
        ViewPager pager = (ViewPager) p.findViewById(R.id.id_detail_product_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // A 500px leftward swipe moves the three-image pager to page 1, and the indicator's
        // private "mIndex" must follow.
        swipe(pager, -500, 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, (int) ReflectionHelpers.getField(p.findViewById(R.id.id_detail_product_indictor), "mIndex"));
        assertEquals(10, ((GridView) p.findViewById(R.id.id_detail_product_youlike_gridview)).getAdapter().getCount());
        // Choosing the assess tab shows its marker and hides the present marker.
        p.findViewById(R.id.id_include_product_choice_assess).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.id_img_select_assess).getVisibility());
        assertEquals(View.INVISIBLE, p.findViewById(R.id.id_img_select_present).getVisibility());
        p.findViewById(R.id.id_detail_product_back).performClick();
        assertTrue(p.isFinishing());
    }
}
