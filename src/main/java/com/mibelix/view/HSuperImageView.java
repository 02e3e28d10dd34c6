/*
 * A full-parent view that draws one sticker bitmap through a single Matrix and edits that matrix
 * from touch. A drag translates it; the bottom-right handle or a second finger scales and rotates
 * it about a pivot; the top-left icon asks the listener to delete the view. Touches are hit-tested
 * by inverting the matrix, so misses return false and fall through to views below. Nothing draws
 * or responds until setBitmap is called.
 */
package com.mibelix.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 贴纸：拖动；双指或右下角手柄缩放、旋转；左上角删除。铺满父布局，只响应落在贴纸上的触摸
 */
public class HSuperImageView extends View {
	public interface onDeleteListener {
		void canDelete(int viewId);
	}

	/**
	 * DRAG moves the sticker, HANDLE scales and rotates about its centre, and PINCH scales and
	 * rotates about the midpoint between two fingers.
	 */
	private static final int NONE = 0, DRAG = 1, HANDLE = 2, PINCH = 3;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float r;
	private Bitmap bitmap;
	private onDeleteListener listener;
	private String tickerId;
	private boolean iconVisible = true;
	private int mode;
	private float lastX, lastY, lastDist, lastAngle;

	public HSuperImageView(Context context) {
		super(context);
		setId(View.generateViewId());
		// r is the icon radius, 12 dp in pixels; a touch within 1.5 r of an icon counts as hitting
		// it.
		r = 12 * getResources().getDisplayMetrics().density;
	}

	public void setOnDeleteListener(onDeleteListener listener) {
		this.listener = listener;
	}

	public void setTickerId(String tickerId) {
		this.tickerId = tickerId;
	}

	public String getTickerId() {
		return tickerId;
	}

	public int getViewId() {
		return getId();
	}

	public void setIconVisible(boolean visible) {
		iconVisible = visible;
		invalidate();
	}

	/** 贴纸放在父布局中央，宽不超过父布局的一半 */
	public void setBitmap(Bitmap bmp, RelativeLayout parent) {
		bitmap = bmp;
		// Scale only shrinks: on a 1080-wide parent an 800-wide bitmap gets s = 0.675 to reach
		// 540, while a 300-wide one stays at 1. An unmeasured parent gives s = 1.
		float s = parent.getWidth() > 0 ? Math.min(1f, parent.getWidth() / 2f / bmp.getWidth()) : 1f;
		matrix.setScale(s, s);
		matrix.postTranslate((parent.getWidth() - bmp.getWidth() * s) / 2, (parent.getHeight() - bmp.getHeight() * s) / 2);
		invalidate();
	}

	/** 左上角、右下角、中心点在视图里的坐标 */
	private float[] points() {
		float w = bitmap.getWidth(), h = bitmap.getHeight();
		float[] p = { 0, 0, w, h, w / 2, h / 2 };
		matrix.mapPoints(p);
		return p;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) return;
		canvas.drawBitmap(bitmap, matrix, null);
		if (!iconVisible) return;
		canvas.save();
		canvas.concat(matrix);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
		canvas.restore();
		float[] p = points();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		canvas.drawCircle(p[0], p[1], r, paint);
		paint.setColor(Color.BLUE);
		canvas.drawCircle(p[2], p[3], r, paint);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(r / 4);
		canvas.drawLine(p[0] - r / 2, p[1] - r / 2, p[0] + r / 2, p[1] + r / 2, paint);
		canvas.drawLine(p[0] - r / 2, p[1] + r / 2, p[0] + r / 2, p[1] - r / 2, paint);
	}

	private boolean onSticker(float x, float y) {
		Matrix inv = new Matrix();
		matrix.invert(inv);
		float[] q = { x, y };
		inv.mapPoints(q);
		// Checking in bitmap coordinates means a rotated sticker is hit-tested by its actual
		// outline.
		return q[0] >= 0 && q[1] >= 0 && q[0] <= bitmap.getWidth() && q[1] <= bitmap.getHeight();
	}

	private void scaleRotate(float dist, float angle, float px, float py) {
		// Moving a finger from 100 to 150 pixels away scales by 1.5; a zero distance skips
		// scaling, and the new values become the baseline for the next move.
		if (lastDist > 0 && dist > 0) matrix.postScale(dist / lastDist, dist / lastDist, px, py);
		matrix.postRotate(angle - lastAngle, px, py);
		lastDist = dist;
		lastAngle = angle;
	}

	private static float angle(float dx, float dy) {
		return (float) Math.toDegrees(Math.atan2(dy, dx));
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (bitmap == null) return false;
		float x = e.getX(), y = e.getY();
		float[] p = points();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The delete icon wins over every other hit and ends the gesture at once; the listener
			// must be set before touches arrive.
			if (iconVisible && Math.hypot(x - p[0], y - p[1]) <= r * 1.5) {
				listener.canDelete(getId());
				return true;
			}
			if (iconVisible && Math.hypot(x - p[2], y - p[3]) <= r * 1.5) {
				mode = HANDLE;
				lastDist = (float) Math.hypot(x - p[4], y - p[5]);
				lastAngle = angle(x - p[4], y - p[5]);
			} else if (onSticker(x, y)) {
				mode = DRAG;
			} else {
				return false;
			}
			lastX = x;
			lastY = y;
			bringToFront();
			setIconVisible(true);
			return true;
		case MotionEvent.ACTION_POINTER_DOWN:
			mode = PINCH;
			// The second finger is measured from the first (index 0), giving the pinch's starting
			// distance and angle.
			lastDist = (float) Math.hypot(e.getX(1) - x, e.getY(1) - y);
			lastAngle = angle(e.getX(1) - x, e.getY(1) - y);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.postTranslate(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
			} else if (mode == HANDLE) {
				// p comes from the matrix before this move, so the pivot is the sticker's current
				// centre.
				scaleRotate((float) Math.hypot(x - p[4], y - p[5]), angle(x - p[4], y - p[5]), p[4], p[5]);
			} else if (mode == PINCH && e.getPointerCount() > 1) {
				float dx = e.getX(1) - x, dy = e.getY(1) - y;
				scaleRotate((float) Math.hypot(dx, dy), angle(dx, dy), x + dx / 2, y + dy / 2);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			mode = NONE;
			break;
		}
		return true;
	}
}
