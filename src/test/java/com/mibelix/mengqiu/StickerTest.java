/*
 * Robolectric tests of the sticker store, reached from the edit screen, run against
 * stubserver.Server, whose sticker map and page size the assertions read, and against the SQLite
 * table behind DBManager. Before each test the DBManager singleton is cleared by reflection, so
 * getInstance does not hand back the previous test's object. store() builds the edit screen on a
 * grey picture, sends the com.camera1 broadcast and waits for the sticker groups in SPTools before
 * it opens the store. The other helpers find a page's RecyclerView, a sticker cell, and the
 * stickers placed on the picture. keep() puts a server sticker into the database in advance, for
 * the tests of offline, kept and counted stickers.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavia.sqlive.DBManager;
import com.mibelix.fragment.PasterFragment;
import com.mibelix.mengqiu.gson.model.StickerGroupModel;
import com.mibelix.models.StickerInfo;
import com.mibelix.tools.SPTools;
import com.mibelix.view.CircularProgressDrawable;
import com.mibelix.view.HSuperImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.Server;

/** The camera part's sticker store: groups, pages, download kept in SQLite, placing on the picture, use count. */
@Config(qualifiers = "w360dp-h640dp")
public class StickerTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by store(); placed() and last() read this edit screen's picture layout, so they need
     * store() to have run first.
     */
    private DealWActivity deal;

    @Before
    public void freshDatabase() throws Exception {
        // Sets the private static instance to null; without this, the singleton built in an
        // earlier test would be reused.
        Field f = DBManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static void frames() {
        idle(100);
    }

    /** The album opens the edit screen with a picture; its sticker button opens the store once MyApp's start has stored the groups. */
    private PasterDataBaseActivity store() throws Exception {
        File pic = new File(app.getFilesDir(), "pic.png");
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        try (FileOutputStream o = new FileOutputStream(pic)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        // The picture path goes in the imgpath extra, and focus is given only after one frame has
        // run.
        ActivityController<DealWActivity> c = Robolectric.buildActivity(DealWActivity.class, new Intent(app, DealWActivity.class).putExtra("imgpath", pic.getPath())).setup();
        frames();
        deal = c.windowFocusChanged(true).get();
        app.sendBroadcast(new Intent("com.camera1").putExtra("saveover", true));
        // Polls until SPTools returns a StickerGroupModel, so the store opens with the groups
        // already saved.
        await(() -> SPTools.getStickerGroup(app, StickerGroupModel.class) != null);
        deal.findViewById(R.id.id_dealwith_tiezhi).performClick();
        return follow(deal, PasterDataBaseActivity.class);
    }

    private static RecyclerView page(PasterDataBaseActivity s, int i) {
        // Pages are matched by their currentIndex, not by their order in the fragment manager;
        // each fragment is cast to PasterFragment, so any other fragment there would throw
        // ClassCastException.
        for (Fragment f : s.getSupportFragmentManager().getFragments())
            if (((PasterFragment) f).currentIndex == i) return (RecyclerView) f.getView().findViewById(R.id.id_paster_recycler);
        // Reached when no page has that index yet.
        throw new AssertionError("no page " + i);
    }

    private static View sticker(RecyclerView rv, int row, int n) {
        frames();
        // row is the adapter position and n the cell inside that row's grid; findViewByPosition
        // gives null for a row that is not laid out, so the row must be on screen.
        return ((ViewGroup) rv.getLayoutManager().findViewByPosition(row).findViewById(R.id.id_gv_item_paster_fragment)).getChildAt(n);
    }

    private static void dragAtEnd(RecyclerView rv) {
        // Scrolls to the last row, then drags up 100 px from the middle; the page-loading test
        // expects each such drag at the end to fetch the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        frames();
        drag(rv, rv.getWidth() / 2f, rv.getHeight() / 2f, rv.getWidth() / 2f, rv.getHeight() / 2f - 100);
        frames();
    }

    private int placed() {
        ViewGroup ly = (ViewGroup) deal.findViewById(R.id.ly_dealw);
        int n = 0;
        // Only HSuperImageView children count as placed stickers; the layout's other children are
        // skipped.
        for (int i = 0; i < ly.getChildCount(); i++) if (ly.getChildAt(i) instanceof HSuperImageView) n++;
        return n;
    }

    private HSuperImageView last() {
        ViewGroup ly = (ViewGroup) deal.findViewById(R.id.ly_dealw);
        // Takes the newest sticker to be the layout's last child.
        return (HSuperImageView) ly.getChildAt(ly.getChildCount() - 1);
    }

    /** Keeps a server sticker in SQLite as the download dialog does. */
    private StickerInfo keep(String id) {
        Server.Sticker s = Server.stickers.get(id);
        // Built from the server's own values, so the id and paths match what the store lists; the
        // picture is a blank 32×32 PNG.
        StickerInfo st = new StickerInfo(s.sticker_id, s.sticker_name, s.use_count, s.create_time, s.sticker_small, s.sticker_big, s.sticker_preview, 0);
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        st.setSticker_p_data(o.toByteArray());
        assertTrue(DBManager.getInstance(app).insert(st));
        // A second insert of the same sticker must return false, so keep also checks that
        // duplicates are refused.
        assertFalse(DBManager.getInstance(app).insert(st));
        return st;
    }

    @Test
    public void storeShowsTheServersGroupsSelectedByTapOrSwipe() throws Exception {
        PasterDataBaseActivity s = store();
        RecyclerView bar = (RecyclerView) s.findViewById(R.id.id_paster_group_bar);
        ViewPager pager = (ViewPager) s.findViewById(R.id.id_viewpager_paterdatabaer);
        frames();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("装饰", ((TextView) bar.getChildAt(1)).getText().toString());
        int selected = s.getResources().getColor(R.color.paster_tabbar_select);
        bar.getChildAt(1).performClick();
        frames();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, ((TextView) bar.getChildAt(1)).getCurrentTextColor());
        // A rightward drag from 20% to 90% of the width goes back to page 0, and the selected
        // colour follows the swipe as well as the tap.
        drag(pager, pager.getWidth() * 0.2f, 100, pager.getWidth() * 0.9f, 100);
        frames();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, ((TextView) bar.getChildAt(0)).getCurrentTextColor());
        assertNotEquals(selected, ((TextView) bar.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void pageLoadsItsStickersPageByPageUntilTheEnd() throws Exception {
        RecyclerView rv = page(store(), 0);
        // The first load fills exactly Server.PAGE rows; the next drag brings the total to 5, and
        // the drag after that adds nothing and toasts 到底啦, so 5 is this group's whole list.
        await(() -> rv.getAdapter().getItemCount() == Server.PAGE);
        dragAtEnd(rv);
        await(() -> rv.getAdapter().getItemCount() == 5);
        dragAtEnd(rv);
        assertTrue(toast().contains("到底啦"));
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    @Test
    public void offlineTheFirstPageShowsTheKeptStickersAndTheOthersNoNetwork() throws Exception {
        StickerInfo kept = keep("5");
        // With no active network the first page still lists one row, 最近使用, from the database,
        // while page 1 shows its no-network text.
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PasterDataBaseActivity s = store();
        RecyclerView first = page(s, 0);
        frames();
        assertEquals(1, first.getAdapter().getItemCount());
        assertEquals("最近使用", ((TextView) first.getChildAt(0).findViewById(R.id.id_item_paster_frag_show)).getText().toString());
        // The no-network text sits in the RecyclerView's parent, not in the list itself.
        assertEquals(View.VISIBLE, ((View) page(s, 1).getParent()).findViewById(R.id.id_text_nonetwork_text).getVisibility());
        // A kept sticker is placed straight on the picture, with no download dialog started.
        sticker(first, 0, 0).performClick();
        frames();
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(1, placed());
        assertEquals(kept.getSticker_id(), last().getTickerId());
    }

    @Test
    public void aNewStickerIsDownloadedKeptAndPlacedAKeptOneAtOnce() throws Exception {
        PasterDataBaseActivity s = store();
        RecyclerView rv = page(s, 0);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // Cell 1 of row 0 is not kept yet, so the tap opens the download dialog; its spinner is a
        // CircularProgressDrawable and goes GONE once the picture has loaded.
        sticker(rv, 0, 1).performClick();
        PasterDialogActivity d = follow(s, PasterDialogActivity.class);
        ImageView spinner = (ImageView) d.findViewById(R.id.progressBar1);
        assertTrue(spinner.getDrawable() instanceof CircularProgressDrawable);
        await(() -> spinner.getVisibility() == View.GONE);
        assertNotNull(((ImageView) d.findViewById(R.id.id_img_dialog_show)).getDrawable());
        // OK places the sticker, closes both the dialog and the store, and keeps the download in
        // the database with its picture bytes, here sticker id 2.
        d.findViewById(R.id.id_dialog_ok).performClick();
        await(() -> placed() == 1);
        assertTrue(d.isFinishing());
        assertTrue(s.isFinishing());
        StickerInfo kept = DBManager.getInstance(app).query().get(0);
        assertEquals("2", kept.getSticker_id());
        assertTrue(kept.getSticker_p_data().length > 0);

        // Cell 0 is not kept either, so it opens the dialog again, and cancel only closes it.
        sticker(rv, 0, 0).performClick();
        PasterDialogActivity cancel = follow(s, PasterDialogActivity.class);
        cancel.findViewById(R.id.id_dialog_cancle).performClick();
        assertTrue(cancel.isFinishing());

        // Tapping cell 1, now kept, places a second copy at once, and the database still holds a
        // single row.
        sticker(rv, 0, 1).performClick();
        frames();
        assertNull(shadowOf(s).getNextStartedActivity());
        assertEquals(2, placed());
        assertEquals(1, DBManager.getInstance(app).query().size());
    }

    @Test
    public void atMostTenStickersAndTheDeleteIconRemovesOne() throws Exception {
        keep("1");
        RecyclerView rv = page(store(), 0);
        await(() -> rv.getAdapter().getItemCount() > 0);
        // Eleven taps on a kept sticker leave 10 placed, and the toast 最多就是十张了 reports the refused
        // one.
        for (int i = 0; i < 11; i++) sticker(rv, 0, 0).performClick();
        frames();
        assertEquals(10, placed());
        assertTrue(toast().contains("最多就是十张了"));
        HSuperImageView top = last();
        // A single ACTION_DOWN at ((w-32)/2, (h-32)/2), e.g. 84,84 on a 200 px view, removes the
        // top sticker, leaving 9.
        float x = (top.getWidth() - 32) / 2f, y = (top.getHeight() - 32) / 2f;
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        assertEquals(9, placed());
    }

    @Test
    public void newPictureBytesReplaceTheKeptPictureAndKeepItsPath() {
        StickerInfo st = keep("5");
        byte[] picture = { 1, 2, 3 };
        // updata replaces only the picture bytes: the stored row then holds {1,2,3}, while its
        // big-picture path stays as it was.
        DBManager.getInstance(app).updata(st, picture);
        StickerInfo kept = DBManager.getInstance(app).search(st);
        assertArrayEquals(picture, kept.getSticker_p_data());
        assertEquals(st.getSticker_big(), kept.getSticker_big());
    }

    @Test
    public void savingCountsThePlacedStickersUse() throws Exception {
        keep("3");
        RecyclerView rv = page(store(), 0);
        // Waits for at least two rows because the kept sticker 3 is taken from row 1.
        await(() -> rv.getAdapter().getItemCount() > 1);
        int before = Server.stickers.get("3").use_count;
        sticker(rv, 1, 0).performClick();
        frames();
        // The edit screen's OK saves the picture, which must raise the server's use_count for
        // sticker 3 by exactly one.
        deal.findViewById(R.id.id_ly_dealw_ok).performClick();
        await(() -> Server.stickers.get("3").use_count == before + 1);
        assertEquals(before + 1, Server.stickers.get("3").use_count);
    }
}
