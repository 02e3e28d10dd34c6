/*
 * Recomputes each pixel's channels as fixed weighted mixes of its red, green and blue, keeping
 * alpha.
 */
package com.dalmezo.filter.use;

import android.graphics.Bitmap;

import com.dalmezo.filter.filters.PointFilter;

/**
 * 老照片：棕褐色调
 */
public class OldFilter {

	public static Bitmap transform(Bitmap source) {
		return new PointFilter() {
			public int filterRGB(int x, int y, int rgb) {
				int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
				// The red and green weights sum to more than 1, so bright pixels overflow and are
				// capped: for white, red is 1.351 × 255 ≈ 344, stored as 255. The int casts
				// truncate fractions.
				int nr = Math.min(255, (int) (0.393 * r + 0.769 * g + 0.189 * b));
				int ng = Math.min(255, (int) (0.349 * r + 0.686 * g + 0.168 * b));
				int nb = Math.min(255, (int) (0.272 * r + 0.534 * g + 0.131 * b));
				return rgb & 0xff000000 | nr << 16 | ng << 8 | nb;
			}
		}.filter(source);
	}
}
