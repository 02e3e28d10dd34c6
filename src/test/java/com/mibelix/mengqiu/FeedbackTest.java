/*
 * Robolectric tests for the feedback chat and the written feedback form. The chat tests put
 * messages into, or read them from, the EMChatManager singleton's conversation with
 * Tools.toChatUsername. They open FeedbackActivity from SettingActivity and check rows, message
 * status, visibility and toasts. chatLogin resets the singleton's private user field by
 * reflection, so a test chooses whether sends succeed. Voice and picture tests write the media
 * bytes themselves and return activity results through the shadow activity. The form tests check
 * YiJianActivity against the stub server's sessions and feedback list.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.VoiceRecorder;
import com.mibelix.tools.Tools;

import fragment.TemaiFragment_Text;
import model.getEaseMobAccount.Data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Server;

/** Settings → feedback: the customer-service chat (EaseMob replacement in stubs/), and the feedback form. */
public class FeedbackTest extends AppTest {

    /** The chat login the main screen makes (TemaiFragment_Text), or none. */
    private static void chatLogin(boolean in) throws Exception {
        // The singleton outlives each test, so its private user field is cleared by reflection to
        // start logged out.
        Field f = EMChatManager.class.getDeclaredField("user");
        f.setAccessible(true);
        f.set(EMChatManager.getInstance(), null);
        if (!in) return;
        // With in set, registerEAST is given the account mq1 with password pw, as the main screen
        // would give it.
        Data account = new Data();
        account.setEmAccount("mq1");
        account.setEmPassword("pw");
        new TemaiFragment_Text().registerEAST(account);
    }

    /**
     * All messages in the conversation with Tools.toChatUsername. last() takes the final one and
     * throws IndexOutOfBoundsException when the conversation is empty.
     */
    private static List<EMMessage> messages() {
        return EMChatManager.getInstance().getConversation(Tools.toChatUsername).getAllMessages();
    }

    private static EMMessage last() {
        return messages().get(messages().size() - 1);
    }

    private static EMMessage received(String text) {
        // A send message is made and its direction set to RECEIVE so the row is laid out as an
        // incoming one. Adding it to the conversation sends no broadcast.
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
        m.direct = EMMessage.Direct.RECEIVE;
        m.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().getConversation(Tools.toChatUsername).addMessage(m);
        return m;
    }

    private static FeedbackActivity openChat() {
        // Touch mode is set before the activity starts, so the views come up as they do after a
        // tap on a phone.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // the user taps: touch mode, as on a phone
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        click(settings, R.id.id_setting_l3_feedback);
        FeedbackActivity fb = follow(settings, FeedbackActivity.class);
        // Idling lets the first load and the scroll to the bottom finish before callers read the
        // list.
        ShadowLooper.idleMainLooper();
        return fb;
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.id_fb_messagelist);
    }

    private static String lastRowText(Activity a) {
        ListView l = list(a);
        // The last child is the last visible row; the tests rely on the list resting at its
        // bottom.
        View row = l.getChildAt(l.getChildCount() - 1);
        return ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString();
    }

    @Test
    public void chatOpensAtItsLastRowAndLoadsOlderMessagesAtTheTop() {
        // From 45 stored messages the chat shows 21 rows, ends at position 20 and shows the newest
        // text.
        for (int i = 0; i < 45; i++) received("旧消息" + i);
        FeedbackActivity fb = openChat();
        ListView l = list(fb);
        assertEquals(21, l.getAdapter().getCount());
        assertEquals(20, l.getLastVisiblePosition());
        assertEquals("旧消息44", lastRowText(fb));

        // Reaching the top loads 20 more rows, 41 in all. The first visible position becomes 19,
        // so the view does not jump to position 0.
        l.smoothScrollToPosition(0);
        idle(2000);
        assertEquals(41, l.getAdapter().getCount());
        assertEquals(19, l.getFirstVisiblePosition());
    }

    @Test
    public void typedTextIsSentAndAFailedSendIsReported() throws Exception {
        // Logged out, a send fails. The toast, the FAIL status and the row with the text must all
        // appear.
        chatLogin(false);
        FeedbackActivity fb = openChat();
        EditText input = (EditText) fb.findViewById(R.id.id_et_sendmessage);
        View more = fb.findViewById(R.id.id_fb_btn_more), send = fb.findViewById(R.id.id_fb_btn_send);
        input.setText("在吗");
        // While the input holds text the more button is gone. After the send it is back and the
        // send button is gone.
        assertEquals(View.GONE, more.getVisibility());
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("消息发送Error", toast());
        assertEquals(EMMessage.Status.FAIL, last().status);
        assertEquals("在吗", lastRowText(fb));
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, send.getVisibility());

        // After the login the next send must reach SUCCESS and show its text in the last row.
        chatLogin(true);
        input.setText("订单问题");
        send.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(EMMessage.Status.SUCCESS, last().status);
        assertEquals("订单问题", lastRowText(fb));
    }

    private static void touch(View v, int action, float y) {
        // downTime and eventTime 0, x 10, metaState 0; only the action and y change between calls.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /** Under Robolectric MediaRecorder writes nothing: the test writes the sound and lets the clock run. */
    private static void record(FeedbackActivity fb, View bar) throws Exception {
        // ACTION_DOWN starts the recorder. 64 zero bytes are written to its file path so the voice
        // file is not empty.
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        Field f = FeedbackActivity.class.getDeclaredField("voiceRecorder");
        f.setAccessible(true);
        try (FileOutputStream o = new FileOutputStream(((VoiceRecorder) f.get(fb)).getVoiceFilePath())) {
            o.write(new byte[64]);
        }
        // The 2000 ms of clock are where the 2" length checked later comes from.
        idle(2000);
    }

    @Test
    public void holdToTalkSendsAVoiceMessage() throws Exception {
        chatLogin(true);
        FeedbackActivity fb = openChat();
        fb.findViewById(R.id.id_fb_btn_voice).performClick();
        View bar = fb.findViewById(R.id.id_ly_voice_bar), prompt = fb.findViewById(R.id.id_fb_prompt);
        assertEquals(View.VISIBLE, bar.getVisibility());
        int before = messages().size();

        // A press and a release at once show "说话时间太短". After 600 ms the prompt is gone again.
        touch(bar, MotionEvent.ACTION_DOWN, 500);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        touch(bar, MotionEvent.ACTION_UP, 500);
        assertEquals("说话时间太短", ((TextView) fb.findViewById(R.id.id_tv_fb_voicedialog)).getText().toString());
        idle(600);
        assertEquals(View.GONE, prompt.getVisibility());

        record(fb, bar);
        // The finger moves from y 500 up to 300 and is released there, and the test expects no
        // message to be added.
        touch(bar, MotionEvent.ACTION_MOVE, 300);
        touch(bar, MotionEvent.ACTION_UP, 300);
        assertEquals(before, messages().size());

        record(fb, bar);
        // A release at y 480, 20 px above the press, adds a VOICE message that reaches SUCCESS and
        // shows a length of 2".
        touch(bar, MotionEvent.ACTION_UP, 480);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, messages().size());
        assertEquals(EMMessage.Type.VOICE, last().getType());
        assertEquals(EMMessage.Status.SUCCESS, last().status);
        View row = list(fb).getChildAt(list(fb).getChildCount() - 1);
        assertEquals("2\"", ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
    }

    private static void picture(OutputStream o) throws Exception {
        try (OutputStream out = o) {
            // A 40 by 40 bitmap compressed as JPEG at quality 90. The try block closes whichever
            // stream the caller passed in.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The picture is added as the last row and sent by the list (it leaves it in CREATE). */
    private static File pictureSent() {
        ShadowLooper.idleMainLooper();
        assertEquals(EMMessage.Type.IMAGE, last().getType());
        assertEquals(EMMessage.Status.SUCCESS, last().status);
        // The file named by the message's local URL lets callers check which picture was sent.
        return new File(((ImageMessageBody) last().getBody()).getLocalUrl());
    }

    @Test
    public void morePanelSendsAGalleryOrCameraPicture() throws Exception {
        chatLogin(true);
        FeedbackActivity fb = openChat();
        fb.findViewById(R.id.id_fb_btn_more).performClick();
        ShadowLooper.idleMainLooper();
        View panel = fb.findViewById(R.id.id_fb_ly_hideview);
        // The panel must be both visible and laid out with a height above zero.
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(panel.getHeight() > 0);

        fb.findViewById(R.id.id_fb_hideview_photo).performClick();
        Intent pick = shadowOf(fb).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A MediaStore row named gallery.jpg is inserted and a picture written into it. Its uri is
        // returned as the pick result, so the sent file's name must begin with "gallery".
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "gallery.jpg");
        Uri uri = fb.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        picture(fb.getContentResolver().openOutputStream(uri));
        shadowOf(fb).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(pictureSent().getName().startsWith("gallery"));

        // With no external storage, the camera button only toasts and starts no activity.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        fb.findViewById(R.id.id_fb_hideview_camera).performClick();
        assertEquals("SD卡不存在", toast());
        assertNull(shadowOf(fb).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // CameraTest.MediaRows is registered under MediaStore.AUTHORITY before the camera button
        // is used.
        Robolectric.setupContentProvider(CameraTest.MediaRows.class, MediaStore.AUTHORITY);
        fb.findViewById(R.id.id_fb_hideview_camera).performClick();
        Intent capture = shadowOf(fb).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture is written to the path the activity put in EXTRA_OUTPUT. The result carries
        // no data, so the message must be built from that path.
        String shot = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        picture(new FileOutputStream(shot));
        shadowOf(fb).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(shot, pictureSent().getPath());
    }

    @Test
    public void anArrivingMessageShows() {
        FeedbackActivity fb = openChat();
        EMMessage m = received("您好，有什么可以帮您");
        // The broadcast carries msgid, from and the type's ordinal, the extras the chat reads to
        // find the new message.
        fb.sendBroadcast(new Intent(EMChatManager.getInstance().getNewMessageBroadcastAction())
                .putExtra("msgid", m.getMsgId()).putExtra("from", Tools.toChatUsername).putExtra("type", m.getType().ordinal()));
        ShadowLooper.idleMainLooper();
        assertEquals("您好，有什么可以帮您", lastRowText(fb));
    }

    /** The chat adapter of com.mibelix.adapters binds a text message into a row the list hands back. */
    @Test
    public void aRecycledChatRowShowsItsOwnText() {
        Activity a = Robolectric.setupActivity(Activity.class);
        List<EMMessage> texts = new ArrayList<>();
        for (String t : new String[] { "一", "二" }) {
            EMMessage m = EMMessage.createSendMessage(EMMessage.Type.TXT);
            m.addBody(new TextMessageBody(t));
            texts.add(m);
        }
        com.mibelix.adapters.MyMessageAdapter adapter = new com.mibelix.adapters.MyMessageAdapter(a, texts);
        ListView parent = new ListView(a);
        // Row 0's view is passed back as convertView for row 1, so a recycled row must show the
        // text of message 二.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals("二", ((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
    }

    @Test
    public void feedbackFormSendsTheTextWithTheDeviceUser() {
        // The device user must exist, and its session on the stub server must map to the same user
        // id, before the form is sent.
        await(() -> Tools.user_model != null);
        assertEquals(Tools.user_model.getUser_id(), Server.sessions.get(Tools.user_model.getSession_id()).id);
        YiJianActivity form = Robolectric.setupActivity(YiJianActivity.class);
        EditText text = (EditText) form.findViewById(R.id.editText1);
        // The text has spaces around it. The field must be emptied by the send, and the server's
        // feedback must contain the inner words.
        text.setText(" 贴纸太少了 ");
        form.findViewById(R.id.id_yijian_send).performClick();
        assertEquals("", text.getText().toString());
        awaitToast("感谢您的反馈");
        assertTrue(Server.feedback.contains("贴纸太少了"));
    }

    @Test
    public void feedbackFormRefusesEmptyText() {
        YiJianActivity form = Robolectric.setupActivity(YiJianActivity.class);
        // Sending with nothing typed must give the empty-content toast.
        form.findViewById(R.id.id_yijian_send).performClick();
        assertEquals("内容不能为空！", toast());
    }
}
