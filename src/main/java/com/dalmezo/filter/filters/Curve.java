package com.dalmezo.filter.filters;

/**
 * 一条色调曲线：x、y 为 0~1 的控制点，x 递增
 */
public class Curve {
	public float[] x = { 0, 1 };
	public float[] y = { 0, 1 };

	/** 0~255 查找表，控制点之间线性插值，两端之外取端点值 */
	public int[] makeTable() {
		int[] table = new int[256];
		for (int i = 0, k = 0; i < 256; i++) {
			float v = i / 255f;
			while (k < x.length - 2 && v > x[k + 1]) k++;
			float f = x[k + 1] > x[k] ? Math.max(0, Math.min(1, (v - x[k]) / (x[k + 1] - x[k]))) : 0;
			table[i] = Math.max(0, Math.min(255, Math.round(255 * (y[k] + f * (y[k + 1] - y[k])))));
		}
		return table;
	}
}
