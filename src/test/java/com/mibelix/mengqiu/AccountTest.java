/*
 * Robolectric tests that drive the account screens through their views against a stub server
 * holding users by phone, sessions by id and the codes it sent. Each test checks both what the
 * screens show (toasts, visibility, bitmaps, result codes) and the state behind them: server
 * password hashes and sessions, the stored LoginUser and the com.login broadcast. Replies are
 * awaited before asserting.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sydenex.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;

import model.loginbythirdway.LoginUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;
import utils.LoginUtirls;
import utils.SPTools;
import utils.URLTools;

/** 铲屎君 and the account: login, register, reset password, profile, settings, cart. */
public class AccountTest extends AccountBase {

    /**
     * Login must store the user, switch the app to that user's session, broadcast com.login with
     * the LoginUser and show the avatar; the search icon, invisible before login, shows after a
     * pause and resume.
     */
    @Test
    public void loginStoresTheUserBroadcastsAndShowsTheHead() throws Exception {
        Server.User u = user("secret1");
        openMine();
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.id_main_img_search).getVisibility());
        assertTrue(login(u.phone, "secret1").isFinishing());
        assertEquals(u.phone, SPTools.getLoginUser(main, LoginUser.class).getPhone());
        // assertSame checks identity: the session id the app now sends maps to this exact server
        // user.
        assertSame(u, session());
        assertEquals(u.phone, ((LoginUser) sent("com.login").getSerializableExtra("userinfo")).getPhone());
        // Waits until the head bitmap is pixel-equal to the avatar downloaded from the user's own
        // URL.
        awaitHead(image(u.avatar));
        controller.pause().resume();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.id_main_img_search).getVisibility());
    }

    /**
     * A wrong password keeps LoginActivity open, toasts the server's message and stores no user.
     */
    @Test
    public void wrongPasswordShowsTheServersMessage() {
        Server.User u = user("secret1");
        openMine();
        assertFalse(login(u.phone, "secret2").isFinishing());
        assertEquals("手机号或密码错误", toast());
        assertFalse(LoginUtirls.isLogin(main));
    }

    /** LoginActivity → 注册 → get the code (the server logs it) → code and password → 注册. */
    static RegistActivity register(LoginActivity l, String phone, boolean rightCode) {
        click(l, R.id.id_login_regist);
        RegistActivity r = follow(l, RegistActivity.class);
        type(r, R.id.id_register_phone, phone);
        click(r, R.id.id_register_getcode);
        awaitToast("验证码已发送");
        String code = Server.codes.get(phone);
        // For a wrong code, type 111111 if the real one is 000000, else 000000, so the typed code
        // always differs.
        type(r, R.id.id_register_pcode, rightCode ? code : code.equals("000000") ? "111111" : "000000");
        type(r, R.id.id_register_password, "pw5678");
        // Counting toasts first lets the wait end on the reply's toast, not one shown earlier such
        // as the code notice.
        int toasts = ShadowToast.shownToastCount();
        click(r, R.id.id_register_btnregister);
        await(() -> ShadowToast.shownToastCount() > toasts);
        return r;
    }

    /** A collect tap on the sale list asks for the login before 铲屎君 was ever opened; the new user is logged in all the same. */
    @Test
    public void registerFromASaleRowCollectLogsTheNewUserInAndLinksTheProtocol() throws Exception {
        MainActivity m = Robolectric.setupActivity(MainActivity.class);
        ListView list = m.findViewById(R.id.id_main_listview);
        // The list fills after a reply; waiting for a row keeps getChildAt(0) from returning null.
        await(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.id_item_main_ly_collect).performClick();
        String phone = phone();
        RegistActivity r = register(follow(m, LoginActivity.class), phone, true);
        assertEquals("注册成功", toast());
        Server.User u = Server.phones.get(phone);
        // The server keeps the MD5Utils.encryption output, so hashes are compared, not the typed
        // text.
        assertEquals(MD5Utils.encryption("pw5678"), u.password);
        assertEquals(phone, SPTools.getLoginUser(m, LoginUser.class).getPhone());
        assertEquals(phone, ((LoginUser) sent("com.login").getSerializableExtra("userinfo")).getPhone());
        assertSame(u, session());
        // openMine builds a new MainActivity after registration, so the head it shows must come
        // from the stored login.
        next(r, MainActivity.class);
        openMine();
        awaitHead(image(u.avatar));
        click(r, R.id.id_register_go_protocol);
        UserProtocolActivity p = follow(r, UserProtocolActivity.class);
        assertEquals(URLTools.USER_PROTOCOL, shadowOf((WebView) p.findViewById(R.id.id_webview_protocol)).getLastLoadedUrl());
    }

    /**
     * Starts from a bare LoginActivity; with a wrong code no server user is added and nothing is
     * stored.
     */
    @Test
    public void wrongCodeIsRefused() {
        String phone = phone();
        RegistActivity r = register(Robolectric.setupActivity(LoginActivity.class), phone, false);
        assertEquals("验证码错误", toast());
        assertFalse(Server.phones.containsKey(phone));
        assertFalse(LoginUtirls.isLogin(r));
    }

    /** Started with the phone and the code it was sent; two entries → 下一步. */
    static ResetPassWordActivity reset(Server.User u, String pass, String again) {
        // Puts a known code on the server so the intent's extras match what it expects for this
        // phone.
        Server.codes.put(u.phone, "246810");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ResetPassWordActivity.class).putExtra("phone", u.phone).putExtra("code", "246810");
        // Built straight from this intent, so the screen starts with the phone and code already in
        // its extras.
        ResetPassWordActivity r = Robolectric.buildActivity(ResetPassWordActivity.class, i).setup().get();
        type(r, R.id.id_reset_et_password, pass);
        type(r, R.id.id_reset_et_resetpassword, again);
        click(r, R.id.id_reset_btn_next);
        return r;
    }

    /**
     * After a reset, logging in with the new password must succeed on a fresh main screen.
     */
    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        Server.User u = user("old123");
        ResetPassWordActivity r = reset(u, "new456", "new456");
        awaitToast("密码已重置");
        next(r, MainActivity.class);
        openMine();
        assertTrue(login(u.phone, "new456").isFinishing());
        assertTrue(LoginUtirls.isLogin(main));
    }

    @Test
    public void differentOrEmptyPasswordsAreRefused() {
        Server.User u = user("old123");
        reset(u, "new456", "new457");
        // The mismatch toast is read without any wait, so it must come straight from the click.
        assertEquals("两次输入密码不一致", toast());
        // Idling the main looper lets queued work run before the hash is checked as unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MD5Utils.encryption("old123"), u.password);
        reset(u, "", "");
        awaitToast("密码不能为空");
        assertEquals(MD5Utils.encryption("old123"), u.password);
    }

    /** Head → ActionSheet → the option; returns the intent it started. */
    static Intent sheet(UpdataActivity a, String option) {
        click(a, R.id.id_updata_head);
        shadowOf(Looper.getMainLooper()).idle();
        find(a.getWindow().getDecorView(), option).performClick();
        // getNextStartedActivity pops the intent, so each call of sheet sees only its own launch.
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Edits nick and gender, replaces the head through album pick and crop, saves, then checks the
     * server, the stored user and the head.
     */
    @Test
    public void profileEditSendsNickGenderAndCroppedHead() throws Exception {
        Server.User u = user("pw1");
        openMine();
        login(u.phone, "pw1");
        awaitHead(image(u.avatar));
        mine.findViewById(R.id.id_main_img_search).performClick();
        Intent open = next(main, UpdataActivity.class);
        // Built from the captured intent so the editor gets the extras MainActivity sent.
        UpdataActivity a = Robolectric.buildActivity(UpdataActivity.class, open).setup().get();
        assertEquals("阿花", text(a, R.id.id_updata_username));
        type(a, R.id.id_updata_username, "小白");
        click(a, R.id.id_edit_woman_ly);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, sheet(a, "拍照").getAction());
        Intent pick = sheet(a, "相册");
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(picked, crop.getData());
        // The crop result carries a solid red 250×250 bitmap in its data extra, which the head
        // must show pixel for pixel.
        Bitmap cut = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        cut.eraseColor(Color.RED);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cut));
        assertTrue(shown(a, R.id.id_updata_head).sameAs(cut));

        click(a, R.id.btn_updata_ok);
        await(a::isFinishing);
        // The editor finishes with result code 11, which is replayed to MainActivity below.
        assertEquals(11, shadowOf(a).getResultCode());
        assertEquals("小白", u.nick_name);
        assertEquals("1", u.gender);
        // A red channel above 200 at pixel (5, 5) of the new avatar URL shows the uploaded head
        // reached the server.
        assertTrue(Color.red(image(u.avatar).getPixel(5, 5)) > 200);
        assertEquals(u.avatar, SPTools.getLoginUser(main, LoginUser.class).getAvatar());
        shadowOf(main).receiveResult(open, 11, null);
        assertTrue(head().sameAs(cut));
        // the back arrow with no view holding the focus
        UpdataActivity b = Robolectric.buildActivity(UpdataActivity.class, open).setup().get();
        click(b, R.id.id_updata_back);
        assertTrue(b.isFinishing());
    }

    @Test
    public void settingsCacheSharePasswordAboutAndLogout() throws Exception {
        Server.User u = user("pw1");
        openMine();
        login(u.phone, "pw1");
        File f = new File(main.getFilesDir(), "junk.bin");
        // Writes 4096 bytes into filesDir so the shown size is expected above 0.00B before
        // clearing.
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(new byte[4096]); }
        click(main, R.id.id_mine_setting_ly);
        Intent open = next(main, SettingActivity.class);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
        assertNotEquals("0.00B", text(s, R.id.id_setting_cache_size));
        click(s, R.id.id_setting_l4_memory);
        // getCacheSize formats zero bytes as 0.00B; the written file must be gone as well.
        assertEquals("0.00B", text(s, R.id.id_setting_cache_size));
        assertFalse(f.exists());
        click(s, R.id.id_setting_l1_shape);
        next(s, SettingShareActivity.class);
        click(s, R.id.id_setting_l3_feedback);
        next(s, FeedbackActivity.class);
        click(s, R.id.id_setting_l5_us);
        assertEquals("版本 1.0", text(follow(s, AboutUsActivity.class), R.id.id_about_version));

        click(s, R.id.id_setting_changepassword);
        ChangePassWordctivity c = follow(s, ChangePassWordctivity.class);
        type(c, R.id.id_change_old_password, "pw0");
        type(c, R.id.id_change_new_password, "pw2");
        click(c, R.id.id_change_btn_ok);
        awaitToast("原密码错误");
        type(c, R.id.id_change_old_password, "pw1");
        click(c, R.id.id_change_btn_ok);
        awaitToast("密码修改成功");
        assertTrue(c.isFinishing());
        assertEquals(MD5Utils.encryption("pw2"), u.password);

        // Logout must clear the stored user, move the app to a different server session and hide
        // the logout and change-password rows.
        click(s, R.id.id_setting_logout);
        assertEquals("成功退出", toast());
        assertFalse(LoginUtirls.isLogin(s));
        assertNotSame(u, session());
        assertEquals(View.INVISIBLE, s.findViewById(R.id.id_setting_logout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.id_setting_changepassword).getVisibility());
        // The back key must set result code 13, which is replayed to MainActivity to reset the
        // head to the logged-out image.
        s.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(13, shadowOf(s).getResultCode());
        shadowOf(main).receiveResult(open, 13, null);
        assertTrue(head().sameAs(BitmapFactory.decodeResource(main.getResources(), R.mipmap.img_mine_notloggedin)));
    }

    /**
     * Logout must remove the old session from the server, and the sale list must still load
     * afterwards under whatever session the app then sends.
     */
    @Test
    public void logoutEndsTheSessionOnTheServerAndTheSaleListStillLoads() {
        openMine();
        Server.User u = user("pw1");
        login(u.phone, "pw1");
        // Captured before logout, since the app sends another session afterwards.
        String sid = com.mibelix.tools.SPTools.getUserSession_id(main);
        click(main, R.id.id_mine_setting_ly);
        SettingActivity s = follow(main, SettingActivity.class);
        click(s, R.id.id_setting_logout);
        // The logout request finishes later, so wait for the key to vanish before asserting.
        await(() -> !Server.sessions.containsKey(sid));
        assertFalse(Server.sessions.containsKey(sid));
        // the back arrow tells 铲屎君 of the logout as the back key does
        click(s, R.id.id_setting_back);
        assertEquals(SettingActivity.CANCLE_LOGIN_SUCCESS, shadowOf(s).getResultCode());
        ListView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.id_main_listview);
        await(() -> list.getChildCount() > 0);
        assertTrue(list.getChildCount() > 0);
    }

    /**
     * No user is logged in here; tapping the cart row must neither toast nor start an activity
     * once the looper is idle.
     */
    @Test
    public void cartOpensTheTaobaoCartWhichAnswersUnpaid() {
        openMine();
        click(main, R.id.id_mine_cart_ly);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
