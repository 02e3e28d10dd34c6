/*
 * Runs 300 ms scale or fade animations on a view. Each makes the view visible first, and the
 * closing animations set it INVISIBLE when they end. DialogAnimShow fades a view in and schedules
 * a fade-out on the given handler 1500 ms later.
 */
package com.sydenex.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Handler;
import android.view.View;

public class AnimUtils {

	public static void AnimShow(View view) {
		run(view, true, PropertyValuesHolder.ofFloat("scaleX", 0f, 1f), PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
	}

	public static void AnimClose(View view) {
		run(view, false, PropertyValuesHolder.ofFloat("scaleX", 1f, 0f), PropertyValuesHolder.ofFloat("scaleY", 1f, 0f));
	}

	public static void AnimShowAlph(View view) {
		run(view, true, PropertyValuesHolder.ofFloat("alpha", 0f, 1f));
	}

	public static void AnimCloseAlph(View view) {
		run(view, false, PropertyValuesHolder.ofFloat("alpha", 1f, 0f));
	}

	public static void DialogAnimShow(final View view, Handler handler) {
		AnimShowAlph(view);
		// The delay counts from the start of the fade-in, so the view stays fully shown for about
		// 1200 ms before fading out.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AnimCloseAlph(view);
			}
		}, 1500);
	}

	private static void run(final View view, final boolean show, PropertyValuesHolder... values) {
		ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(view, values).setDuration(300);
		view.setVisibility(View.VISIBLE);
		// INVISIBLE, unlike GONE, keeps the view's layout space after a close.
		if (!show) {
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					view.setVisibility(View.INVISIBLE);
				}
			});
		}
		anim.start();
	}
}
