/*
 * Applies a colour filter in three stages: per-channel tone curves on the pixels, a rebuild into
 * an ARGB_8888 bitmap kept in the inherited levels field, and an OVERLAY blend of a radial
 * gradient onto that bitmap. transform sets the inherited width and height first, because the
 * pixel buffer and the rebuilt bitmap are sized from them. getLevelsFilter builds the curves from
 * 13 control points per channel, given in 0..255 and scaled to 0..1.
 */
package com.dalmezo.filter.use;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.Log;

import com.dalmezo.filter.filters.Curve;
import com.dalmezo.filter.filters.CurvesFilter;
import com.dalmezo.filter.filters.Filter;
import com.dalmezo.filter.util.AndroidUtils;

public class Amaro extends Filter {

	// 滤镜
	private final String AMARO = "Amaro";

	@SuppressLint("NewApi")
	public Bitmap transform(Bitmap source) {

		Log.i(AMARO, String.valueOf(source.getWidth()));
		Log.i(AMARO, String.valueOf(source.getHeight()));

		// Must come before createBitmap, which uses width as the row stride and width and height
		// as the size.
		this.width = source.getWidth();
		this.height = source.getHeight();

		// create the array for pixels
		mColors = AndroidUtils.bitmapToIntArray(source);

		// 调用滤镜，进行处理
		mColors = this.getLevelsFilter().filter(mColors, this.width, this.height);

		// 用处理后的像素创建图片
		this.levels = Bitmap.createBitmap(mColors, 0, this.width,  
		           this.width, this.height, Bitmap.Config.ARGB_8888);
		
		// 创建渐变
		Bitmap grandient = this.createRadialGradient();

		// combine the bitmaps
		Bitmap result = this.combineGrandientAndImage(grandient, this.levels, PorterDuff.Mode.OVERLAY);

		// The result is a new bitmap; source is only read.
		return result;
	}

	/**
	 * 创建 R、G、B 三条曲线的曲线滤镜
	 * */
	private CurvesFilter getLevelsFilter(){

		// 创建曲线滤镜
		CurvesFilter filter = new CurvesFilter();

		// 创建参数
		Curve c0 = new Curve();
		Curve c1 = new Curve();
		Curve c2 = new Curve();

		// 依次为 R、G、B 通道
		Curve[] channels = new Curve[] { c0, c1, c2 };

		// 赋值，并把 0-255 归一化到 0-1
		c0.y = new float[] { 26.0f, 43.0f, 64.0f, 114.0f, 148.0f, 177.0f, 193.0f, 202.0f, 208.0f, 218.0f, 229.0f, 241.0f, 251.0f };
		// x holds input levels and y the output levels at the same index; both arrays have 13
		// entries, so the loop over x.length also covers y.
		c0.x = new float[] { 0.0f, 15.0f, 32.0f, 65.0f, 83.0f, 109.0f, 127.0f, 146.0f, 170.0f, 195.0f, 215.0f, 234.0f, 255.0f };
		// Multiplying by 100 and then dividing by 100 amounts to dividing by 255: x 15 becomes
		// about 5.88, then 0.0588, and 255 becomes 1.0.
		for (int i = 0; i < c0.x.length; i += 1){
			c0.x[i] = c0.x[i] * 100.0f / 255.0f;
			c0.x[i] = c0.x[i] / 100.0f;

			c0.y[i] = c0.y[i] * 100.0f / 255.0f;
			c0.y[i] = c0.y[i] / 100.0f;
		}

		c1.y = new float[] { 0.0f, 32.0f, 72.0f, 123.0f, 147.0f, 188.0f, 205.0f, 210.0f, 222.0f, 224.0f, 235.0f, 246.0f, 255.0f };
		c1.x = new float[] { 0.0f, 26.0f, 49.0f, 72.0f, 89.0f, 115.0f, 147.0f, 160.0f, 177.0f, 189.0f, 215.0f, 234.0f, 255.0f };
		for (int i = 0; i < c1.x.length; i += 1){
			c1.x[i] = c1.x[i] * 100.0f / 255.0f;
			c1.x[i] = c1.x[i] / 100.0f;

			c1.y[i] = c1.y[i] * 100.0f / 255.0f;
			c1.y[i] = c1.y[i] / 100.0f;
		}

		c2.y = new float[] { 29.0f, 72.0f, 124.0f, 147.0f, 162.0f, 175.0f, 184.0f, 189.0f, 195.0f, 203.0f, 216.0f, 237.0f, 247.0f };
		// This curve's first point is at input 1 rather than 0; its y starts at 29, so the darkest
		// blue comes out at about 0.114.
		c2.x = new float[] { 1.0f, 30.0f, 57.0f, 74.0f, 87.0f, 108.0f, 130.0f, 152.0f, 172.0f, 187.0f, 215.0f, 239.0f, 255.0f };
		for (int i = 0; i < c2.x.length; i += 1){
			c2.x[i] = c2.x[i] * 100.0f / 255.0f;
			c2.x[i] = c2.x[i] / 100.0f;

			c2.y[i] = c2.y[i] * 100.0f / 255.0f;
			c2.y[i] = c2.y[i] / 100.0f;
		}
		
		filter.setCurves(channels);

		return filter;
	}

}
