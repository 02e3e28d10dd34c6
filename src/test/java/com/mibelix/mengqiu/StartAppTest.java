/*
 * Robolectric tests of the welcome, guide and main screens at a fixed 360×640 dp xhdpi size with
 * native graphics, so drawn pixels can be checked. The first test walks from welcome through the
 * guide to the main list, then starts welcome again to see that the guide is skipped. Another test
 * shows that back during the welcome delay starts nothing. The last one draws the main page, the
 * share panel over it and the login form, and compares pixel colours.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start as a user meets it: welcome, guide on the first run, then the main screen with the sale list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTest {

    @Test
    public void welcomeLeadsThroughTheGuideToTheMainScreen() throws Exception {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        // 2000 ms of clock lets the welcome delay run out before its close is checked.
        idle(2000);
        assertTrue(welcome.isFinishing());
        ActivityGuide guide = follow(welcome, ActivityGuide.class);
        guide.findViewById(R.id.id_guide_enter).performClick();
        MainActivity main = follow(guide, MainActivity.class);
        final ListView list = (ListView) main.findViewById(R.id.id_main_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(list.getAdapter().getCount() > 0);

        // a second start goes straight to the main screen
        WelcomeActivity again = Robolectric.setupActivity(WelcomeActivity.class);
        idle(2000);
        next(again, MainActivity.class);

        screen(main, "target/screen.png");
    }

    @Test
    public void backDuringTheWelcomeOpensNothing() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Back is pressed and the activity destroyed before the clock moves, so a delayed start
        // after that must not happen.
        c.get().onBackPressed();
        c.pause().stop().destroy();
        idle(2000);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
    }

    /** Pixels of the view's area in the picture whose brightness is below the limit. */
    private static int darker(Bitmap b, View v, int limit) {
        // Uses the view's on-screen rect, so the picture must show the whole window at the same
        // coordinates; brightness is the plain mean of R, G and B, e.g. a grey of 100,100,100
        // counts under limit 200 but not under 60.
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        int n = 0;
        for (int x = r.left; x < r.right; x++) for (int y = r.top; y < r.bottom; y++) {
            int c = b.getPixel(x, y);
            if ((Color.red(c) + Color.green(c) + Color.blue(c)) / 3 < limit) n++;
        }
        return n;
    }

    @Test
    public void typedTextIsDarkOnTheLightFieldsAndThePageShowsThroughTheSharePanel() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView list = main.findViewById(R.id.id_main_listview);
        await(() -> list.getChildCount() > 0);
        Bitmap page = draw(main, null);
        list.getChildAt(0).findViewById(R.id.id_item_main_ly_share).performClick();
        SettingShareActivity panel = follow(main, SettingShareActivity.class);
        idle(1000);
        // the panel's #80000000 over the page: half its brightness, not an opaque window
        Bitmap both = draw(panel, draw(main, null));
        int x = page.getWidth() / 2, y = page.getHeight() / 3, under = page.getPixel(x, y), over = both.getPixel(x, y);
        // The sample point must be light (red above 200) for the halving to be measurable.
        assertTrue(Color.red(under) > 200);
        // Allows an error of 3 per channel: a page red of 240 must read between 117 and 123 under
        // the panel.
        assertEquals(Color.red(under) / 2, Color.red(over), 3);
        assertEquals(Color.green(under) / 2, Color.green(over), 3);

        tab(main, "铲屎君", 3).findViewById(R.id.id_mine_head).performClick();
        LoginActivity login = follow(main, LoginActivity.class);
        EditText phone = login.findViewById(R.id.id_login_phone), pass = login.findViewById(R.id.id_login_password);
        phone.setText("13700001111");
        // Focus is cleared so that the field is drawn in its unfocused state.
        phone.clearFocus();
        Bitmap b = draw(login, null);
        // Some pixels under 250 show that something is drawn at all, and more than 300 under 60
        // show that the typed digits are dark rather than light grey.
        assertTrue(darker(b, phone, 250) > 0 && darker(b, phone, 60) > 300);
        // the hint of the empty password field shows
        assertTrue(darker(b, pass, 200) > 300);
    }
}
