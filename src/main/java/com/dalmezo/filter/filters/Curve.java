/*
 * Turns one channel's control points into a 256-entry lookup table by piecewise linear
 * interpolation.
 */
package com.dalmezo.filter.filters;

/**
 * 一条色调曲线：x、y 为 0~1 的控制点，x 递增
 */
public class Curve {
	/**
	 * Both arrays must have the same length, with at least two points.
	 */
	public float[] x, y;

	/** 0~255 查找表，控制点之间线性插值，首点之前取首点值 */
	public int[] makeTable() {
		int[] table = new int[256];
		// k only moves forward because v rises with i, so a single pass walks the segments; it
		// stops at the last segment, index x.length - 2.
		for (int i = 0, k = 0; i < 256; i++) {
			float v = i / 255f;
			while (k < x.length - 2 && v > x[k + 1]) k++;
			float f = Math.max(0, (v - x[k]) / (x[k + 1] - x[k]));
			// Example: points (0,40), (128,165), (255,245) on the 0–255 scale; i = 32 gives f =
			// 0.25 in the first segment, 40 + 0.25 × 125 = 71.25, stored as 71.
			table[i] = Math.round(255 * (y[k] + f * (y[k + 1] - y[k])));
		}
		return table;
	}
}
