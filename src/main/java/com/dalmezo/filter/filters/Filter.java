/*
 * Base for the picture filters in the use package. A subclass's transform sets width and height,
 * maps colors through a CurvesFilter built by curves, and keeps that result in levels. It may then
 * lay the vignette from createRadialGradient over levels with combineGrandientAndImage.
 */
package com.dalmezo.filter.filters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

/**
 * 滤镜基类：transform 前先设好 width、height
 */
public abstract class Filter {
	protected int width, height;
	protected int[] mColors;
	protected Bitmap levels;

	public abstract Bitmap transform(Bitmap source);

	/** 暗角：中心透明，向四角渐暗 */
	protected Bitmap createRadialGradient() {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Paint p = new Paint();
		// The radius is half the diagonal, so the last stop lands exactly at the corners. The
		// first two stops are equal, so the color changes only between 0.55 and 1 of the radius;
		// CLAMP holds the end colors beyond that range.
		p.setShader(new RadialGradient(width / 2f, height / 2f, (float) Math.hypot(width, height) / 2f,
				new int[] { 0x00000000, 0x00000000, 0xA0000000 }, new float[] { 0f, 0.55f, 1f }, Shader.TileMode.CLAMP));
		new Canvas(b).drawRect(0, 0, width, height, p);
		return b;
	}

	/** 把渐变按 mode 叠到图片的副本上 */
	protected Bitmap combineGrandientAndImage(Bitmap gradient, Bitmap image, PorterDuff.Mode mode) {
		// The copy is a mutable ARGB_8888 bitmap so a Canvas can draw on it, and the input is left
		// as it is. The gradient is drawn at the origin, so it should match the image size.
		Bitmap out = image.copy(Bitmap.Config.ARGB_8888, true);
		Paint p = new Paint();
		p.setXfermode(new PorterDuffXfermode(mode));
		new Canvas(out).drawBitmap(gradient, 0, 0, p);
		return out;
	}

	/** 曲线滤镜：每个通道一组 0-255 的 (x,y) 控制点 */
	protected static CurvesFilter curves(float[]... rgb) {
		// One curve per array; setCurves reads three, so callers pass at least three arrays.
		Curve[] c = new Curve[rgb.length];
		for (int i = 0; i < rgb.length; i++) {
			c[i] = new Curve();
			// Each array is flat x,y pairs; an odd trailing value is dropped by the integer
			// halving. Example: {0,40,128,165,255,245} gives x = {0, 0.502, 1} and y ≈ {0.157,
			// 0.647, 0.961}.
			c[i].x = new float[rgb[i].length / 2];
			c[i].y = new float[rgb[i].length / 2];
			for (int j = 0; j < c[i].x.length; j++) {
				c[i].x[j] = rgb[i][2 * j] / 255f;
				c[i].y[j] = rgb[i][2 * j + 1] / 255f;
			}
		}
		CurvesFilter f = new CurvesFilter();
		f.setCurves(c);
		return f;
	}
}
