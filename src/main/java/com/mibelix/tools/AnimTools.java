/*
 * Static helpers that start property and view animations on the views they are given, most of them
 * sliding bars by their measured height. Offsets come from getMeasuredHeight, so the views must
 * already be measured; an unmeasured view gets a zero offset and does not slide. The camera-bar
 * variants return their AnimatorSet so callers can cancel it or attach listeners.
 */
package com.mibelix.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.mibelix.mengqiu.R;

public class AnimTools {

	/**
	 * 打开弹出窗口动画
	 * 
	 * @param view1
	 * @param view2
	 */
	@SuppressLint("NewApi")
	public static void animShowWindowBar_11(View view1, View view2) {
		// Fades both views in while view1 drops from one measured height above and view2 rises
		// from one height below to rest, over 400 ms.
		Log.e("view1.getMeasuredWidth()" + view1.getMeasuredWidth(),
				"view1.getMeasuredHeight()" + view1.getMeasuredHeight());
		ObjectAnimator ani1 = ObjectAnimator.ofFloat(view1, "alpha", 0.0f, 1f);
		ObjectAnimator ani2 = ObjectAnimator.ofFloat(view2, "alpha", 0.0f, 1f);
		ObjectAnimator ani3 = ObjectAnimator.ofFloat(view1, "translationY",
				-view1.getMeasuredHeight(), 0);
		ObjectAnimator ani4 = ObjectAnimator.ofFloat(view2, "translationY",
				view2.getMeasuredHeight(), 0);
		AnimatorSet aniSet = new AnimatorSet();
		aniSet.playTogether(ani1, ani2, ani3, ani4);
		aniSet.setDuration(400);
		aniSet.start();

	}
	@SuppressLint("NewApi")
	public static void animShowWindowBar_43(View view1, View view2) {
		Log.e("43view1"
				+ view1.getMeasuredHeight(), "43view1.getMeasuredHeight()" + view2.getMeasuredHeight());
		ObjectAnimator ani1 = ObjectAnimator.ofFloat(view1, "alpha", 1f,0f);
		ObjectAnimator ani2 = ObjectAnimator.ofFloat(view2, "alpha", 1f,0f);
		// Three keyframes are spread evenly over the 400 ms, so view1 holds still for the first
		// 200 ms and then moves up by its height, while view2 slides down over the whole span as
		// both fade out.
		ObjectAnimator ani3 = ObjectAnimator.ofFloat(view1, "translationY",
				0,0,-view1.getMeasuredHeight());
		ObjectAnimator ani4 = ObjectAnimator.ofFloat(view2, "translationY",
			  0,view2.getMeasuredHeight());
		AnimatorSet aniSet = new AnimatorSet();
		aniSet.playTogether(ani1, ani2, ani3, ani4);
		aniSet.setDuration(400);
		aniSet.start();

	}

	/**
	 * 拍照按钮样式
	 * 
	 * @param viewtop
	 * @param viewbow
	 */
	@SuppressLint("NewApi")
	public static AnimatorSet animShowCameraBar_In(View viewtop, View viewbow) {
		ObjectAnimator ani1 = ObjectAnimator.ofFloat(viewtop, "translationY",
				-viewtop.getMeasuredHeight(), 0);
		ObjectAnimator ani2 = ObjectAnimator.ofFloat(viewbow, "translationY",
				viewbow.getMeasuredHeight(), 0);

		AnimatorSet aniSet = new AnimatorSet();
		aniSet.playTogether(ani1, ani2);
		// Decelerating, so the bars settle gently at their resting positions over 300 ms.
		aniSet.setInterpolator(new DecelerateInterpolator());
		aniSet.setDuration(300);
		aniSet.start();
		return aniSet;
	}
	/**
	 * 拍照完成，图片预览打开
	 * 
	 * @param viewtop
	 * @param viewBow
	 */
	@SuppressLint("NewApi")
	public static AnimatorSet animShowCameraBar_finish(View viewtop,
			View viewBow) {
		ObjectAnimator ani1 = ObjectAnimator.ofFloat(viewtop, "translationY",
				-viewtop.getMeasuredHeight(), 0);
		ObjectAnimator ani2 = ObjectAnimator.ofFloat(viewBow, "translationY",
				viewtop.getMeasuredHeight(), 0);

		ObjectAnimator aniwait1 = ObjectAnimator.ofFloat(viewtop,
				"translationY", 0, 0);
		ObjectAnimator aniwait2 = ObjectAnimator.ofFloat(viewBow,
				"translationY", 0, 0);

		ObjectAnimator ani3 = ObjectAnimator.ofFloat(viewtop, "translationY",
				0, -viewtop.getMeasuredHeight());
		ObjectAnimator ani4 = ObjectAnimator.ofFloat(viewBow, "translationY",
				0, viewBow.getMeasuredHeight());

		AnimatorSet aniSet = new AnimatorSet();
		// Builds three phases: ani1 and ani2 slide in together, the two zero-to-zero wait
		// animators then hold both views still, and ani3 and ani4 start once aniwait1 ends. The
		// set's duration and interpolator are applied to every child at start, so each phase takes
		// 400 ms, about 1200 ms in all.
		aniSet.play(ani1).with(ani2).before(aniwait1).before(aniwait2);
		aniSet.setDuration(400);
		aniSet.setInterpolator(new DecelerateInterpolator());
		aniSet.play(ani3).after(aniwait1).with(ani4);
		aniSet.start();
		return aniSet;
	}
	/**
	 * 关闭拍照功能
	 * 
	 * @param viewtop
	 * @param viewbow
	 */
	@SuppressLint("NewApi")
	public static void animShowCameraBar_out(View viewtop, View viewbow) {
		ObjectAnimator ani1 = ObjectAnimator.ofFloat(viewtop, "translationY",
				0, -viewtop.getMeasuredHeight());
		ObjectAnimator ani2 = ObjectAnimator.ofFloat(viewbow, "translationY",
				0, viewbow.getMeasuredHeight());

		AnimatorSet aniSet = new AnimatorSet();
		aniSet.play(ani1).with(ani2);
		// The views end one height off their resting place, top up and bottom down, and keep that
		// translation until something resets it.
		aniSet.setInterpolator(new AccelerateDecelerateInterpolator());
		aniSet.setDuration(400);
		aniSet.start();
	}

	/**
	 * Uses a view animation loaded from the scale1 resource, which changes only how the view is
	 * drawn, not its properties.
	 */
	public static void animShowWindowIndecator(Context context, View view) {
		// 1.加载动画资源文件
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale1);
		// 2.view控件执行动画
		view.startAnimation(animation);

	}

	@SuppressLint("NewApi")
	public static void animShare1(View view, long time) {
		// Grows the view from half size to full while fading it in, all over the caller's time in
		// milliseconds.
		ObjectAnimator ani1 = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f);
		ObjectAnimator ani2 = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1f);
		ObjectAnimator ani3 = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1f);
		AnimatorSet aniSet = new AnimatorSet();
		aniSet.setDuration(time);
		aniSet.play(ani1).with(ani2).with(ani3);
		aniSet.start();
	}

}
