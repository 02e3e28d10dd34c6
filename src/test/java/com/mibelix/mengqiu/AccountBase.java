package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.utils.MD5Utils;

import java.io.InputStream;
import java.net.URL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** Account tests start at 铲屎君 (main screen, tab 3) with users registered on the server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AccountBase extends AppTest {

    static int n;
    ActivityController<MainActivity> controller;
    MainActivity main;
    View mine;

    static String phone() { return String.format("1370000%04d", ++n); }

    /** A registered user of the server (nick 阿花, gender 0, the server's default avatar). */
    static Server.User user(String pass) {
        Server.User u = new Server.User();
        u.phone = phone();
        u.nick_name = "阿花";
        u.password = MD5Utils.encryption(pass);
        Server.phones.put(u.phone, u);
        return u;
    }

    void openMine() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.id_main_tabview)).getChildAt(0)).getChildAt(3).performClick();
        mine = main.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    static Intent next(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T follow(Activity from, Class<T> to) {
        return Robolectric.buildActivity(to, next(from, to)).setup().get();
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    Bitmap head() { return ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.id_mine_head)).getDrawable()).getBitmap(); }

    static Bitmap image(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) { return BitmapFactory.decodeStream(in); }
    }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    void awaitHead(Bitmap b) { await(() -> head().sameAs(b)); assertTrue(head().sameAs(b)); }

    static void awaitToast(String text) { await(() -> text.equals(toast())); assertEquals(text, toast()); }

    /** The server's user of the session the app sends now. */
    static Server.User session() { return Server.sessions.get(com.mibelix.tools.SPTools.getUserSession_id(RuntimeEnvironment.getApplication())); }

    /** Phone and password → 登录; returns once it closed or a toast told why not. */
    static LoginActivity signIn(LoginActivity l, String phone, String pass) {
        type(l, R.id.id_login_phone, phone);
        type(l, R.id.id_login_password, pass);
        int toasts = ShadowToast.shownToastCount();
        click(l, R.id.id_login_btn);
        await(() -> l.isFinishing() || ShadowToast.shownToastCount() > toasts);
        return l;
    }

    /** 铲屎君's head → LoginActivity → 登录. */
    LoginActivity login(String phone, String pass) {
        mine.findViewById(R.id.id_mine_head).performClick();
        return signIn(follow(main, LoginActivity.class), phone, pass);
    }
}
