/*
 * Runs a full-screen camera screen on the android.hardware.Camera API. onResume opens the camera
 * and adds a SurfaceView, whose callbacks set the preview and picture sizes and start the preview;
 * surfaceDestroyed and onDestroy release the camera. Pressing the shutter animates the bars in,
 * and onAnimationEnd calls takePicture. pictureCallback then rotates the image by the display
 * degree, crops it to the 1:1 or 4:3 frame, rotates it again by the accelerometer-derived
 * phontChangeScale and saves it. A "com.camera" broadcast calls getResult, which on true opens
 * DealWActivity; the flags isScale, isLightOpen and isQianCamera link the click handler, the
 * picture callback and initState.
 */
package com.mibelix.mengqiu;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.mibelix.broadcase.CameraBroadCase;
import com.mibelix.broadcase.CameraBroadCase.onBroadCaseResultListener;
import com.mibelix.tools.AnimTools;
import com.mibelix.tools.BitmapHelp;
import com.mibelix.tools.SDTools;
import com.mibelix.tools.SouceTools;
import com.mibelix.tools.Tools;
import com.mibelix.view.CameraFoucs;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class MyCameraActivity extends Activity implements OnClickListener,
		AutoFocusCallback, SurfaceHolder.Callback, OnTouchListener,
		onBroadCaseResultListener, AnimatorListener {
	/**
	 * Mutable width/height pair returned by getPreViewSize and getPictureSize and passed to the
	 * Camera.Parameters size setters.
	 */
	class MySize {
		int w;
		int h;

		public MySize(int w, int h) {
			this.w = w;
			this.h = h;
		}

		public int getW() {
			return w;
		}

		public void setW(int w) {
			this.w = w;
		}

		public int getH() {
			return h;
		}

		public void setH(int h) {
			this.h = h;
		}
	}

	/**
	 * Degree values for phontChangeScale, picked by the accelerometer listener in initGravity and
	 * passed to BitmapHelp.createRotateBitmap before saving.
	 */
	class LocationWard {
		public static final int BOW_DOWN = 0;
		public static final int LEFT_DOWN = 270;
		public static final int RIGHT_DOWN = 90;
		public static final int TOP_DOWN = 180;
	}

	/**
	 * Static, so the sensor listener writes it and pictureCallback reads it later; 0 (BOW_DOWN)
	 * until the first sensor reading.
	 */
	public  static int phontChangeScale = 0;
	public static boolean isAnimopen = false;

	private byte[] buffer = null;
	private RelativeLayout.LayoutParams mLayoutParams;
	private FrameLayout lyCamera;
	private CameraFoucs mImg_Indcator;
	public onPictureRequest litener;

	public void setOnPictureRequest(onPictureRequest litener) {
		this.litener = litener;
	}

	public interface onPictureRequest {
		byte[] getPictureData(byte[] tempBuffer);
	}

	private ImageView mImgCameraTopBar, mImgCameraBowBar;

	private ImageView mIV_Scale;
	private ImageView mIV_OK, mIV_Cancle, mIVLight, mIVQH, mIV_Photo,
			mIv_Voice;
	private SurfaceView surfaceView;
	private SurfaceHolder mHolder;
	private View controlView;
	private RelativeLayout mLyShowWindow;
	private ImageView mIvBarTop, mIvBarBow;
	private RelativeLayout mLyCameraShow;
	private Camera mCamera = null;
	/**
	 * 1 makes the next replaceCamera look for a front-facing camera, 0 for a back-facing one;
	 * starts at 1 alongside isQianCamera false.
	 */
	private int cameraPosition = 1;
	/**
	 * When false, a tap on the preview runs autofocus in onClick; pictureCallback sets it false
	 * after each capture, and TakePhoenOver, a front-camera switch or surfaceDestroyed set it back
	 * to true.
	 */
	private boolean canCamera = true;
	private boolean isLightOpen = false;
	/**
	 * Chooses which index getCameraInstance opens, and adds 180 degrees to the capture rotation in
	 * pictureCallback.
	 */
	private boolean isQianCamera = false;
	private CameraBroadCase receiver;

	/**
	 * True selects the square crop (width by width), false the 4:3 crop that drops the control
	 * area; toggled together with the matching bar animation.
	 */
	private boolean isScale = false;

	/**
	 * Half the indicator's measured size, subtracted from the touch point in onTouch so the
	 * indicator is centred under the finger.
	 */
	private int halfIndcatorW, halfIndcatorH;

	private float x, y, z;
	private SensorManager sm;
	private SensorEventListener sel;


	/**
	 * Ratio of screen height to bitmap height, used to turn on-screen bar heights into bitmap
	 * rows. For a 1920 px screen and a 3840-row bitmap the scale is 0.5, so a 300 px bar covers
	 * 600 bitmap rows.
	 */
	public float getCropScale(Bitmap bitmap) {

		bitmap.getWidth();
		int imgHeight = bitmap.getHeight();

		this.getWindowManager().getDefaultDisplay().getWidth();
		int windowHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		Log.e("******imgHeight:" + imgHeight, "*******windowHeight:" + windowHeight);

		float scale = (float) windowHeight / imgHeight;

		Log.e("=========" + scale, "======scale:" + scale);
		return scale;
	}

	/**
	 * Maps the display rotation to the degrees given both to setDisplayOrientation and to the
	 * capture rotation: portrait (ROTATION_0) gives 90, ROTATION_90 gives 0. An unmatched value
	 * leaves 0.
	 */
	public static int getPreviewDegree(Activity activity) {
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		Log.e("rotation", "rotation:" + rotation);
		int degree = 0;
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window flag and the no-title feature come before setContentView, as
		// requestWindowFeature must. initView runs first because initEvent and initState use the
		// views it finds.
		super.onCreate(savedInstanceState);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_camera);


		initView();
		initEvent();
		initState();
		initGravity();
	}

	// Tracks how the device is held so the saved photo can be rotated upright. The listener is
	// unregistered in onStop and registered again in onRestart.
	private void initGravity() {
		sm = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sel = new SensorEventListener() {

			public void onSensorChanged(SensorEvent se) {

				x = se.values[SensorManager.DATA_X];
				y = se.values[SensorManager.DATA_Y];
				z = se.values[SensorManager.DATA_Z];


				// Gravity is about 9.8 m/s² at rest, so ±5 is roughly half of it on an axis. Later
				// checks override earlier ones: x=2, y=9 gives BOW_DOWN, and x=8 gives LEFT_DOWN
				// (270) whatever y is, unless y < -5 then sets TOP_DOWN. A flat device (x=1, y=-1)
				// matches no branch and keeps the previous value.
				if (x > -5 && x < 5 && y > 0) {
					phontChangeScale = LocationWard.BOW_DOWN;
				}

				if (x >= 5) {
					phontChangeScale = LocationWard.LEFT_DOWN;
				}

				if (x <= -5) {

					phontChangeScale = LocationWard.RIGHT_DOWN;
				}

				if (y < -5) {
					phontChangeScale = LocationWard.TOP_DOWN;
				}

			}

			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
		};

		sm.registerListener(sel, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * The receiver's listener routes "com.camera" broadcasts to getResult. A non-null receiver
	 * field marks it as registered; onResume and unRegistBroadCase check that field.
	 */
	private void initBroadCase() {
		receiver = new CameraBroadCase();
		receiver.setOnBroadCaseReusltListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.camera");
		registerReceiver(receiver, filter);
	}

	/**
	 * The null check and reset let both onStop and onDestroy call it, since unregisterReceiver
	 * throws IllegalArgumentException for a receiver that is not registered.
	 */
	private void unRegistBroadCase() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void initEvent() {
		mIV_OK.setOnClickListener(this);
		mIV_Cancle.setOnClickListener(this);
		mIVLight.setOnClickListener(this);
		mIVQH.setOnClickListener(this);
		mIV_Scale.setOnClickListener(this);
		mIv_Voice.setOnClickListener(this);
		lyCamera.setOnClickListener(this);
		// The preview gets both a touch and a click listener: onTouch places the focus indicator
		// and focuses, and onClick focuses again once canCamera is false.
		lyCamera.setOnTouchListener(this);
		mIV_Photo.setOnClickListener(this);
	}

	private void initView() {

		mLyCameraShow = (RelativeLayout) findViewById(R.id.ly_camera_show);
		mLyShowWindow = (RelativeLayout) findViewById(R.id.id_lyayout_showwindow);
		lyCamera = (FrameLayout) findViewById(R.id.id_ly_camera_preview);
		mIvBarTop = (ImageView) findViewById(R.id.img_scale_choose_bar_top);
		mIvBarBow = (ImageView) findViewById(R.id.img_scale_choose_bar_bow);

		controlView = findViewById(R.id.id_layout_bar);

		mImgCameraTopBar = (ImageView) this.findViewById(R.id.id_img_shutter_top);
		mImgCameraBowBar = (ImageView) this.findViewById(R.id.id_img_shutter_bow);

		// Starts with the 4:3 bars, matching isScale's initial false.
		AnimTools.animShowWindowBar_43(mIvBarTop, mIvBarBow);

		mIVLight = (ImageView) findViewById(R.id.id_btn_flashlight);
		mIVQH = (ImageView) findViewById(R.id.id_btn_frontfacting);
		mIV_OK = (ImageView) findViewById(R.id.id_btn_shoot);
		mIV_Cancle = (ImageView) findViewById(R.id.id_btn_cancel);
		mIv_Voice = (ImageView) findViewById(R.id.id_btn_animalvoice);
		mIV_Scale = (ImageView) findViewById(R.id.id_btn_scale);
		mImg_Indcator = (CameraFoucs) findViewById(R.id.id_cramera_indcator);
		mIV_Photo = (ImageView) findViewById(R.id.id_btn_album);

		// measure(0, 0) passes UNSPECIFIED specs, so the indicator reports its natural size before
		// any layout pass.
		mImg_Indcator.measure(0, 0);
		mImg_Indcator.setVisibility(View.INVISIBLE);
		halfIndcatorW = mImg_Indcator.getMeasuredWidth() / 2;
		halfIndcatorH = mImg_Indcator.getMeasuredHeight() / 2;
	}

	@Override
	protected void onRestart() {
		// Re-registers the accelerometer listener removed in onStop and animates the shutter bars
		// in; the onResume that follows hides them again after a second.
		super.onRestart();
		sm.registerListener(sel, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);

		AnimTools.animShowCameraBar_In(mImgCameraTopBar, mImgCameraBowBar);
	}

	/**
	 * Redraws the three toggle buttons from their flags; onClick calls it after every click, so
	 * images follow flag changes.
	 */
	private void initState() {
		if (isScale) {
			mIV_Scale.setImageResource(R.drawable.btn_scale_selected);
		} else {
			mIV_Scale.setImageResource(R.drawable.btn_scale_default);
		}
		if (isLightOpen) {
			mIVLight.setImageResource(R.drawable.btn_flashlight_selected);
		} else {
			mIVLight.setImageResource(R.drawable.btn_flashlight_default);
		}
		if (isQianCamera) {
			mIVQH.setImageResource(R.drawable.btn_frontfacing_selected);
		} else {
			mIVQH.setImageResource(R.drawable.btn_frontfacing_default);
		}
	}

	/**
	 * Opens index 1 in the front-facing state and index 0 otherwise. It opens nothing while a
	 * camera is held, so repeated calls return the same Camera.
	 */
	private Camera getCameraInstance() {
		if (mCamera == null) {
			if (isQianCamera) {
				mCamera = Camera.open(1);
			} else {
				mCamera = Camera.open(0);
			}
		}
		return mCamera;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registered on resume unless a pause without a stop kept it, and unregistered in onStop.
		if (receiver == null)
			initBroadCase();

		if (mCamera == null)
			mCamera = getCameraInstance();

		// The SurfaceView is created once per activity instance; its surface callbacks, not this
		// method, attach it to the camera.
		if (surfaceView == null) {
			Log.e("onResume", "onResume");
			getPreviewDegree(this);
			surfaceView = new SurfaceView(this);
			mHolder = surfaceView.getHolder();
			mHolder.addCallback(this);
			// Asks for a 1280x720 buffer whatever the layout size. The push-buffers type is needed
			// for camera preview before API 11 and is ignored on later versions.
			mHolder.setFixedSize(1280, 720);
			mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Reused by onTouch, which moves the focus indicator by changing these margins.
			mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lyCamera.addView(surfaceView);
			lyCamera.measure(0, 0);
		}

		// Hides the shutter bars one second after every resume.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				AnimTools.animShowCameraBar_out(mImgCameraTopBar,
						mImgCameraBowBar);
			}
		}, 1000);

	}

	@Override
	protected void onStop() {
		// The receiver and the sensor listener are released here and not in onPause; the camera is
		// released when the surface is destroyed.
		super.onStop();

		unRegistBroadCase();
		sm.unregisterListener(sel);
	}

	@Override
	protected void onDestroy() {
		Log.e("onDestroy", "onDestroy");
		super.onDestroy();

		// The sound cleanup sits inside the camera check, so it runs only when a camera is still
		// held at this point.
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
			SouceTools.stopAssetsSouce_Random(this);
			SouceTools.palyCancle();
		}
		unRegistBroadCase();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_ly_camera_preview:
			// Before the first capture onTouch already starts autofocus, so a click here focuses
			// only after a picture was taken.
			if (!canCamera) {
				mCamera.autoFocus(this);
			}

			break;
		case R.id.id_btn_flashlight:
			// Changing the flag does not touch the camera; the torch is switched on at the next
			// shutter press.
			isLightOpen = isLightOpen ? false : true;

			break;
		case R.id.id_btn_scale:

			isScale = isScale ? false : true;

			if (isScale) {
				AnimTools.animShowWindowBar_11(mIvBarTop, mIvBarBow);
			} else {
				AnimTools.animShowWindowBar_43(mIvBarTop, mIvBarBow);
			}
			break;
		case R.id.id_btn_frontfacting:

			replaceCamera();

			break;
		case R.id.id_btn_animalvoice:

			SouceTools.stopAssetsSouce_Random(this);
			SouceTools.playAssetsSouce_Random(this);

			break;
		case R.id.id_btn_cancel:
			// Resets canCamera and restarts the preview before finishing; this needs a held
			// camera.
			TakePhoenOver();
			finish();
			overridePendingTransition(R.anim.in_from_top, R.anim.out_to_bow);
			break;
		case R.id.id_btn_shoot:
			// The button stays disabled until pictureCallback enables it again, so another press
			// cannot start a second capture while one is running.
			mIV_OK.setEnabled(false);
			if (mCamera == null) {
				Log.e("摄像头为空", "摄像头为空");
			}



			// Torch mode is used so the light is already on when takePicture runs after the
			// animation; pictureCallback turns it off.
			if (isLightOpen) {
				OpenLight();
			}
			if (isQianCamera) {
				// Capture is deferred: this activity listens to the bar animation, and
				// onAnimationEnd calls takePicture.
				AnimatorSet animatorSet = AnimTools.animShowCameraBar_In(
						mImgCameraTopBar, mImgCameraBowBar);
				animatorSet.addListener(this);
			} else {
				AnimatorSet animatorSet = AnimTools.animShowCameraBar_In(
						mImgCameraTopBar, mImgCameraBowBar);
				animatorSet.addListener(this);
			}

			isAnimopen = true;

			break;
		case R.id.id_btn_album:

			startActivity(new Intent(this, MyPhotoContextActivity.class));
			overridePendingTransition(R.anim.in_from_bow, R.anim.out_to_top);

			break;
		}

		initState();
	}

	/**
	 * Used only for postDelayed, since handleMessage ignores messages; it is created with the
	 * activity on the main thread, so posted runnables run there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message arg0) {
		};
	};

	private PictureCallback pictureCallback = new PictureCallback() {

		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap PictureBitmap = null, Picture;
			PictureBitmap = BitmapHelp.Byte2Bitmap(data);

			if (isLightOpen) {
				CloseLight();
			}

			float cropScale = 0f;
			if (isQianCamera) {

				// The front image is turned 180 degrees past the display degree, e.g. 90 + 180 =
				// 270 in portrait.
				PictureBitmap = BitmapHelp.createRotateBitmap(PictureBitmap,
						getPreviewDegree(MyCameraActivity.this) + 180);
				cropScale = getCropScale(PictureBitmap);

				if (isScale) {
					// Square crop: starts mIvBarBow.getHeight()/cropScale rows down and is as tall
					// as it is wide. With scale 0.5 and a 200 px bar it keeps rows 400 to 400 +
					// width; createBitmap throws IllegalArgumentException if that runs past the
					// bottom.
					Picture = Bitmap.createBitmap(PictureBitmap, 0,
							(int) (mIvBarBow.getHeight() / cropScale),
							PictureBitmap.getWidth(),
							PictureBitmap.getWidth());
				} else {
					// Division binds before subtraction, so this drops
					// controlView.getHeight()/cropScale rows from the bottom: 4000 rows, 300 px
					// controls and scale 0.5 keep 3400 rows.
					Picture = Bitmap.createBitmap(PictureBitmap, 0, 0,
							PictureBitmap.getWidth(), (int) (PictureBitmap
									.getHeight() - controlView.getHeight()
									/ cropScale));
				}

			} else {

				PictureBitmap = BitmapHelp.Byte2Bitmap(data);
				PictureBitmap = BitmapHelp.createRotateBitmap(PictureBitmap,
						getPreviewDegree(MyCameraActivity.this));
				cropScale = getCropScale(PictureBitmap);

				if (isScale) {
					Picture = Bitmap.createBitmap(PictureBitmap, 0,
							(int) (mIvBarBow.getHeight() / cropScale),
							PictureBitmap.getWidth(),
							PictureBitmap.getWidth());
				} else {
					Picture = Bitmap.createBitmap(PictureBitmap, 0, 0,
							PictureBitmap.getWidth(), (int) (PictureBitmap
									.getHeight() - controlView.getHeight()
									/ cropScale));
				}
			}



			// takePicture stopped the preview; it runs again before the shutter is enabled.
			mCamera.startPreview();
			mIV_OK.setEnabled(true);



			mImg_Indcator.setVisibility(View.INVISIBLE);

			CloseLight();

			// Marks that a picture was taken, so later taps on the preview autofocus through
			// onClick.
			canCamera = false;

			// The earlier rotation follows the display rotation; this one applies how the device
			// was held, from the accelerometer.
			Bitmap rotateBitmap = BitmapHelp.createRotateBitmap(Picture,
					phontChangeScale);

			SDTools.saveImageToGallery(MyCameraActivity.this, rotateBitmap);

		}
	};

	@SuppressWarnings("deprecation")
	private void TakePhoenOver() {
		canCamera = true;
		mCamera.stopPreview();
		mCamera.startPreview();
	}

	/**
	 * Switches between cameras: cameraPosition 1 searches for the first front-facing camera and 0
	 * for the first back-facing one. On a match it releases the current camera, opens that index,
	 * sets sizes and orientation, reattaches the existing holder and starts the preview. If
	 * nothing matches, the camera and all flags stay as they were.
	 */
	private void replaceCamera() {
		CameraInfo cameraInfo = new CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (cameraPosition == 1) {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					Log.e("前置开启", "前置开启");

					isQianCamera = true;

					// The old camera is released before Camera.open(i), because open throws while
					// another client holds that camera.
					mCamera.stopPreview();
					mCamera.release();
					mCamera = null;
					mCamera = Camera.open(i);
					Parameters parameters = mCamera.getParameters();
					parameters.setPictureFormat(PixelFormat.JPEG);
					List<Size> sizeList = parameters.getSupportedPreviewSizes();
					Iterator<Size> it = sizeList.iterator();


					MySize previewSize = getPreViewSize(it);
					Log.e("qian********w*********" + previewSize.w,
							"***********h**********" + previewSize.h);

					parameters.setPreviewSize(previewSize.w,
							previewSize.h);
					MySize pictureSize = getPictureSize(parameters, previewSize);
					parameters.setPictureSize(pictureSize.w, pictureSize.h);

					mCamera.setParameters(parameters);

					mCamera.setDisplayOrientation(getPreviewDegree(this));
					canCamera = true;
					try {
						mCamera.setPreviewDisplay(mHolder);
					} catch (IOException e) {
						e.printStackTrace();
					}
					mCamera.startPreview();
					mCamera.autoFocus(null);
					// The next switch looks for a back-facing camera.
					cameraPosition = 0;
					break;
				}
			} else {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					Log.e("后置开启", "后置开启");
					isQianCamera = false;
					mCamera.stopPreview();
					mCamera.release();
					mCamera = null;
					mCamera = Camera.open(i);

					Parameters parameters = mCamera.getParameters();
					parameters.setPictureFormat(PixelFormat.JPEG);
					List<Size> sizeList = parameters.getSupportedPreviewSizes();
					Iterator<Size> it = sizeList.iterator();

					MySize previewSize = getPreViewSize(it);
					Log.e("hou********w*********" + previewSize.w,
							"***********h**********" + previewSize.h);

					parameters.setPreviewSize(previewSize.w,
							previewSize.h);
					MySize pictureSize = getPictureSize(parameters, previewSize);
					parameters.setPictureSize(pictureSize.w, pictureSize.h);

					try {
						mCamera.setParameters(parameters);
						mCamera.setDisplayOrientation(getPreviewDegree(this));
						mCamera.setPreviewDisplay(mHolder);
						mCamera.startPreview();
						mCamera.autoFocus(null);
					} catch (IOException e) {
						e.printStackTrace();
					}

					mCamera.autoFocus(new AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean arg0, Camera arg1) {
							if (arg0) {
								Log.e("arg0", "arg0:" + arg0);
							}
						}
					});
					// The next switch looks for a front-facing camera.
					cameraPosition = 1;
					break;
				}
			}
		}
	}

	private void OpenLight() {
		// With no camera held, Camera.open() opens the first back-facing camera; torch mode keeps
		// the light on until CloseLight sets it off.
		if (mCamera == null)
			mCamera = Camera.open();
		Parameters paras = mCamera.getParameters();
		paras.setFlashMode(Parameters.FLASH_MODE_TORCH);
		mCamera.setParameters(paras);
	}

	private void CloseLight() {
		if (mCamera == null)
			mCamera = Camera.open();
		Parameters paras = mCamera.getParameters();
		paras.setFlashMode(Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(paras);

	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {

		camera.getParameters();

		if (success) {


			SouceTools.playAssetsSouce_focusing(this);

			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {

					mImg_Indcator.setIsShow(false);
				}
			}, 800);

		}
	}


	/**
	 * Keeps a size only if it is at least as large as the current pick in both width and height,
	 * so the result depends on list order. For 1280x720, 1920x1080, 1600x1200 the pick is
	 * 1920x1080, because 1600 is narrower. An empty list gives 0x0. The same size is used for the
	 * picture when the camera supports it (see getPictureSize).
	 */
	public MySize getPreViewSize(Iterator<Size> it) {
		int setWidth = 0;
		int setHeight = 0;

		MySize size = new MySize(0, 0);

		while (it.hasNext()) {
			Size cur = it.next();
			Log.e("cur.width:" + cur.width, "cur.height:" + cur.height);

			if (cur.width >= setWidth && cur.height >= setHeight) {
				setWidth = cur.width;
				setHeight = cur.height;
			}
		}
		size.setH(setHeight);
		size.setW(setWidth);

		return size;
	}

	/**
	 * The preview size when the camera takes pictures of that size, else its largest picture size:
	 * setParameters rejects a picture size the camera does not support.
	 */
	private MySize getPictureSize(Parameters parameters, MySize previewSize) {
		for (Size s : parameters.getSupportedPictureSizes()) {
			if (s.width == previewSize.w && s.height == previewSize.h) {
				return previewSize;
			}
		}
		return getPreViewSize(parameters.getSupportedPictureSizes().iterator());
	}

	@SuppressLint("NewApi")
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.e("surfaceCreated", "surfaceCreated");
		try {

			if (mCamera == null)
				mCamera = getCameraInstance();

			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (surfaceView.getHolder() == null) {
			return;
		}
		if (mCamera != null) {
			// The preview is stopped first because the preview size may only change while no
			// preview runs.
			mCamera.stopPreview();
		}

		if (mCamera != null) {

			Parameters parameters = mCamera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			List<Size> supportedPreviewSizes = parameters
					.getSupportedPreviewSizes();
			Iterator<Size> iterator = supportedPreviewSizes.iterator();


			MySize previewSize = getPreViewSize(iterator);

			// Because the picture size comes from the preview size where the camera supports it,
			// preview and capture then share an aspect ratio.
			MySize pictureSize = getPictureSize(parameters, previewSize);
			parameters.setPictureSize(pictureSize.w, pictureSize.h);
			parameters.setPreviewSize(previewSize.w, previewSize.h);
			mCamera.setParameters(parameters);
		}

		// Orientation and holder are set again after the parameters, then autofocus runs once
		// without a callback.
		mCamera.setDisplayOrientation(getPreviewDegree(this));
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			mCamera.autoFocus(null);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.e("surfaceDestroyed", "surfaceDestroyed");
		// Releases the camera when the surface goes away, so other clients can open it;
		// surfaceCreated opens it again.
		if (mCamera != null) {
			canCamera = true;

			mCamera.release();
			mCamera = null;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes with the top-to-bottom transition, and the super call still runs for every
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			MyCameraActivity.this.overridePendingTransition(
					R.anim.in_from_top, R.anim.out_to_bow);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.id_ly_camera_preview:
			int x = (int) event.getX();
			int y = (int) event.getY();
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mImg_Indcator.setVisibility(View.VISIBLE);
				mImg_Indcator.setIsShow(true);
				if (mCamera != null) {
					// The margins place the indicator's top-left so its centre lands under the
					// finger: a touch at (500, 800) with a 60x60 indicator gives margins (470,
					// 770).
					mLayoutParams
							.setMargins(x - halfIndcatorW, y - halfIndcatorH,
									0, 0);
					mImg_Indcator.setLayoutParams(mLayoutParams);
					mImg_Indcator.setVisibility(View.VISIBLE);
					mCamera.autoFocus(this);
				}
			}
			break;

		}
		// Returning false leaves the event unconsumed, so the view's own handling still delivers
		// the click to onClick.
		return false;
	}

	/**
	 * A true result from the broadcast receiver opens DealWActivity with the saved photo.
	 */
	@Override
	public void getResult(boolean ok) {

		if (ok) {
			// The intent carries whatever Tools.curpath holds when the broadcast arrives.
			Intent intent = new Intent(this, DealWActivity.class).putExtra("imgpath", Tools.curpath);
			startActivity(intent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			// As in MyPhotoContextActivity: the edit screen loads the photo on "com.camera1".
			mHandler.postDelayed(() -> sendBroadcast(new Intent("com.camera1").putExtra("saveover", true)), 500);
		}

	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// The shutter animation from onClick is the only animator this activity listens to, so
		// each shoot press ends in one sound and one takePicture; mCamera must be held here.
		SouceTools.playAssetsSouce_cameraOk(this);
		mCamera.takePicture(null, null, pictureCallback);

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {

	}
}
