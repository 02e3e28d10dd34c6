/*
 * Chooses an image filter by a number from 0 to 6 and returns the filtered bitmap. Type 0 returns
 * the given bitmap unchanged, and a number with no branch returns null.
 */
package com.dalmezo.filter.use;

import android.content.Context;
import android.graphics.Bitmap;

/*****************
 * 滤镜控制类
 */
public class FilterHelp {

	/**
	 * Constants
	 */
	public final static int TYPE = 0;						// 原图类型
	/**
	 * With TYPE at 0 this is 7, one for each entry in FilterName, whose index is the type number.
	 */
	public static final int FILTER_COUNT = 7 + TYPE;		// 滤镜的总数目
	public static String[] FilterName = { "原图", "布鲁克林", "深夜食堂", "罗马假日", "天气晴", "记忆面包", "老故事" };							// 滤镜名称
	/***********************
	 * 按类型对图片应用滤镜
	 * @param TYPE 滤镜类型，0 为原图
	 * @return 处理后的图片，未知类型返回 null
	 */
	public static Bitmap createFilter(Context mContext, Bitmap mBitmap, int TYPE) {
		Bitmap showBitmap = null;
		
		// The TYPE parameter hides the class constant, so the constant must be written as
		// FilterHelp.TYPE below.
		int type = TYPE;
		if (type == FilterHelp.TYPE) {
			showBitmap = mBitmap;
		}
		
		else if (type == 1) {
			Amaro a =new Amaro();
			showBitmap=a.transform(mBitmap);
		}else if (type == 2) {
			EarlyBird e =new EarlyBird();
			showBitmap=e.transform(mBitmap);
		}if (type == 3) {

			// GrayFilter and OldFilter are called statically, while the other filters are made as
			// new objects.
			showBitmap = GrayFilter.transform(mBitmap);
		}
		if (type == 4) {
			LomoFi l =new LomoFi();
			showBitmap=l.transform(mBitmap);
		}

		else if (type == 5) {
			Nuan n =new Nuan();
			showBitmap=n.transform(mBitmap);
		}else if (type == 6) {
			
			showBitmap = OldFilter.transform(mBitmap);
		}
		
		return showBitmap;
	}

}
