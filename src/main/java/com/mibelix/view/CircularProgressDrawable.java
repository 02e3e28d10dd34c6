/*
 * A drawable that paints a ring outline, a progress arc over it and a filled centre disc, all
 * sized from its bounds. Instances are made through the Builder. The setters for progress, centre
 * scale and mode each trigger a redraw, and draw switches between a fixed 90-degree arc that moves
 * with progress and a sweep proportional to progress.
 */
package com.mibelix.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** 圆环进度：不定进度时 progress 是弧的起始角度，否则是 0~1 的完成比例 */
public class CircularProgressDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int ringWidth, outlineColor, ringColor, centerColor;
	/**
	 * circleScale starts at 0, so the centre disc is not visible until setCircleScale is called.
	 */
	private float progress, circleScale;
	private boolean indeterminate;

	private CircularProgressDrawable(int ringWidth, int outlineColor, int ringColor, int centerColor) {
		this.ringWidth = ringWidth;
		this.outlineColor = outlineColor;
		this.ringColor = ringColor;
		this.centerColor = centerColor;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidateSelf();
	}

	public void setCircleScale(float circleScale) {
		this.circleScale = circleScale;
		invalidateSelf();
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float cx = b.exactCenterX(), cy = b.exactCenterY();
		// Subtracting half the stroke keeps the ring inside the bounds: a 100-pixel box with
		// ringWidth 10 gives radius 45, so the stroke spans 40 to 50 from the centre.
		float radius = Math.min(b.width(), b.height()) / 2f - ringWidth / 2f;
		RectF arc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		paint.setColor(outlineColor);
		canvas.drawCircle(cx, cy, radius, paint);
		paint.setColor(ringColor);
		// In indeterminate mode progress is a start angle wrapped by % 360, so 450 starts at 90
		// degrees. Otherwise the sweep starts at the top (-90), and 0.5 covers 180 degrees
		// clockwise.
		if (indeterminate) canvas.drawArc(arc, progress % 360, 90, false, paint);
		else canvas.drawArc(arc, -90, progress * 360, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centerColor);
		// With circleScale 1 the disc reaches exactly the ring's inner edge.
		canvas.drawCircle(cx, cy, (radius - ringWidth / 2f) * circleScale, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public static class Builder {
		/**
		 * Unset fields stay 0, and a colour of 0 is fully transparent.
		 */
		private int ringWidth, outlineColor, ringColor, centerColor;

		public Builder setRingWidth(int ringWidth) {
			this.ringWidth = ringWidth;
			return this;
		}

		public Builder setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;
			return this;
		}

		public Builder setRingColor(int ringColor) {
			this.ringColor = ringColor;
			return this;
		}

		public Builder setCenterColor(int centerColor) {
			this.centerColor = centerColor;
			return this;
		}

		public CircularProgressDrawable create() {
			return new CircularProgressDrawable(ringWidth, outlineColor, ringColor, centerColor);
		}
	}
}
