/*
 * Runs one shared curve over all three channels, then overlays the radial gradient on the result.
 */
package com.dalmezo.filter.use;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;

import com.dalmezo.filter.filters.Filter;

/**
 * 高对比、颜色浓的 LOMO 效果，暗角叠加
 */
public class LomoFi extends Filter {

	public Bitmap transform(Bitmap source) {
		width = source.getWidth();
		height = source.getHeight();
		// The same S-shaped curve serves each channel: 64 falls to 38 and 192 rises to 218, while
		// 0 and 255 stay fixed, which raises contrast.
		float[] s = { 0, 0, 64, 38, 192, 218, 255, 255 };
		levels = curves(s, s, s).filter(source);
		return combineGrandientAndImage(createRadialGradient(), levels, PorterDuff.Mode.OVERLAY);
	}
}
