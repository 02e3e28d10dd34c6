/*
 * Shows the static bitmap in a ZdpImageView on a full-screen crop screen, with top and bottom
 * masks chosen by the 1:1, 3:4 and 4:3 buttons. Layout listeners record the heights of the bars
 * and masks. After each layout, the crop view gets the screen width, the height left between the
 * bars, and the top mask height as its upper boundary. A ratio change swaps the mask images and
 * re-sends these sizes twice. Rotation turns the bitmap in 90 degree steps, and confirming
 * replaces DealWActivity.mShouBitmap with a screen capture and closes the activity. mBitmap must
 * be set before onCreate runs.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.mibelix.tools.BitmapHelp;
import com.mibelix.tools.LogUtils;
import com.mibelix.view.ZdpImageView;

import java.util.ArrayList;

public class CropActivity extends Activity implements View.OnClickListener
{
	private Intent mIntent;
	/**
	 * Static, so it is read in onCreate and again on every rotate tap; onDestroy recycles it and
	 * sets it to null, so it has to be set again before the next launch.
	 */
	public static Bitmap mBitmap;
	private Bitmap bitmap;
	private int mWidth, mHeight, windowsHeight;
	private View mLy1_1;
	private View mLy3_4, mLy_rotate;
	private View mLy4_3, mLy_HideBowBar, mLy_HideTopBar;
	private View mLy_TopBar, mLy_Outborder;
	private View mLy_BowBar;
	private ImageView mCropOk, mBace;
	private ZdpImageView mCropView;
	private Button mBtnXz;
	private RelativeLayout mLy_ShowContext;
	private ViewTreeObserver mLy_showTree;
	private ViewTreeObserver mLyTopViewTreeObserver,
			mLy_HideTopBarviewTreeObserver1,
			mLy_HideTopBarviewTreeObserver2,
			mLy_BowBarViewTreeObserver;
	/**
	 * Pixel sizes written by the layout listeners; each stays 0 until its view has been laid out.
	 */
	private int heightTop, heightBow, widthTop, widthBow, height_Hide_Bar1,
			height_Hide_Bar2;
	private int otherHeight;// 除去头，尾部分view，此view的高度
	private ViewTreeObserver viewTreeObserver;
	private Bitmap mShowBitmap;
	/**
	 * Matches the 3:4 button highlighted at the end of onCreate; onClick updates it before calling
	 * setChangeType.
	 */
	private Type mType = Type.TYPE3_4;// 默认3：4

	/**
	 * Handles no messages of its own; setChangeType only uses it to post delayed runnables on the
	 * main thread.
	 */
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);

		initView();
		initEvent();
		// Display sizes in pixels from the deprecated Display getters; windowsHeight is the value
		// getOtherHeight subtracts the bar heights from.
		mWidth = getWindowManager().getDefaultDisplay().getWidth();
		windowsHeight = getWindowManager().getDefaultDisplay().getHeight();
		LogUtils.myLog("windowsHeight:" + windowsHeight);
		mLy_showTree = mLy_ShowContext.getViewTreeObserver();
		mLy_showTree
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						// Centre of the content area, e.g. width 1080 and height 1600 give (540,
						// 800). mCropView is assigned further down in onCreate, before any layout
						// pass, so it is set when this runs.
						mHeight = mLy_ShowContext.getHeight();
						mCropView.setmContentPoint(new Point(mWidth / 2,
								mHeight / 2));
					}
				});
		mLyTopViewTreeObserver = mLy_TopBar.getViewTreeObserver();
		mLyTopViewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						heightTop = mLy_TopBar.getHeight();
						widthTop = mLy_TopBar.getWidth();
					}
				});
		mLy_BowBarViewTreeObserver = mLy_BowBar.getViewTreeObserver();
		mLy_BowBarViewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						heightBow = mLy_BowBar.getHeight();
						widthBow = mLy_BowBar.getWidth();
					}
				});
		mLy_HideTopBarviewTreeObserver1 = mLy_HideTopBar
				.getViewTreeObserver();
		mLy_HideTopBarviewTreeObserver1
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						// The top mask height also becomes the crop view's upper boundary.
						height_Hide_Bar1 = mLy_HideTopBar.getHeight();
						mCropView.setUpBoundaryValue(height_Hide_Bar1);
					}
				});
		mLy_HideTopBarviewTreeObserver2 = mLy_BowBar
				.getViewTreeObserver();
		mLy_HideTopBarviewTreeObserver2
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						// Registered on the bottom bar's observer, but stores the bottom mask's
						// height.
						height_Hide_Bar2 = mLy_HideBowBar.getHeight();
					}
				});

		// Runs before any layout, so every bar height is still 0 and otherHeight equals
		// windowsHeight here; the crop view listener below recomputes it.
		getOtherHeight();

		mCropView = (ZdpImageView) findViewById(R.id.id_img_cropview);
		mCropView.setmActivity(this);
		mCropView.setImageBitmap(mBitmap);
		LogUtils.myLog("3333333"+mHeight);
		viewTreeObserver = mCropView.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
				{
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout()
					{
						// Recomputed on each layout so the crop view gets the latest bar heights
						// before its screen height is set.
						getOtherHeight();
						mCropView.setScreen_W(mWidth);
						mCropView.setScreen_H(otherHeight);
						mCropView.setUpBoundaryValue(height_Hide_Bar1);
					}
				});
		// 设置默认值
		mLy3_4.setBackgroundResource(R.drawable.btn_3_4_selected);
	}

	private void getOtherHeight()
	{
		// Example: window 1920, top bar 100, bottom bar 150 and masks of 300 each give 1920 - 100
		// - 150 - 300 - 300 = 1070.
		otherHeight = windowsHeight - heightTop - heightBow - height_Hide_Bar1
				- height_Hide_Bar2;
	}

	private void initEvent()
	{
		mLy1_1.setOnClickListener(this);
		mLy3_4.setOnClickListener(this);
		mLy4_3.setOnClickListener(this);
		mLy_rotate.setOnClickListener(this);
		mCropOk.setOnClickListener(this);
		mBace.setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView()
	{
		mLy_TopBar = findViewById(R.id.id_crop_topbar);
		mLy_BowBar = findViewById(R.id.id_crop_bowbar);
		mCropOk = (ImageView) findViewById(R.id.id_img_crop_ok);
		mBace = (ImageView) findViewById(R.id.id_crop_back);
		mLy_ShowContext = (RelativeLayout) findViewById(R.id.ud_ly_showcontext);
		mLy_Outborder = findViewById(R.id.id_crop_outborder);
		mLy1_1 = findViewById(R.id.id_ly_1_1);
		mLy3_4 = findViewById(R.id.id_ly_3_4);
		mLy4_3 = findViewById(R.id.id_ly_4_3);
		mLy_rotate = findViewById(R.id.id_ly_rotate);
		mLy_HideTopBar = findViewById(R.id.id_crop_top_bar);
		mLy_HideBowBar = findViewById(R.id.id_crop_bow_bar);
	}

	/**
	 * 释放内存
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mBitmap != null)
		{
			// Recycling frees the pixel memory, and nulling the static drops the reference to the
			// recycled bitmap.
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	/**
	 * 切换不同的截图类型，设置不同的显示图片
	 * 
	 * @param type
	 */
	public void setChangeType(Type type)
	{
		// Each case gives both masks the same image and marks only the chosen ratio button as
		// selected.
		switch (type)
		{
		case TYPE1_1:
			mLy_HideTopBar
					.setBackgroundResource(R.drawable.img_tailorshelter_1_1);
			mLy_HideBowBar
			.setBackgroundResource(R.drawable.img_tailorshelter_1_1);
			mLy1_1.setBackgroundResource(R.drawable.btn_1_1_selected);
			mLy3_4.setBackgroundResource(R.drawable.btn_3_4_default);
			mLy4_3.setBackgroundResource(R.drawable.btn_4_3_default);
			break;
		case TYPE4_3:
			mLy_HideTopBar
					.setBackgroundResource(R.drawable.img_tailorshelter_4_3);
			mLy_HideBowBar
			.setBackgroundResource(R.drawable.img_tailorshelter_4_3);
			mLy1_1.setBackgroundResource(R.drawable.btn_1_1_default);
			mLy3_4.setBackgroundResource(R.drawable.btn_3_4_default);
			mLy4_3.setBackgroundResource(R.drawable.btn_4_3_selected);
			break;
		case TYPE3_4:
			mLy_HideTopBar
					.setBackgroundResource(R.drawable.img_tailorshelter_3_4);
			mLy_HideBowBar
			.setBackgroundResource(R.drawable.img_tailorshelter_3_4);
			mLy1_1.setBackgroundResource(R.drawable.btn_1_1_default);
			mLy3_4.setBackgroundResource(R.drawable.btn_3_4_selected);
			mLy4_3.setBackgroundResource(R.drawable.btn_4_3_default);
			break;
		default:
			break;
		}
		// 布局变化后重新计算几次可用高度并刷新裁剪视图
		mHandler.postDelayed(new Runnable()
		{
			int i = 0;

			@Override
			public void run()
			{
				i++;
				if (i < 3)
				{
					getOtherHeight();
					mCropView.setScreen_W(mWidth);
					mCropView.setScreen_H(otherHeight);
					LogUtils.myLog("otherHeight:" + otherHeight);
					mCropView.setIntStatus();
					mHandler.postDelayed(this, 10);
				}
			}
		}, 500);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.id_crop_back:
			finish();
			break;

		case R.id.id_img_crop_ok:
			MobclickAgent.onEvent(this, "usecrop");
			ArrayList<View> viewlist = new ArrayList<View>();
			viewlist.add(mLy_TopBar);
			viewlist.add(mLy_HideTopBar);
			viewlist.add(mLy_HideBowBar);
			viewlist.add(mLy_BowBar);

			// Hidden before getScreenBitmapFromCrop is called, so the border is off the screen
			// during the capture.
			mLy_Outborder.setVisibility(View.GONE);
			// The old shared result is recycled and then replaced by the bitmap built from this
			// screen and the four bar views in viewlist.
			DealWActivity.mShouBitmap.recycle();
			DealWActivity.mShouBitmap = null;
			DealWActivity.mShouBitmap = BitmapHelp.getScreenBitmapFromCrop(this,
					viewlist);
			finish();
			break;
		case R.id.id_ly_1_1:
			mType = Type.TYPE1_1;
			setChangeType(mType);
			break;
		case R.id.id_ly_3_4:
			mType = Type.TYPE3_4;
			setChangeType(mType);
			break;
		case R.id.id_ly_4_3:
			mType = Type.TYPE4_3;
			setChangeType(mType);
			break;
		case R.id.id_ly_rotate:
			// The angle cycles 90, 180, 270, 0; e.g. the fifth tap gives 5 * 90 % 360 = 90. The
			// unrotated mBitmap is passed each time with the total angle, not the previously
			// rotated image.
			rotateVaule++;
			mCropView.setRorate(mBitmap,
					((rotateVaule * 90) % 360));
			LogUtils.myLog("旋转");
			break;
		default:
			break;
		}
	}

	enum Type
	{
		TYPE1_1, TYPE3_4, TYPE4_3
	}

	/**
	 * Count of rotate taps, starting at 0 for each new activity instance.
	 */
	int rotateVaule = 0;
}
