package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;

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
        mine = tab(main, "铲屎君", 3);
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    Bitmap head() { return shown(main, R.id.id_mine_head); }

    static Bitmap image(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) { return BitmapFactory.decodeStream(in); }
    }

    void awaitHead(Bitmap b) { await(() -> head().sameAs(b)); assertTrue(head().sameAs(b)); }

    /** The first broadcast of this action. */
    static Intent sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).findFirst().get();
    }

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

    /** A new user logs in at the LoginActivity that `from` started. */
    static Server.User loginAt(Activity from) {
        Server.User u = user("pw1");
        assertTrue(signIn(follow(from, LoginActivity.class), u.phone, "pw1").isFinishing());
        return u;
    }

    /** 铲屎君's head → LoginActivity → 登录. */
    LoginActivity login(String phone, String pass) {
        mine.findViewById(R.id.id_mine_head).performClick();
        return signIn(follow(main, LoginActivity.class), phone, pass);
    }
}
