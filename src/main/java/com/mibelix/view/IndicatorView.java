/*
 * Draws a row of grey dots spaced three radii apart, with a white dot drawn over them at an
 * offset. refreshIndictor sets the dot count, recenters the row using the screen width and moves
 * the white dot by page position plus swipe fraction, then redraws.
 */
package com.mibelix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.mibelix.mengqiu.R;

public class IndicatorView extends View {
	private Context context;
	/*
	 * 指示器的个数
	 */
	private int indicatorNum;
	/*
	 * 指示器的距离偏移量
	 */
	private float offSet;

	/*
	 * 圆球半径
	 */
	private float RADIUS = 8;
	/*
	 * 背景画笔
	 */
	private Paint mPaint;
	/*
	 * 前景画笔
	 */
	private Paint mForePaint;
	/*
	 * 距离左上角距离
	 */
	private float PIVOT_X = 30;
	private float PIVOT_Y = 30;
	/*
	 * 圆球间水平距离
	 */
	private float LEN = 3 * RADIUS;

	/*
	 * 自定义属性
	 */
	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context,attrs,defStyleAttr);
		this.context = context;
		TypedArray oa = context.obtainStyledAttributes(attrs,  R.styleable.IndicatorView);
		// The X read here is replaced straight away by getX.
		PIVOT_X = oa.getDimension(R.styleable.IndicatorView_indicatorX, 30);
		PIVOT_Y = oa.getDimension(R.styleable.IndicatorView_indicatorY, 30);
		oa.recycle();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.main_indctor_hui));
		mPaint.setStyle(Paint.Style.FILL);

		mForePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mForePaint.setColor(Color.WHITE);
		// indicatorNum is still 0 here, so PIVOT_X comes out as half the screen width plus 4;
		// refreshIndictor recomputes it.
		getX(context);
	}

	/*
	 * 测量尺寸
	 * 
	 * @see
	 * android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}
//根据手机 宽度获取图标的startX
	private void getX(Context context) {
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowMgr.getDefaultDisplay();
		DisplayMetrics outMetrics= new DisplayMetrics();
		defaultDisplay.getMetrics(outMetrics);
		int widthPixels = outMetrics.widthPixels;
		// With radius 8, spacing 24, three dots and a 1080-pixel screen: (1080 - (16 + 48)) / 2 =
		// 508.
		PIVOT_X = (widthPixels -( RADIUS * 2+(indicatorNum-1)*LEN)) / 2;
		
	}

	/*
	 * 绘制
	 * 
	 * @see
	 * android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 绘制背景
		for (int i = 0; i < indicatorNum; i++) {
			canvas.drawCircle(PIVOT_X + i * 3 * RADIUS, PIVOT_Y, RADIUS, mPaint);
		}
		// 画前景指示点
		canvas.drawCircle(PIVOT_X + offSet, PIVOT_Y, RADIUS, mForePaint);
	}

	/*
	 * 改变surface 动画的改变
	 */
	public void refreshIndictor(int position, float positionOffset, int i) {
		// Updates only while position is below i - 1, e.g. with i = 3 for positions 0 and 1;
		// position 1 at fraction 0.5 puts the white dot at 24 + 12 = 36. At the last position
		// nothing changes, so the dot keeps its previous offset.
		if (position < i-1) {
			indicatorNum = i;
			getX(context);
			offSet = LEN * position + LEN * positionOffset;
			invalidate();
		}
	}

}
