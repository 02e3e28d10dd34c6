/*
 * Wraps the input method service to toggle or hide the soft keyboard for an activity or a view.
 */
package com.mibelix.tools;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftInputTools {

	/** 软键盘显示时隐藏，隐藏时显示 */
	public static void showOrHide(Activity activity) {
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Hiding uses the view's window token, so the view must be attached to a window.
	 */
	public static void hideInput(Context context, View view) {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
