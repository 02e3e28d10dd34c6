package com.mibelix.mengqiu;

import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import fragment.BannerFragment;
import fragment.MainFragment;
import stubserver.Server;

/** The home (萌窝) in MainActivity's container as MainActivity adds its tabs, the city choice, the product page. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemainingTest extends AppTest {

    private MainActivity main;

    private MainFragment addHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment home = new MainFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, home, "home").commitNow();
        await(() -> home.getView().findViewById(R.id.id_banner_indicator) != null && home.mAdapter.getCount() > 0);
        return home;
    }

    private static void swipe(View v, int dx, int dy) {
        float x = dx < 0 ? v.getWidth() - 10 : dx > 0 ? 10 : v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : dy > 0 ? 10 : v.getHeight() / 2f;
        drag(v, x, y, x + dx, y + dy);
        idle(1000);
    }

    @Test
    public void homeListsPetsByPagesRefreshesAndAdvancesTheBanner() {
        MainFragment home = addHome();
        View v = home.getView();
        ListView list = (ListView) v.findViewById(R.id.id_mengwo_listview);
        assertEquals(1 + Server.PAGE, list.getCount());
        ViewPager banner = (ViewPager) v.findViewById(R.id.id_main_frag_viewpager);
        int first = banner.getCurrentItem();
        idle(5000);
        assertEquals(first + 1, banner.getCurrentItem());
        // at the last row the next page comes below the rows in view; past the last page a toast
        swipe(list, 0, -600);
        await(() -> list.getCount() == 3 + Server.PAGE);
        assertTrue(list.getLastVisiblePosition() > Server.PAGE - 1);
        swipe(list, 0, -600);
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
        assertEquals(1, ((ViewGroup) home.getView().findViewById(R.id.id_fly_main)).getChildCount());
        assertTrue(((ViewGroup) home.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount() > 0);
        assertEquals(3, (int) ReflectionHelpers.getField(home.getView().findViewById(R.id.id_banner_indicator), "indicatorNum"));
        assertEquals(1 + Server.PAGE, ((ListView) home.getView().findViewById(R.id.id_mengwo_listview)).getCount());

        BannerFragment none = new BannerFragment();
        none.setUrls(new ArrayList<String>());
        main.getSupportFragmentManager().beginTransaction().add(R.id.id_main_content, none).commitNow();
        idle(6000);
        assertEquals(0, ((ViewPager) none.getView().findViewById(R.id.id_main_frag_viewpager)).getChildCount());
    }

    @Test
    public void cityChoiceIsBroadcastToTheHome() {
        MainFragment home = addHome();
        TextView city = (TextView) home.getView().findViewById(R.id.id_frag_temai_go_city);
        city.setText("");
        city.performClick();
        SelectCityActivity select = follow(main, SelectCityActivity.class);
        click(select, R.id.id_cityselect_hascity);
        assertTrue(select.isFinishing());
        idle(0);
        assertEquals("厦门", city.getText().toString());
    }

    @Test
    public void productPagerMovesItsIndicator() {
        DetailProductActivity p = Robolectric.setupActivity(DetailProductActivity.class);
        ViewPager pager = (ViewPager) p.findViewById(R.id.id_detail_product_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        swipe(pager, -500, 0);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, (int) ReflectionHelpers.getField(p.findViewById(R.id.id_detail_product_indictor), "mIndex"));
        assertEquals(10, ((GridView) p.findViewById(R.id.id_detail_product_youlike_gridview)).getAdapter().getCount());
        p.findViewById(R.id.id_include_product_choice_assess).performClick();
        assertEquals(View.VISIBLE, p.findViewById(R.id.id_img_select_assess).getVisibility());
        assertEquals(View.INVISIBLE, p.findViewById(R.id.id_img_select_present).getVisibility());
        p.findViewById(R.id.id_detail_product_back).performClick();
        assertTrue(p.isFinishing());
    }
}
