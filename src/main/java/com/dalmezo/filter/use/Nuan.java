/*
 * Maps each channel through a two-point curve and adds no vignette, so width and height are never
 * set.
 */
package com.dalmezo.filter.use;

import android.graphics.Bitmap;

import com.dalmezo.filter.filters.Filter;

/**
 * 暖色：红提高，蓝压低
 */
public class Nuan extends Filter {

	public Bitmap transform(Bitmap source) {
		// A mid value of 128 becomes about 138 in red, 127 in green and 103 in blue.
		return curves(new float[] { 0, 20, 255, 255 }, new float[] { 0, 8, 255, 245 }, new float[] { 0, 0, 255, 205 }).filter(source);
	}
}
