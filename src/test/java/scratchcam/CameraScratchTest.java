package scratchcam;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dalmezo.filter.filters.Curve;
import com.dalmezo.filter.use.FilterHelp;
import com.mibelix.mengqiu.FeedbackActivity;
import com.mibelix.photodata.AlbumHelper;
import com.mibelix.tools.BitmapHelp;
import com.mibelix.tools.SDTools;
import com.mibelix.tools.SouceTools;
import com.mibelix.tools.Tools;
import com.mibelix.view.HSuperImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScratchTest {
	@Test
	public void filters() {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(100, 150, 200));
		for (int i = 0; i < 7; i++) {
			Bitmap f = FilterHelp.createFilter(null, b, i);
			assertEquals(40, f.getWidth());
			int c = f.getPixel(20, 15);
			System.out.println("filter " + i + " center " + Integer.toHexString(c) + " corner " + Integer.toHexString(f.getPixel(0, 0)));
		}
		Curve c = new Curve();
		c.x = new float[] { 0.1f, 0.5f, 1f };
		c.y = new float[] { 0.2f, 0.6f, 1f };
		int[] t = c.makeTable();
		System.out.println(t[0] + " " + t[128] + " " + t[255]);
		assertEquals(40, BitmapHelp.getContentBitmap(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)).getHeight());
		Bitmap s = BitmapHelp.getBitmap(b, 100, 100);
		assertEquals(100, s.getWidth());
		assertEquals(75, s.getHeight());
		assertEquals(30, BitmapHelp.createRotateBitmap(b, 90).getWidth());
		assertNotNull(BitmapHelp.GetRoundedCornerBitmap(b));
		assertNull(BitmapHelp.Byte2Bitmap(new byte[0]));
		assertNotNull(BitmapHelp.Byte2Bitmap(BitmapHelp.bmpToByteArray(b, false)));
	}

	@Test
	public void saveAndAlbum() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		final boolean[] got = new boolean[1];
		a.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				got[0] = intent.getBooleanExtra("dealsave", false);
			}
		}, new IntentFilter("com.dealsave"));
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		SDTools.saveImageToGallery(a, b);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(got[0]);
		assertTrue(new File(Tools.curpath).length() > 0);
		System.out.println(Tools.curpath);
		Bitmap c = BitmapHelp.comp(Tools.curpath, 10);
		System.out.println("comp " + c.getWidth());
		assertNotNull(BitmapHelp.compressImageFromFile(Tools.curpath, 10, 10));
		AlbumHelper.getHelper().init(a);
		assertEquals(0, AlbumHelper.getHelper().getAllImageShowPath().size());
		SouceTools.playAssetsSouce_cameraOk(a);
		SouceTools.playAssetsSouce_Random(a);
		SouceTools.stopAssetsSouce_Random(a);
		SouceTools.palyCancle();
	}

	@Test
	public void sticker() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeLayout parent = new RelativeLayout(a);
		a.setContentView(parent);
		parent.measure(0, 0);
		parent.layout(0, 0, 400, 600);
		HSuperImageView v = new HSuperImageView(a);
		final int[] del = { 0 };
		v.setOnDeleteListener(id -> del[0] = id);
		Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		v.setBitmap(b, parent);
		parent.addView(v);
		parent.layout(0, 0, 400, 600);
		assertFalse(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0)));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 220, 310, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 220, 310, 0));
		// delete icon now at (150+20, 250+10)
		assertTrue(v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 170, 260, 0)));
		assertEquals(v.getViewId(), del[0]);
	}
}
