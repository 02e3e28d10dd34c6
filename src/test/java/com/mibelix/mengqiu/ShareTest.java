/*
 * Robolectric tests with native graphics that drive ShareActivity, SettingShareActivity,
 * WeiBoBackActivity and WXEntryActivity, and check the requests left in WXAPIFactory.lastReq and
 * WeiboShareSDK.lastReq. The picture tests first write a blank 300×200 JPEG and set Tools.curpath
 * to it, because the share screen is built with no extras and the static path is what the test can
 * set. Each Weibo flow ends in weiboAnswers, which passes a response code to WeiBoBackActivity and
 * then checks the toast, the close and the screen opened next. Tests that watch animations pause
 * ShadowChoreographer, so views move only as the test advances the clock.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.mibelix.mengqiu.wxapi.WXEntryActivity;
import com.mibelix.tools.Tools;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/** The camera part's share screen, the app's share panel, WeChat and Weibo (stand-ins keep the last request). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTest {

    /** Moves the clock frame by frame (the choreographer is paused) so animations run. */
    private static void frames(int ms) {
        // Advances in 20 ms steps: ms=700 gives 35 steps, and a value that is not a multiple of 20
        // rounds up, e.g. 710 runs 36 steps, or 720 ms.
        for (int t = 0; t < ms; t += 20) idle(20);
    }

    private static Bitmap decode(byte[] b) {
        // Decodes a whole compressed byte array, such as a thumbnail or image carried in a share
        // request; decodeByteArray gives null for bytes it cannot decode, so a later getWidth
        // would throw.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private String savedPicture() throws Exception {
        // Written under the app's files dir, so the file really exists for the code under test;
        // the 300 px width is what the Weibo image check later expects.
        File f = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // Returns the path and also stores it in the static Tools.curpath, so the WeChat checks
        // can compare the request's imagePath with this same string.
        return Tools.curpath = f.getAbsolutePath();
    }

    /** Weibo's answer arrives as a new intent: the toast shows, the screen closes and opens the share screen again. */
    private static void weiboAnswers(ActivityController<WeiBoBackActivity> c, int code, String text, Class<?> back) {
        // The result code travels in the _weibo_resp_errcode extra; the tests pass 0 with the
        // success toast, and 1 and 2 with the cancel and failure toasts.
        c.newIntent(new Intent().putExtra("_weibo_resp_errcode", code));
        assertEquals(text, toast());
        assertTrue(c.get().isFinishing());
        // Ends the lifecycle through the controller before next checks which screen was started.
        c.pause().stop().destroy();
        next(c.get(), back);
    }

    @Test
    public void shareScreenSendsThePictureToWeChatAndWeibo() throws Exception {
        String path = savedPicture();
        ShadowChoreographer.setPaused(true); // animation frames run only as the clock is moved
        ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
        View row = share.findViewById(R.id.id_ly_finish_show_l2), again = share.findViewById(R.id.id_img_share_nextpic);
        // The first row starts hidden and shows after 300 ms, the nextpic button after another 300
        // ms; these checks hold only because the paused choreographer lets time pass only through
        // idle.
        assertEquals(View.INVISIBLE, row.getVisibility());
        idle(300);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(View.INVISIBLE, again.getVisibility());
        idle(300);
        assertEquals(View.VISIBLE, again.getVisibility());

        // The button choice below treats WXSceneSession as 0, so the first pass clicks the chat
        // button and the second the timeline button; the settings test relies on 0 and 1 the same
        // way.
        for (int scene : new int[] { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline }) {
            click(share, scene == 0 ? R.id.id_img_share_weichat : R.id.id_img_share_friend);
            SendMessageToWX.Req req = WXAPIFactory.lastReq;
            assertEquals(scene, req.scene);
            // The image itself goes by file path, not bytes; only the thumbnail is carried as
            // data, and the 300×200 picture must come out as a 120×120 thumb, so its proportions
            // are not kept.
            assertEquals(path, ((WXImageObject) req.message.mediaObject).imagePath);
            Bitmap thumb = decode(req.message.thumbData);
            assertEquals(120, thumb.getWidth());
            assertEquals(120, thumb.getHeight());
        }

        click(share, R.id.id_img_share_weibo);
        // next returns the Intent the share screen started, and the Weibo screen is built from it
        // so that it receives the same extras.
        ActivityController<WeiBoBackActivity> weibo = Robolectric.buildActivity(WeiBoBackActivity.class, next(share, WeiBoBackActivity.class)).setup();
        WeiboMultiMessage m = WeiboShareSDK.lastReq.multiMessage;
        // The Weibo image keeps the full 300 px width, unlike the 120 px WeChat thumb.
        assertEquals(300, decode(m.imageObject.imageData).getWidth());
        assertTrue(m.textObject.text.contains("#宠物台词贴纸#"));
        weiboAnswers(weibo, 0, "分享成功", ShareActivity.class);
    }

    @Test
    public void weiboAnswersCancelAndFailure() throws Exception {
        savedPicture();
        for (int code = 1; code <= 2; code++) {
            // Set on every pass because the activity is built with no intent, so these statics are
            // what put it into share mode; the second pass then does not depend on what the first
            // left behind.
            WeiBoBackActivity.mModel = 0;
            WeiBoBackActivity.isShare = true;
            weiboAnswers(Robolectric.buildActivity(WeiBoBackActivity.class).setup(), code, code == 1 ? "取消分享" : "分享失败", ShareActivity.class);
        }
    }

    @Test
    public void shareScreenButtonsAndMissingPicture() {
        // A path that does not exist: the WeChat button must toast it and send nothing.
        Tools.curpath = "/nowhere/p.jpg";
        // Cleared first, so a request left by another test cannot make the assertNull below fail.
        WXAPIFactory.lastReq = null;
        ShareActivity share = Robolectric.setupActivity(ShareActivity.class);
        click(share, R.id.id_img_share_weichat);
        assertEquals("文件不存在 path = /nowhere/p.jpg", toast());
        assertNull(WXAPIFactory.lastReq);
        click(share, R.id.id_img_share_home);
        next(share, MainActivity.class);
        click(share, R.id.id_img_share_nextpic);
        next(share, MyPhotoContextActivity.class);
        assertTrue(share.isFinishing());

        // The first screen is already finishing after the home and nextpic buttons, so a second
        // one is built to show that the back button closes it by itself.
        ShareActivity other = Robolectric.setupActivity(ShareActivity.class);
        click(other, R.id.id_img_share_back);
        assertTrue(other.isFinishing());
    }

    @Test
    public void settingsSharePanelSharesTheAppPage() {
        ShadowChoreographer.setPaused(true);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.id_setting_l1_shape);
        ActivityController<SettingShareActivity> c = Robolectric.buildActivity(SettingShareActivity.class, next(settings, SettingShareActivity.class)).setup();
        SettingShareActivity panel = c.get();
        View bar = panel.findViewById(R.id.id_ly_share_bar);
        // The bar starts pushed down and slides up to a translation of 0 while the frames run.
        assertTrue(bar.getTranslationY() > 0);
        frames(700);
        assertEquals(0f, bar.getTranslationY(), 0);

        for (int scene = 0; scene <= 1; scene++) {
            click(panel, scene == 0 ? R.id.id_btn_setting_wechat : R.id.id_btn_setting_friend);
            SendMessageToWX.Req req = WXAPIFactory.lastReq;
            assertEquals(scene, req.scene);
            // Both scenes share the same page URL, title, description and thumbnail; only
            // req.scene differs.
            assertEquals("http://app.share-demo.example/?act=share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
            assertEquals("萌球", req.message.title);
            assertEquals("宠物相机", req.message.description);
            assertNotNull(decode(req.message.thumbData));
        }

        click(panel, R.id.id_btn_setting_weibo);
        // As on the share screen, the Weibo screen is built from the Intent the panel started.
        ActivityController<WeiBoBackActivity> weibo = Robolectric.buildActivity(WeiBoBackActivity.class, next(panel, WeiBoBackActivity.class)).setup();
        WeiboMultiMessage m = WeiboShareSDK.lastReq.multiMessage;
        assertTrue(m.textObject.text.startsWith("#宠物台词贴纸#一键为宠物配台词"));
        assertNotNull(decode(m.imageObject.imageData));
        // Here the Weibo screen returns to the panel, which stays open for the close check below.
        weiboAnswers(weibo, 0, "分享成功", SettingShareActivity.class);

        // The close tap runs the slide the other way: after 300 ms the bar is moving down but the
        // panel is not yet finishing, and by 800 ms it is, so the finish comes between those two
        // times.
        click(panel, R.id.id_img_setting_close);
        frames(300);
        assertTrue(bar.getTranslationY() > 0);
        assertFalse(panel.isFinishing());
        frames(500);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void weChatCallbackScreenIsExportedAndOpens() throws Exception {
        // Reads the manifest entry: the WeChat callback screen must be exported so another app can
        // start it, and it finishes at once when opened with no request.
        ActivityInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName("com.mibelix.mengqiu", WXEntryActivity.class.getName()), 0);
        assertTrue(info.exported);
        assertTrue(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
    }
}
