/*
 * Applies a per-pixel function across an ARGB int array or a whole bitmap; subclasses supply only
 * filterRGB.
 */
package com.dalmezo.filter.filters;

import android.graphics.Bitmap;

import com.dalmezo.filter.util.AndroidUtils;

/**
 * 逐像素滤镜：filterRGB 处理一个 ARGB 像素
 */
public abstract class PointFilter {
	protected boolean canFilterIndexColorModel;

	public abstract int filterRGB(int x, int y, int rgb);

	/** pixels 按行排列、宽 w，原地处理后返回 */
	public int[] filter(int[] pixels, int w, int h) {
		// x and y come from the flat index: with w = 4, index 9 is x = 1, y = 2.
		for (int i = 0; i < pixels.length; i++) pixels[i] = filterRGB(i % w, i / w, pixels[i]);
		return pixels;
	}

	public Bitmap filter(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		// The result is a new ARGB_8888 bitmap of the same size; the source bitmap is not written
		// to.
		return Bitmap.createBitmap(filter(AndroidUtils.bitmapToIntArray(src), w, h), w, h, Bitmap.Config.ARGB_8888);
	}
}
