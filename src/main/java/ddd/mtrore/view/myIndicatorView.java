/*
 * Draws a row of indicatorNum gray dots from the view's left edge, spaced three radii apart, with
 * a white dot over the current position. The radius comes from a styled attribute, and the dots'
 * centers sit one radius below the top. When the width is AT_MOST the view sizes itself to fit the
 * row, so the count must be set through setSize before measurement for that size to cover the
 * dots. refreshIndictor then moves the white dot.
 */
package ddd.mtrore.view;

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

public class myIndicatorView extends View {

	private Context context;

	private float PIVOT_X;
	private float PIVOT_Y;
	private float RADIUS;
	private float LEN;
	private float offSet;
	private int indicatorNum;
	private Paint mPaint;// 外圈颜色
	private Paint mForePaint;// 内圈颜色

	public myIndicatorView(Context context) {
		this(context, null);
	}

	public myIndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public myIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray oa = context.obtainStyledAttributes(attrs,
				R.styleable.myIndicatorView);

		PIVOT_X = oa.getDimension(R.styleable.myIndicatorView_indicatorX, 40);
		RADIUS = oa.getDimension(R.styleable.myIndicatorView_indicatorRadius, 10);
		LEN = RADIUS * 3; // 相邻圆心的间距
		// Centers sit one radius down, so the dots touch the top edge.
		PIVOT_Y = RADIUS;

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.hui));
		mPaint.setStyle(Paint.Style.FILL);

		mForePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mForePaint.setColor(Color.WHITE);
	}

	public void setSize(int size) {
		// Sets the count without a redraw; the count feeds both the AT_MOST width in onMeasure and
		// the dot loop in onDraw.
		indicatorNum = size;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);

		int width, height;
		// Both checks test the width mode, so an AT_MOST width also forces the height to one
		// diameter, whatever the height spec says.
		if (modeWidth == MeasureSpec.AT_MOST) {
			height = (int) (RADIUS * 2);
		} else {
			height = sizeHeight;
		}

		if (modeWidth == MeasureSpec.AT_MOST) {
			// For example, 4 dots of radius 10 give a width of 4*3*10 = 120 pixels, while the last
			// dot's right edge is at 10 + 90 + 10 = 110.
			width = (int) (indicatorNum * 3 * RADIUS);
		} else {
			width = sizeWidth;
		}
		setMeasuredDimension(width, height);
	}

	private void getX(Context context) {
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowMgr.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(outMetrics);
		int widthPixels = outMetrics.widthPixels;
		PIVOT_X = (widthPixels - ((indicatorNum - 1) * LEN + RADIUS * 2)) / 2.0F;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < indicatorNum; i++) {
			// Dots start one radius from the left edge, so the first one touches it.
			canvas.drawCircle(RADIUS + i * 3 * RADIUS, PIVOT_Y, RADIUS, mPaint);
		}
		canvas.drawCircle(RADIUS + offSet, PIVOT_Y, RADIUS, mForePaint);
	}

	public void refreshIndictor(int position, int count) {

		// Ignored unless position < count. Otherwise count becomes the dot count.
		if (position < count) {
			indicatorNum = count;
			// With radius 10, position 3 moves the white dot's center to 10 + 90 = 100, over the
			// fourth gray dot.
			offSet = LEN * position;
			invalidate();
		}
	}

}
