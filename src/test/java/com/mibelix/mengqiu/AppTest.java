package com.mibelix.mengqiu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.sydenex.volley.MyVolley;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Base of the app's tests: replies of the replacement server (started by TestMyApp) are awaited on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Runs the main looper until the condition holds (replies of the server arrive there). */
    protected static void await(BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until every Volley request sent so far has been answered. */
    static void settle() {
        await(() -> ((Set<?>) ReflectionHelpers.getField(MyVolley.getRequestQueue(), "mCurrentRequests")).isEmpty());
    }

    /** Sends the app's requests to a closed port from now on (stubserver.Server.start() routes them back). */
    static void offline() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) { System.setProperty("stubserver.port", "" + s.getLocalPort()); }
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) { await(() -> text.equals(toast())); assertEquals(text, toast()); }

    static void idle(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

    /** The activity `from` started, which must be of class `to`. */
    static Intent next(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next.getComponent().getClassName());
        return next;
    }

    static <T extends Activity> T follow(Activity from, Class<T> to) { return Robolectric.buildActivity(to, next(from, to)).setup().get(); }

    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    static Bitmap shown(Activity a, int id) { return ((BitmapDrawable) ((ImageView) a.findViewById(id)).getDrawable()).getBitmap(); }

    /** Draws the activity's window over b (a new picture of the screen when null), as the screen shows it. */
    static Bitmap draw(Activity a, Bitmap b) {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        if (b == null) b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    /** The README's start commands: prints the texts on the screen and writes it to a picture file. */
    static void screen(Activity a, String file) throws IOException {
        StringBuilder texts = new StringBuilder();
        try (FileOutputStream o = new FileOutputStream(file)) {
            draw(a, null).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        collect(a.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + a.getTitle() + ":" + texts);
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The visible view showing exactly this text. */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the main screen's tab of this name (n: its place) and returns the tab's view. */
    static View tab(MainActivity a, String name, int n) {
        find(a.findViewById(R.id.id_main_tabview), name).performClick();
        return a.getSupportFragmentManager().findFragmentByTag("tab" + n).getView();
    }

    /** Scrolls the list to its last row and lets it come to rest, as a fling does. */
    static void toEnd(AbsListView l) {
        l.setSelection(l.getCount() - 1);
        await(() -> l.getLastVisiblePosition() == l.getCount() - 1);
        shadowOf(l).getOnScrollListener().onScrollStateChanged(l, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** A slow finger drag in ten moves, resting before it lets go (no fling). */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 3600, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
