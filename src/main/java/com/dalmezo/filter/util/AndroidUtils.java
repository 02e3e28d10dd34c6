/*
 * Converts bitmaps into the flat pixel arrays that the point filters work on.
 */
package com.dalmezo.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

	/** 按行取出全部 ARGB 像素 */
	public static int[] bitmapToIntArray(Bitmap bitmap) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// The stride equals the width, so rows sit back to back and the array length is exactly w
		// * h.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		return pixels;
	}
}
