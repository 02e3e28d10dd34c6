/*
 * Drives the pet camera's real activities under Robolectric, with native graphics, on a 360x640dp
 * xhdpi screen. PictureCamera makes every shot return the same test JPEG: red on its left half and
 * blue on its right. It also enforces the platform camera's preview and picture-size rules.
 * MediaRows stands in for the media store's image table, and addPhoto fills it. camera() builds
 * the camera screen and fires its surface callbacks, and editPhoto() opens an album photo in the
 * editor, which editor() waits for. Static state is shared between the app and the assertions,
 * such as Tools.curpath, DealWActivity.mShouBitmap and PictureCamera's fields, so tests read
 * results from it after idling the looper.
 */
package com.mibelix.mengqiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.view.*;
import android.widget.*;

import com.dalmezo.filter.use.FilterHelp;
import com.mibelix.adapters.HorizontalListViewAdapter;
import com.mibelix.photodata.*;
import com.mibelix.tools.SPTools;
import com.mibelix.tools.Tools;
import com.mibelix.view.ZdpImageView;

import java.io.*;
import java.util.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

/** The pet camera: shoot, album, edit (filters, crop) and save, each from the screen the user starts on. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CameraTest.PictureCamera.class)
public class CameraTest extends AppTest {

    /**
     * Robolectric's camera giving the test's JPEG (its own gives no bytes); notes the flash at the shot. As the platform's
     * camera it focuses and shoots only on a running preview, a shot stops the preview, and it takes no picture size it lacks.
     */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Set in setUp before each test, these bytes are the picture that every shot hands to the
         * activity's callback.
         */
        static byte[] jpeg;
        /**
         * Holds the flash mode at the moment of the shot, so a test can compare it with the mode
         * the activity leaves afterwards.
         */
        static String flash;

        @Implementation
        protected void takePicture(Camera.ShutterCallback s, Camera.PictureCallback raw, Camera.PictureCallback cb) {
            // Shooting without a running preview throws, so a test fails whenever the activity
            // shoots before restarting its preview.
            if (!isPreviewing()) throw new RuntimeException("takePicture failed");
            flash = getParameters().getFlashMode();
            // The preview is stopped before the callback runs, as on a device, so the activity
            // itself must restart it for a later tap or shot to work.
            stopPreview();
            cb.onPictureTaken(jpeg, null);
        }

        @Implementation
        protected void autoFocus(Camera.AutoFocusCallback cb) {
            // This makes the tap after a shot in the second test fail unless the preview was
            // running again.
            if (!isPreviewing()) throw new RuntimeException("autoFocus failed");
            super.autoFocus(cb);
        }

        @Implementation
        protected void setParameters(Camera.Parameters p) {
            // A picture size outside the supported list is refused, so the activity has to pick a
            // size the camera reports.
            if (!p.getSupportedPictureSizes().contains(p.getPictureSize())) throw new RuntimeException("setParameters failed");
            super.setParameters(p);
        }
    }

    /** The media store: its image table, and the scan the platform makes of a camera's file:// output (target < 30). */
    public static class MediaRows extends ContentProvider {
        /**
         * The in-memory database belongs to one provider instance, and setUp registers a new
         * provider for each test, so rows never carry over between tests.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        /**
         * The column names match Media.DATA, BUCKET_DISPLAY_NAME and DATE_ADDED, which addPhoto
         * writes. Only _id is typed, so the other values keep whatever type they were given.
         */
        public boolean onCreate() { db.execSQL("CREATE TABLE i(_id INTEGER PRIMARY KEY, _data, bucket_display_name, date_added)"); return true; }
        /**
         * The Uri is ignored, so any content Uri under this authority reads table i. Selection,
         * arguments and sort order pass straight through.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return db.query("i", p, s, a, null, null, o); }
        /**
         * The new row id is appended to the given Uri, as a real insert returns it.
         */
        public Uri insert(Uri u, ContentValues v) { return ContentUris.withAppendedId(u, db.insert("i", null, v)); }
        /**
         * update and delete change nothing and report zero rows.
         */
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public String getType(Uri u) { return null; }
    }

    /**
     * The create listener fills this in creation order. In the first test, index 0 is the focus
     * sound and 1 and 2 are the two animal voices.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // These Tools fields are static, so they are set before every test instead of keeping
        // whatever an earlier test left.
        Tools.showPhotoisAll = true;
        Tools.showBucket = null;
        // Id 0 is a back camera and id 1 a front one, which is why the switch button is expected
        // to alternate between 1 and 0.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo() {{ facing = CAMERA_FACING_FRONT; }});
        // Every sound reports a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
        // This is the authority of Media.EXTERNAL_CONTENT_URI, so the app's image queries and
        // addPhoto's inserts reach MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, "media");
        // The shot is 80x60, wide like a sensor frame. The expected photos are cropped from it and
        // turned upright.
        PictureCamera.jpeg = bytes(picture(80, 60, Color.RED, Color.BLUE), Bitmap.CompressFormat.JPEG);
    }

    /**
     * Fills everything with the right colour, then paints columns 0 to w/2-1 in the left colour;
     * for w=80 that is columns 0 to 39.
     */
    private static Bitmap picture(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(right);
        new Canvas(b).drawRect(0, 0, w / 2, h, new Paint() {{ setColor(left); }});
        return b;
    }

    /**
     * The quality of 95 applies to JPEG only; PNG output is lossless and ignores it.
     */
    private static byte[] bytes(Bitmap b, Bitmap.CompressFormat f) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(f, 95, out);
        return out.toByteArray();
    }

    /**
     * The file is named bucket plus number, for example Camera1.jpg. The same number is stored as
     * DATE_ADDED, so a higher number counts as a newer photo. The path is returned for later
     * assertions.
     */
    private static String addPhoto(String bucket, int added, Bitmap b) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), bucket + added + ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { o.write(bytes(b, Bitmap.CompressFormat.JPEG)); }
        ContentValues v = new ContentValues();
        v.put(Media.DATA, f.getPath());
        v.put(Media.BUCKET_DISPLAY_NAME, bucket);
        v.put(Media.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
        return f.getPath();
    }

    /**
     * These thresholds are loose because JPEG compression and filters shift channel values. grey
     * alone asks for exactly equal channels.
     */
    private static boolean red(int c) { return Color.red(c) > 200 && Color.blue(c) < 60; }
    private static boolean blue(int c) { return Color.blue(c) > 200 && Color.red(c) < 60; }
    private static boolean green(int c) { return Color.green(c) > 200 && Color.red(c) < 60; }
    private static boolean grey(int c) { return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c); }
    /**
     * Reads the activity's private camera field. It changes after every switch, so tests call this
     * again rather than keep the old object.
     */
    private static Camera held(Activity cam) { return ReflectionHelpers.getField(cam, "mCamera"); }

    private static MyCameraActivity camera() { return camera(null); }

    /**
     * Robolectric creates no real surface, so each registered callback gets surfaceCreated and
     * then a 720x1280 portrait surfaceChanged, as on a device. Tests expect a running preview
     * afterwards.
     */
    private static MyCameraActivity camera(Intent start) {
        MyCameraActivity cam = Robolectric.buildActivity(MyCameraActivity.class, start).setup().get();
        SurfaceView sv = (SurfaceView) ((ViewGroup) cam.findViewById(R.id.id_ly_camera_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) cb.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 720, 1280);
        return cam;
    }

    /** The edit screen `from` started; its photo comes 500 ms later by "com.camera1". */
    private static ActivityController<DealWActivity> editor(Activity from) {
        // The window gets focus, and 600 ms are idled because the photo arrives 500 ms after
        // start. By then the loading text must be gone and the image view must show the shared
        // static bitmap.
        ActivityController<DealWActivity> c = Robolectric.buildActivity(DealWActivity.class, next(from, DealWActivity.class)).setup().windowFocusChanged(true);
        idle(600);
        assertEquals(View.GONE, c.get().findViewById(R.id.id_tv_loading).getVisibility());
        assertSame(DealWActivity.mShouBitmap, shown(c.get(), R.id.img_dealw));
        return c;
    }

    /**
     * Adds one 120x90 photo to the Camera bucket and taps the first grid cell of the album, which
     * is that photo.
     */
    private ActivityController<DealWActivity> editPhoto() throws IOException {
        addPhoto("Camera", 1, picture(120, 90, Color.RED, Color.BLUE));
        MyPhotoContextActivity album = Robolectric.setupActivity(MyPhotoContextActivity.class);
        ((GridView) album.findViewById(R.id.id_ly_myphoto_gridview)).performItemClick(null, 0, 0);
        return editor(album);
    }

    @Test
    public void shutterSavesTheCroppedUprightPhotoAndOpensTheEditor() {
        // Camera 0 is opened before the activity so it can be given a 1280x720 preview size and
        // picture size. It is released again so the activity can open it.
        Camera c = Camera.open(0);
        Camera.Parameters params = c.getParameters();
        shadowOf(params).addSupportedPreviewSize(1280, 720);
        params.set("picture-size-values", params.get("picture-size-values") + ",1280x720");
        c.release();
        MyCameraActivity cam = camera();
        Camera camera = held(cam);
        // Display orientation 90 turns the sensor's landscape frame for the portrait screen.
        assertTrue(shadowOf(camera).isPreviewing() && shadowOf(camera).getDisplayOrientation() == 90);
        // 1280x720 is now both a preview and a picture size, and the activity is expected to use
        // it for both.
        assertEquals("1280x720 1280x720", params.get("preview-size") + " " + params.get("picture-size"));

        // tap to focus: the ring comes to the finger, a sound on focus, the ring goes 800 ms later
        cam.findViewById(R.id.id_ly_camera_preview).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
        // The ring's left margin plus half its width should equal the tap's x of 200, so the ring
        // is centred under the finger.
        View ring = cam.findViewById(R.id.id_cramera_indcator);
        assertEquals(View.VISIBLE, ring.getVisibility());
        assertEquals(200, ((RelativeLayout.LayoutParams) ring.getLayoutParams()).leftMargin + ring.getMeasuredWidth() / 2);
        // A successful focus should start the first media player, the focus sound.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        idle(800);
        // Reads a private flag on the ring view, because the ring's hiding after 800 ms isn't
        // visible as a plain view state.
        assertFalse((Boolean) ReflectionHelpers.getField(ring, "isShow"));

        // animal voice: a second tap stops the first voice and plays another
        click(cam, R.id.id_btn_animalvoice);
        // The second tap must leave the first voice ended and a new player started, giving "END
        // STARTED".
        click(cam, R.id.id_btn_animalvoice);
        assertEquals("END STARTED", players.get(1).getState() + " " + players.get(2).getState());

        click(cam, R.id.id_btn_frontfacting);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(cam, R.id.id_btn_frontfacting);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The first camera object must be released, and the camera held after switching back must
        // be previewing.
        assertTrue(shadowOf(camera).isReleased() && shadowOf(held(cam)).isPreviewing());

        // flash, 1:1, shutter
        click(cam, R.id.id_btn_flashlight);
        // The flash button puts the camera in torch mode for the shot, and the scale button
        // selects 1:1.
        click(cam, R.id.id_btn_scale);
        click(cam, R.id.id_btn_shoot);
        idle(400);
        // Torch was on while the shot was taken, and the mode is off again once the shot is done.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, PictureCamera.flash);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, held(cam).getParameters().getFlashMode());
        // The saved file sits in a MengQiu folder with a numeric name, and the media scanner was
        // told about it.
        assertTrue(Tools.curpath.matches(".*/MengQiu/\\d+\\.jpg") && ShadowMediaScannerConnection.getSavedPaths().contains(Tools.curpath));
        Bitmap photo = BitmapFactory.decodeFile(Tools.curpath);
        // Square cropping of the 80x60 shot keeps the shorter side, so the result is 60x60.
        assertEquals("60x60", photo.getWidth() + "x" + photo.getHeight());
        // upright: the sensor's left side is on top
        assertTrue(red(photo.getPixel(30, 2)) && blue(photo.getPixel(30, 57)));
        // The editor opened after the shot receives the saved path as imgpath.
        assertEquals(Tools.curpath, editor(cam).get().getIntent().getStringExtra("imgpath"));
    }

    /** On a camera whose largest preview size is no picture size: a tap after a shot focuses, the shutter shoots again, the cameras switch. */
    @Test
    public void focusShotAndSwitchAfterAShotOnACameraWithoutItsPreviewSizeForPictures() {
        // Only the preview size is added here, so 1280x720 is no picture size and setParameters
        // would refuse it. The activity must fall back to a listed size, and the test expects
        // 800x600.
        Camera c = Camera.open(0);
        shadowOf(c.getParameters()).addSupportedPreviewSize(1280, 720);
        c.release();
        MyCameraActivity cam = camera();
        assertEquals("1280x720 800x600", held(cam).getParameters().get("preview-size") + " " + held(cam).getParameters().get("picture-size"));
        click(cam, R.id.id_btn_shoot);
        idle(400);
        String first = Tools.curpath;
        // A tap on the preview focuses, which throws unless the activity restarted the preview
        // after the first shot.
        click(cam, R.id.id_ly_camera_preview);
        click(cam, R.id.id_btn_shoot);
        idle(400);
        // The second shot must write a new file rather than reuse the first path.
        assertNotEquals(first, Tools.curpath);
        assertTrue(new File(Tools.curpath).exists());
        click(cam, R.id.id_btn_frontfacting);
        assertTrue(ShadowCamera.getLastOpenedCameraId() == 1 && shadowOf(held(cam)).isPreviewing());
        click(cam, R.id.id_btn_frontfacting);
        assertTrue(ShadowCamera.getLastOpenedCameraId() == 0 && shadowOf(held(cam)).isPreviewing());
    }

    /** The accelerometer runs while the camera is on screen, one receiver stays after a pause, the sensor screen lets go when closed. */
    @Test
    public void cameraListensOnlyWhileShownAndTheSensorScreenUntilClosed() {
        // Sensor listeners and broadcast receivers are counted after each lifecycle path, to check
        // that they are registered and released in pairs.
        Application app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        ActivityController<MyCameraActivity> c = Robolectric.buildActivity(MyCameraActivity.class).setup();
        // After pausing twice and stopping, nothing may stay registered.
        c.pause().resume().pause().stop();
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.camera")));
        c.restart().start().resume();
        assertEquals(1, sensors.getListeners().size());
        // Exactly one receiver for "com.camera" must exist, so registering again on every resume
        // would make this two.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.camera")).size());
        c.pause().stop().destroy();
        // The sensor screen keeps its single listener until it is destroyed, not just paused.
        ActivityController<ImgActivity> img = Robolectric.buildActivity(ImgActivity.class).setup();
        assertEquals(1, sensors.getListeners().size());
        img.pause().stop().destroy();
        assertTrue(sensors.getListeners().isEmpty());
    }

    /** The camera's own start, as a phone's launcher finds it; the README's camera start command (writes target/camera.png). */
    @Test
    public void startsFromItsLauncherEntryAndAShotOpensTheEditor() throws IOException {
        // Looks the activity up the way a launcher does: a MAIN/LAUNCHER query limited to this
        // app's package, filtered by class name.
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo entry = pm.queryIntentActivities(launcher, 0).stream()
                .filter(r -> r.activityInfo.name.equals(MyCameraActivity.class.getName())).findFirst().get();
        assertEquals("宠物相机", entry.loadLabel(pm).toString());
        // Starts the camera with the same launcher intent and resolved component, then writes
        // target/camera.png through AppTest.screen.
        MyCameraActivity cam = camera(launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name));
        assertTrue(shadowOf(held(cam)).isPreviewing());
        screen(cam, "target/camera.png");
        click(cam, R.id.id_btn_shoot);
        idle(400);
        assertEquals(Tools.curpath, editor(cam).get().getIntent().getStringExtra("imgpath"));
    }

    /**
     * The front camera at the default 4:3 setting must shoot without torch, and its picture must
     * stop above the control bar.
     */
    @Test
    public void frontCameraIn4to3KeepsThePictureAboveTheControlBarWithoutFlash() {
        MyCameraActivity cam = camera();
        click(cam, R.id.id_btn_frontfacting);
        click(cam, R.id.id_btn_shoot);
        idle(400);
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, PictureCamera.flash);
        Bitmap photo = BitmapFactory.decodeFile(Tools.curpath);
        // scale is display pixels per picture row, since the turned picture is 80 rows tall. At
        // 640dp xhdpi the display is 1280 px, giving scale 16, so a 160 px bar would remove 10
        // rows and give 60x70.
        float scale = cam.getWindowManager().getDefaultDisplay().getHeight() / 80f;
        assertEquals(60 + "x" + (int) (80 - cam.findViewById(R.id.id_layout_bar).getHeight() / scale), photo.getWidth() + "x" + photo.getHeight());
        // turned the other way: the sensor's left side is at the bottom
        assertTrue(blue(photo.getPixel(30, 2)) && red(photo.getPixel(30, photo.getHeight() - 3)));
    }

    /**
     * Three photos in two buckets, Camera with dates 1 and 3 and Pets with date 2, test both the
     * camera roll and a single folder.
     */
    @Test
    public void albumShowsTheCameraRollThenAFolderAndOpensAPhoto() throws IOException {
        addPhoto("Camera", 1, picture(40, 30, Color.RED, Color.BLUE));
        String pet = addPhoto("Pets", 2, picture(40, 30, Color.GREEN, Color.GREEN));
        String last = addPhoto("Camera", 3, picture(40, 30, Color.RED, Color.BLUE));
        MyCameraActivity cam = camera();
        click(cam, R.id.id_btn_album);
        ActivityController<MyPhotoContextActivity> ac = Robolectric.buildActivity(MyPhotoContextActivity.class, next(cam, MyPhotoContextActivity.class)).setup();
        MyPhotoContextActivity album = ac.get();
        TextView title = (TextView) album.findViewById(R.id.id_photo_tv_name);
        GridView grid = (GridView) album.findViewById(R.id.id_ly_myphoto_gridview);
        assertEquals("相机胶卷", title.getText().toString());
        assertEquals(3, grid.getCount());
        // The newest photo, Camera3, must come first.
        assertEquals(last, ((ImageItem) grid.getItemAtPosition(0)).imagePath);

        click(album, R.id.id_tv_item_choice);
        MyPhotoActivity folders = follow(album, MyPhotoActivity.class);
        ListView list = (ListView) folders.findViewById(R.id.id_myphoto_bucket_list);
        // The folder list has three rows for the two buckets, and Pets is at position 2.
        assertEquals(3, list.getCount());
        assertEquals("Pets", ((ImageBucket) list.getItemAtPosition(2)).bucketName);
        list.performItemClick(null, 2, 2);
        assertTrue(folders.isFinishing());
        // The album reloads for the chosen folder when it resumes, so the title reads Pets and the
        // grid holds one photo.
        ac.pause().resume();
        assertEquals("Pets 1", title.getText() + " " + grid.getCount());

        grid.performItemClick(null, 0, 0);
        DealWActivity deal = editor(album).get();
        assertEquals(pet, deal.getIntent().getStringExtra("imgpath"));
        // The editor shows the green Pets photo, not the camera roll's first photo.
        assertTrue(green(DealWActivity.mShouBitmap.getPixel(10, 10)));
    }

    /**
     * Opens the filter bar, applies filter 3 and cancels it with back, then crops 1:1 after a
     * quarter turn.
     */
    @Test
    public void editFiltersThePhotoAndCropsIt() throws IOException {
        ActivityController<DealWActivity> dc = editPhoto();
        DealWActivity deal = dc.get();
        // Samples the middle row at x=10, in the red left half of the 120x90 photo.
        int y = DealWActivity.mShouBitmap.getHeight() / 2;
        ViewGroup filters = (ViewGroup) deal.findViewById(R.id.id_ly_showwall);
        // The strip has one row for each of the seven names in FilterHelp.FilterName, and each row
        // has a preview drawable.
        assertEquals(7, filters.getChildCount());
        for (int i = 0; i < 7; i++) {
            View item = filters.getChildAt(i);
            assertEquals(FilterHelp.FilterName[i], ((TextView) item.findViewById(R.id.id_item_ly_lvjing_text)).getText().toString());
            assertNotNull(((ImageView) item.findViewById(R.id.id_item_ly_lvjing_showimg)).getDrawable());
        }
        // 罗马假日 shows the photo in grey; back closes the bar and shows it in colour again
        click(deal, R.id.id_dealwith_lvjing);
        assertEquals(View.VISIBLE, deal.findViewById(R.id.id_ly_showwall_scorllview).getVisibility());
        filters.getChildAt(3).performClick();
        // Idling lets the filtered bitmap reach the image view.
        idle(0);
        assertTrue(grey(shown(deal, R.id.img_dealw).getPixel(10, y)));
        click(deal, R.id.id_delaw_back);
        // Back with the bar open only closes the bar; it must not finish the editor.
        assertFalse(deal.isFinishing());
        assertEquals(View.GONE, deal.findViewById(R.id.id_ly_showwall_scorllview).getVisibility());
        assertTrue(red(shown(deal, R.id.img_dealw).getPixel(10, y)));

        // crop 1:1, turned a quarter: red on top, blue below, black beside
        click(deal, R.id.id_dealwith_crop);
        // The editor is paused and stopped as it would be behind the crop screen, and it is
        // restarted at the end.
        dc.pause().stop();
        CropActivity crop = follow(deal, CropActivity.class);
        click(crop, R.id.id_ly_1_1);
        click(crop, R.id.id_ly_rotate);
        // Waits 600 ms so the quarter turn can finish before confirming.
        idle(600);
        click(crop, R.id.id_img_crop_ok);
        assertTrue(crop.isFinishing());
        Bitmap cropped = DealWActivity.mShouBitmap;
        int w = cropped.getWidth();
        assertEquals(w, cropped.getHeight());
        assertTrue(red(cropped.getPixel(w / 2, w / 3)) && blue(cropped.getPixel(w / 2, w * 2 / 3)));
        // Padding the turned picture out to a square leaves pure black beside it.
        assertEquals(Color.BLACK, cropped.getPixel(2, w / 2));
        dc.restart().start().resume();
        // After resuming, the editor shows the very bitmap the crop stored.
        assertSame(cropped, shown(deal, R.id.img_dealw));
    }

    /** A confirmed filter stays through a cancelled crop and the sticker store, and is saved with the sticker. */
    @Test
    public void aConfirmedFilterIsKeptThroughCropAndStickerStoreAndSaved() throws IOException {
        // Here ok confirms the open filter. The crop is then cancelled and a sticker arrives, and
        // the grey must survive both and reach the saved file.
        ActivityController<DealWActivity> dc = editPhoto();
        DealWActivity deal = dc.get();
        int y = DealWActivity.mShouBitmap.getHeight() / 2;
        click(deal, R.id.id_dealwith_lvjing);
        ((ViewGroup) deal.findViewById(R.id.id_ly_showwall)).getChildAt(3).performClick();
        idle(0);
        click(deal, R.id.id_ly_dealw_ok);
        click(deal, R.id.id_dealwith_crop);
        dc.pause().stop();
        click(follow(deal, CropActivity.class), R.id.id_crop_back);
        dc.restart().start().resume();
        // The crop was cancelled, so the confirmed grey filter must still show.
        assertTrue(grey(shown(deal, R.id.img_dealw).getPixel(10, y)));

        click(deal, R.id.id_dealwith_tiezhi);
        next(deal, PasterDataBaseActivity.class);
        dc.pause().stop();
        byte[] sticker = bytes(picture(40, 40, Color.GREEN, Color.GREEN), Bitmap.CompressFormat.PNG);
        // The sticker comes back as "com.choice" with the PNG bytes as imgpath, the same way the
        // sticker screen's pick arrives.
        deal.sendBroadcast(new Intent("com.choice").putExtra("tickerId", "1").putExtra("imgpath", sticker));
        dc.restart().start().resume();
        idle(0);
        click(deal, R.id.id_ly_dealw_ok);
        idle(0);
        Bitmap saved = BitmapFactory.decodeFile(Tools.curpath);
        int left = saved.getPixel(10, saved.getHeight() / 2);
        // JPEG saving blurs exact equality, so a filtered pixel is checked as red close to blue
        // and well below the original red.
        assertTrue(Math.abs(Color.red(left) - Color.blue(left)) < 10 && Color.red(left) < 150);
        assertTrue(green(saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)));
    }

    /** Four quarter turns bring the picture back to its opening size; a 4:3 crop then has no black border. */
    @Test
    public void fourQuarterTurnsKeepThePictureSizeAndTheCropHasNoBorder() throws IOException {
        // Repeats the quarter turn four times at 4:3 and checks the picture's size after each
        // turn.
        ActivityController<DealWActivity> dc = editPhoto();
        click(dc.get(), R.id.id_dealwith_crop);
        dc.pause().stop();
        CropActivity crop = follow(dc.get(), CropActivity.class);
        ZdpImageView view = crop.findViewById(R.id.id_img_cropview);
        int W = shown(crop, R.id.id_img_cropview).getWidth(), H = shown(crop, R.id.id_img_cropview).getHeight();
        click(crop, R.id.id_ly_4_3);
        for (int turn = 1; turn <= 4; turn++) {
            click(crop, R.id.id_ly_rotate);
            idle(600);
            Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Odd turns keep the height H and scale the turned width H by H/W. For a 120x90
            // picture that gives round(8100/120) = 68 and so 68x90. Even turns restore WxH.
            assertEquals(turn % 2 == 0 ? W + "x" + H : Math.round((float) H * H / W) + "x" + H, b.getWidth() + "x" + b.getHeight());
        }
        click(crop, R.id.id_img_crop_ok);
        Bitmap cropped = DealWActivity.mShouBitmap;
        int w = cropped.getWidth(), h = cropped.getHeight();
        assertTrue(red(cropped.getPixel(2, h / 2)) && blue(cropped.getPixel(w - 3, h / 2)));
        // Red at both the top and bottom edges and at the left edge, and blue at the right edge,
        // show that the crop adds no black border.
        assertTrue(red(cropped.getPixel(w / 4, 2)) && red(cropped.getPixel(w / 4, h - 3)));
    }

    @Test
    public void okWantsAStickerThenSavesWithStickerAndWatermarkAndOpensTheShareScreen() throws IOException {
        // Without a sticker, ok only shows a toast and opens nothing.
        DealWActivity deal = editPhoto().get();
        click(deal, R.id.id_ly_dealw_ok);
        assertEquals("请添加贴纸后继续操作!", toast());
        assertNull(shadowOf(deal).getNextStartedActivity());

        // a sticker picked in the sticker screen comes by "com.choice" and sits in the middle
        byte[] sticker = bytes(picture(40, 40, Color.GREEN, Color.GREEN), Bitmap.CompressFormat.PNG);
        deal.sendBroadcast(new Intent("com.choice").putExtra("tickerId", "1").putExtra("imgpath", sticker));
        idle(0);
        // Saves once with the watermark setting on and once with it off. The ShareActivity start
        // is consumed in each pass so the next pass sees only its own.
        for (boolean mark : new boolean[] { true, false }) {
            SPTools.setWaterMarkSettin(deal, mark);
            String before = Tools.curpath;
            click(deal, R.id.id_ly_dealw_ok);
            idle(0);
            assertNotEquals(before, Tools.curpath);
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Tools.curpath));
            Bitmap saved = BitmapFactory.decodeFile(Tools.curpath);
            int w = saved.getWidth(), h = saved.getHeight();
            // The 120x90 photo is saved at six times its size, 720x540.
            assertEquals("720x540", w + "x" + h);
            assertTrue(green(saved.getPixel(w / 2, h / 2)));
            // the white watermark lightens the blue corner
            assertEquals(mark, Color.red(saved.getPixel(w - w / 40 - 8, h - w / 40 - 8)) > 100);
            next(deal, ShareActivity.class);
        }
    }

    @Test
    public void aRecycledFilterStripRowShowsItsOwnFilter() {
        // A 41x41 red source gives its centre pixel at (20, 20).
        HorizontalListViewAdapter strip = new HorizontalListViewAdapter(RuntimeEnvironment.getApplication(), picture(41, 41, Color.RED, Color.RED));
        ViewGroup parent = new LinearLayout(RuntimeEnvironment.getApplication());
        View row = strip.getView(0, null, parent);
        // Position 3 must reuse the row made for position 0 and show filter 3's grey result, not
        // keep position 0's image.
        assertSame(row, strip.getView(3, row, parent));
        assertTrue(grey(((BitmapDrawable) ((ImageView) row.findViewById(R.id.id_item_ly_lvjing_showimg)).getDrawable()).getBitmap().getPixel(20, 20)));
    }

    @Test
    public void eachFilterChangesThePhotoAsNamed() {
        // A flat orange of (180, 120, 60) makes each filter's channel shift easy to check; index 0
        // must return the source object itself.
        Bitmap src = picture(41, 41, Color.rgb(180, 120, 60), Color.rgb(180, 120, 60));
        assertSame(src, FilterHelp.createFilter(RuntimeEnvironment.getApplication(), src, 0));
        int[] mid = new int[7], corner = new int[7];
        // For filters 1 to 6, the centre and the corner are sampled to check brightness changes
        // and darkened corners.
        for (int i = 1; i < 7; i++) {
            Bitmap f = FilterHelp.createFilter(RuntimeEnvironment.getApplication(), src, i);
            mid[i] = f.getPixel(20, 20);
            corner[i] = f.getPixel(0, 0);
        }
        // 布鲁克林 lightens every channel; it, 深夜食堂 and 天气晴 darken the corners
        assertTrue(Color.red(mid[1]) > 200 && Color.green(mid[1]) > 180 && Color.blue(mid[1]) > 110);
        // Filters 1, 2 and 4 must leave the corner at least 20 red levels darker than the centre.
        for (int i : new int[] { 1, 2, 4 }) assertTrue(Color.red(corner[i]) < Color.red(mid[i]) - 20);
        // 深夜食堂 and 记忆面包 are warmer: more red, less blue
        for (int i : new int[] { 2, 5 }) assertTrue(Color.red(mid[i]) > 180 && Color.blue(mid[i]) < 60);
        // 罗马假日 is grey; 天气晴 pulls the channels apart; 老故事 is sepia
        assertTrue(grey(mid[3]));
        // Filter 6 is checked for one exact colour, so any change to its colour maths fails here.
        assertTrue(Color.red(mid[4]) > 195 && Color.blue(mid[4]) < 45);
        assertEquals(Color.rgb(174, 155, 120), mid[6]);
    }
}
