/*
 * Screen-width and dp-to-pixel helpers, plus a countdown formatter.
 */
package com.sydenex.utils;

import android.content.Context;

public class ValueTools {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String Num2String(int second) {
		int day = second / 86400;
		// 90061 seconds becomes 1 day plus 01:01:01 after the remaining prefix; under a day, the
		// day part is left out.
		return "剩" + (day > 0 ? day + "天" : "")
				+ String.format("%02d:%02d:%02d", second % 86400 / 3600, second % 3600 / 60, second % 60);
	}
}
