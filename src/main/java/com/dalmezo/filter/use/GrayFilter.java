/*
 * Returns GrayscaleFilter's filter result for the source; nothing else is applied.
 */
package com.dalmezo.filter.use;

import android.graphics.Bitmap;

import com.dalmezo.filter.filters.GrayscaleFilter;

/**
 * 黑白
 */
public class GrayFilter {

	public static Bitmap transform(Bitmap source) {
		return new GrayscaleFilter().filter(source);
	}
}
