/*
 * Image view that rotates its image with one finger and resizes its own frame with a two-finger
 * pinch. A first touch enters ROATE mode, and each move turns the image matrix by the change in
 * the touch's angle around the screen center; a second pointer switches to ZOOM, which scales the
 * view bounds by the ratio of successive finger distances; lifting any finger ends both.
 * setmActivity must supply the screen size first, and setImageBitmap or setImageBitmapSize set the
 * zoom limits.
 */
package com.mibelix.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

//ImageView  重写类   可放大缩小 旋转 拖拽
@SuppressLint( { "NewApi", "FloatMath" })
public class DragImageView extends ImageView {

	private enum MODE {
		NONE, DRAG, ZOOM, ROATE
	}

	// 初始top左边
	private int start_Top = -1;
	private int start_Right = -1;
	private int start_Bottom = -1;
	private int start_Left = -1;

	// 图片原始宽度
	private int bitmap_W;
	private int bitmap_H;

	// 旋转前矩阵
	Matrix matrix = new Matrix();
	// 旋转后矩阵
	Matrix savedMatrix = new Matrix();
	// 最大放大的大小
	private int MAX_W;
	private int MAX_H;

	// 最小缩小的大小
	private int MIN_W;
	private int MIN_H;

	private int current_Top;
	private int current_Left;
	private int current_Right;
	private int current_Bottom;

	private MODE mode = MODE.NONE;

	private float beforeLenght;
	private float afterLenght;

	private float scale_temp;

	private float degree;

	float screenWidth;
	float screenHeight;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragImageView(Context context) {
		super(context);
	}

	public void setmActivity(Activity mActivity) {
		WindowManager wm =(WindowManager)  mActivity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dMetrics);
		screenWidth = dMetrics.widthPixels;
		screenHeight = dMetrics.heightPixels;
	}

	@Override	
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);

		// Limits follow the bitmap: a 400-pixel-wide image lets the view grow while its width is
		// at most 1200 and shrink while it is at least 200.
		bitmap_W = bm.getWidth();
		bitmap_H = bm.getHeight();
		
		MAX_W = bitmap_W * 3;
		MAX_H = bitmap_H * 3;
		
		MIN_W = bitmap_W / 2;
		MIN_H = bitmap_H / 2;
	}
	//直接设置图片大小
	public void setImageBitmapSize() {

		// Fixed 464 pixels gives the same limits as a 464-pixel bitmap: 1392 and 232.
		bitmap_W = 464;
		bitmap_H = 464;

		MAX_W = bitmap_W * 3;
		MAX_H = bitmap_H * 3;

		MIN_W = bitmap_W / 2;
		MIN_H = bitmap_H / 2;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// -1 marks the start bounds as unset, so only the first layout is recorded.
		if (start_Top == -1) {
			start_Top = top;
			start_Left = left;
			start_Bottom = bottom;
			start_Right = right;
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/*************************************** 手势操作 ****************************************/
	//////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true for every action keeps the whole gesture coming to this view.
		switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			onPointerDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			onTouchMove(event);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = MODE.NONE;
			break;
		}
		return true;
	}
	private int beginAngle = 0;
	private int currentAngle = 0;
	void onTouchDown(MotionEvent event) {
		mode = MODE.ROATE;
		// Starts from the matrix currently displayed, so each gesture continues the rotation
		// already applied.
		matrix.set(getImageMatrix());
		savedMatrix.set(matrix);
		beginAngle = computeCurrentAngle(event.getRawX(), event.getRawY());
	}
	//计算当前活动的角度
	private int computeCurrentAngle(float touch_x, float touch_y) {
		// 三角形的斜切边
		float tri_c = (float) Math.sqrt((touch_x - screenWidth / 2)
				* (touch_x - screenWidth / 2) + (touch_y - screenHeight / 2)
				* (touch_y - screenHeight / 2));
		// 算出角度 0~180
		int degree = (int) (Math.acos((touch_x - screenWidth / 2) / tri_c)
				* 180 / Math.PI);
		// 如果y小于屏幕一半，取相反数
		if (touch_y < screenHeight / 2) {
			degree = -degree;
		}
		// Right of center reads 0, below 90, left 180 and above 270. A touch exactly on the center
		// gives 0/0, NaN, which the int cast turns into 0.
		if (degree < 0) {
			degree = 360 + degree;// 得到的是0~(-180),我们要的是0~360,所以要360+degree 。
		}
		return degree;
	}

	void onPointerDown(MotionEvent event) {
		if (event.getPointerCount() == 2) {
			mode = MODE.ZOOM;
			beforeLenght = getDistance(event);
		}
	}

	void onTouchMove(MotionEvent event) {
		if (mode == MODE.ROATE) {
			// MATRIX scale type is needed for setImageMatrix to take effect.
			setScaleType(ScaleType.MATRIX);
			savedMatrix.set(matrix);
			matrix.set(savedMatrix);
			currentAngle = computeCurrentAngle(event.getRawX(), event.getRawY());
			// Only the change since the last move is applied, and beginAngle advances each time.
			// Crossing 0 gives a jump such as 350 to 10, a rotation of -340 degrees, which leaves
			// the image in the same orientation as +20.
			degree = currentAngle - beginAngle;
			// 旋转图片
			matrix.postRotate(degree, getWidth() / 2, getHeight() / 2);
			setImageMatrix(matrix);
			beginAngle = currentAngle;
		} else if (mode == MODE.ZOOM) {
			afterLenght = getDistance(event);// 获取两点间距离
			float gapLenght = afterLenght - beforeLenght;// 两点间距离差值
			// Ignores changes under 5 pixels; otherwise the ratio is relative to the last applied
			// distance, e.g. 200 to 210 gives 1.05.
			if (Math.abs(gapLenght) > 5f) {
				scale_temp = afterLenght / beforeLenght;// 求缩放比例
				setScale(scale_temp);
				beforeLenght = afterLenght;
			}
		}
	}

	float getDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/*************************************** 放大缩小 ***************************************/
	//////////////////////////////////////////////////////////////////////////////////////////////

	void setScale(float temp) {

		// Each side moves by a quarter of width times |1 - temp|, so width 400 at 1.05 moves each
		// side by 5 and ends at 410; at width 60 the same ratio rounds to 0 and nothing changes.
		int x = (int) ((getWidth()) * Math.abs(1 - temp)) / 4;
		int y = (int) ((getHeight()) * Math.abs(1 - temp)) / 4;

		// The limit is checked before resizing, so the last step can pass MAX_W or MIN_W by up to
		// one step.
		if (temp > 1 && getWidth() <= MAX_W) {

			current_Left = getLeft() - x;
			current_Top = getTop() - y;
			current_Right = getRight() + x;
			current_Bottom = getBottom() + y;
			this.setFrame(current_Left, current_Top, current_Right,
					current_Bottom);
		} else if (temp < 1 && getWidth() >= MIN_W) {
			current_Left = getLeft() + x;
			current_Top = getTop() + y;
			current_Right = getRight() - x;
			current_Bottom = getBottom() - y;

			this.setFrame(current_Left, current_Top, current_Right,
					current_Bottom);
		}
	}

}
