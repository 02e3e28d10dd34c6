/*
 * Builds one lookup table per color channel and applies them pixel by pixel through the
 * PointFilter loop.
 */
package com.dalmezo.filter.filters;

/**
 * R、G、B 三条曲线分别映射三个通道
 */
public class CurvesFilter extends PointFilter {
	private int[][] tables;

	/**
	 * Only curves[0] to curves[2] are read, so at least three are needed; this must run before any
	 * filtering.
	 */
	public void setCurves(Curve[] curves) {
		tables = new int[3][];
		for (int i = 0; i < 3; i++) tables[i] = curves[i].makeTable();
	}

	public int filterRGB(int x, int y, int rgb) {
		// Alpha is kept and each color byte is replaced by its table entry, e.g. a red byte of
		// 0x10 becomes tables[0][16].
		return rgb & 0xff000000 | tables[0][rgb >> 16 & 0xff] << 16 | tables[1][rgb >> 8 & 0xff] << 8 | tables[2][rgb & 0xff];
	}
}
