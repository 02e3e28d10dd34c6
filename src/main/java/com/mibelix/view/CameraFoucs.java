/*
 * Draws a focus mark of two stroked ovals and animates it by shrinking the outer oval in one-pixel
 * steps. setIsShow or beginChange posts a Runnable on a Handler, which raises changeView toward 15
 * and redraws until it resets to 0; onDraw reads changeView to inset the outer oval. The measured
 * size is fixed at the outer length plus 50 in both directions, and setContext moves the view so
 * its top-left corner lands on a given point.
 */
package com.mibelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mibelix.mengqiu.R;

public class CameraFoucs extends View {

	public static final int DEFAULT_LENGTH = 25;
	public static final int DEFAULT_OUT_LENGTH = 100;
	public static final int DEFAULT_IN_LENGTH = 90;
	public static final int DEFAULT_OUT_WIDTH = 3;
	public static final int DEFAULT_IN_WIDTH = 9;
	public static final int DEFAULT_COLOR = Color.WHITE;
	int mViewT;
	int mViewL;

	private int mCirCleOutColor;
	private int mCirCleInColor;
	private int mCirCleOutLength;
	private int mCirCleInLength;
	private int mCirCleOutWidth;
	private int mCirCleInWidth;
	private Paint paint;
	private PointF contextPoint = new PointF();

	PointF PointA = new PointF();
	PointF PointB = new PointF();

	public CameraFoucs(Context context) {
		this(context, null);
	}

	public CameraFoucs(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CameraFoucs(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray oa = context.obtainStyledAttributes(attrs,
				R.styleable.CameraView);
		mCirCleOutColor = oa.getColor(R.styleable.CameraView_cameraOutColor,
				DEFAULT_COLOR);
		mCirCleInColor = oa.getColor(R.styleable.CameraView_cameraInColor,
				DEFAULT_COLOR);
		mCirCleOutLength = (int) oa.getDimension(
				R.styleable.CameraView_cameraOutLength, DEFAULT_OUT_LENGTH);
		mCirCleInLength = (int) oa.getDimension(
				R.styleable.CameraView_cameraInLength, DEFAULT_IN_LENGTH);
		mCirCleOutWidth = (int) oa.getDimension(
				R.styleable.CameraView_cameraOutWidth, DEFAULT_OUT_WIDTH);
		mCirCleInWidth = (int) oa.getDimension(
				R.styleable.CameraView_cameraInWidth, DEFAULT_IN_WIDTH);

		Log.e("mCirCleOutLength:" + mCirCleOutWidth,
				"mCirCleOutLength:" + mCirCleInWidth);
		contextPoint.set(getLeft(), getTop());
		mViewW = mCirCleOutLength + 50;
		mViewH = mCirCleOutLength + 50;
		oa.recycle();
		initPaint();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Ignores what the parent allowed: with the default outer length of 100 the view is always
		// 150 by 150.
		this.setMeasuredDimension(mCirCleOutLength + 50, mCirCleOutLength + 50);
	}

	
	/*
	 * 改变值
	 */
	public int changeView = 0;
	boolean isShow = true;

	@Override
	protected void onDraw(Canvas canvas) {
		
		if (isShow) {
			initPaint();
			paint.setStrokeWidth(mCirCleOutWidth);
			// changeView insets the outer oval on all sides: with length 100 it spans 25..100 at
			// step 0 and 40..85 at step 15, shrinking from 75 to 45 pixels across.
			RectF outRectf = new RectF(changeView+25, changeView+25,
					mCirCleOutLength - changeView, mCirCleOutLength
							- changeView);

			canvas.drawOval(outRectf, paint);

			paint.setStrokeWidth(mCirCleInWidth - 2);
			// The inner oval does not animate; with outer width 3 and length 100 its box is 53..72
			// on each axis, drawn with a stroke of the inner width minus 2.
			RectF inRect = new RectF(mCirCleOutWidth + 50,
					mCirCleOutWidth + 50, mCirCleOutLength
							- (mCirCleOutWidth + 25), mCirCleOutLength
							- (mCirCleOutWidth + 25));
			canvas.drawOval(inRect, paint);
		}
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		paint = new Paint();
		paint.setColor(mCirCleInColor);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(mCirCleOutWidth);
		paint.setStyle(Paint.Style.STROKE);
	}

	public void setIsShow(boolean isShow) {
		this.isShow = isShow;
		if (isShow) {
			// CHANGE_VALUE is static, so this delay is shared by every instance; hiding sets it to
			// 1, and a running chain stops at its next tick because it checks isShow.
			CHANGE_VALUE = 10;
			beginChange();
		} else {
			CHANGE_VALUE = 1;
		}
		invalidate();
	}

	/*
	 * 改变速度
	 */
	public static int CHANGE_VALUE = 10;

	public void beginChange() {
		isShow = true;
		// A chain still running is removed first, so only one steps the animation.
		mHandler.removeCallbacks(showAnimRunnable);
		mHandler.postDelayed(showAnimRunnable, CHANGE_VALUE);
	}

	Handler mHandler = new Handler() {
	};
	int mViewW;
	int mViewH;
	Runnable showAnimRunnable = new Runnable() {

		@Override
		public void run() {

			if (isShow) {
				// One step every CHANGE_VALUE ms, 15 steps in all (about 150 ms at 10 ms). At 15
				// the value resets to 0 without a redraw or repost, so the chain ends and the
				// shrunk oval stays on screen until the next draw; the delay is left at 20 for a
				// later beginChange not preceded by setIsShow(true).
				if (changeView < 15) {
					changeView += 1;
					invalidate();
					mHandler.postDelayed(this, CHANGE_VALUE);
				}else if(changeView == 15){
					changeView = 0 ;
					CHANGE_VALUE = 20 ;
				}
			}

		}
	};

	@Override
	public void layout(int l, int t, int r, int b) {
		super.layout(l, t, r, b);
	}

	public void setContext(PointF point) {

		Log.e("event.getX():" + point.x, "event.getY():" + point.y);

		this.layout((int) point.x, (int) point.y, (int) point.x + mViewW,
				(int) point.y + mViewH);

	}

}
