/*
 * Runs a curves filter over the source, keeps the result in levels, and paints the radial gradient
 * over it.
 */
package com.dalmezo.filter.use;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import com.dalmezo.filter.filters.Filter;

/**
 * 暖黄、提亮暗部的旧色调，加暗角
 */
public class EarlyBird extends Filter {

	public Bitmap transform(Bitmap source) {
		// These must be set before createRadialGradient, which sizes the gradient from them.
		width = source.getWidth();
		height = source.getHeight();
		// Black maps to (40, 25, 15) and white to (245, 225, 185), so every channel's range is
		// squeezed, blue the most.
		levels = curves(new float[] { 0, 40, 128, 165, 255, 245 }, new float[] { 0, 25, 128, 135, 255, 225 },
				new float[] { 0, 15, 128, 100, 255, 185 }).filter(source);
		return combineGrandientAndImage(createRadialGradient(), levels, PorterDuff.Mode.SRC_OVER);
	}
}
