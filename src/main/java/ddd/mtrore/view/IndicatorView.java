/*
 * Draws a row of equal gray dots spaced three radii apart, with one white dot on top at the
 * current position. Radius and vertical position come from styled attributes. The horizontal start
 * is recomputed from the screen width so the row is centered on screen, and this happens each time
 * refreshIndictor sets a new count and position.
 */
package ddd.mtrore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.mibelix.mengqiu.R;

public class IndicatorView extends View {
	private Context context;
	private float PIVOT_X;
	private float PIVOT_Y;
	private float RADIUS = 10;
	/**
	 * Field defaults; the constructor overwrites both from the styled radius.
	 */
	private float LEN = RADIUS * 3; // 相邻圆心的间距
	private float offSet;

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private int indicatorNum;
	private Paint mPaint;// 外圈颜色
	private Paint mForePaint;// 内圈颜色

	public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		TypedArray oa = context.obtainStyledAttributes(attrs,
				R.styleable.IndicatorView);

		PIVOT_X = oa.getDimension(R.styleable.IndicatorView_indicatorX, 40);
		PIVOT_Y = oa.getDimension(R.styleable.IndicatorView_indicatorY, 40);
		RADIUS = oa.getDimension(R.styleable.IndicatorView_indicatorRadius, 10);
		LEN = RADIUS * 3;
		oa.recycle();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(getResources().getColor(R.color.hui));
		mPaint.setStyle(Paint.Style.FILL);

		mForePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mForePaint.setColor(Color.WHITE);

		// indicatorNum is still 0 here, so the start is computed for an empty row until
		// refreshIndictor supplies a count.
		getX(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		MeasureSpec.getMode(heightMeasureSpec);
		// Takes the parent's sizes as given, whatever the measure mode.
		setMeasuredDimension(sizeWidth, sizeHeight);

	}

	private void getX(Context context) {
		WindowManager windowMgr = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = windowMgr.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		defaultDisplay.getMetrics(outMetrics);
		int widthPixels = outMetrics.widthPixels;
		// Centers the row, whose width is (n-1)*LEN + 2*RADIUS. For a 1080-pixel screen, 5 dots
		// and radius 10 that is 4*30 + 20 = 140, so PIVOT_X = (1080-140)/2 = 470.
		PIVOT_X = (widthPixels - ((indicatorNum - 1) * LEN + RADIUS * 2)) / 2.0F;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < indicatorNum; i++) {
			// i*3*RADIUS equals i*LEN, so the gray dots line up with the white dot's offsets.
			canvas.drawCircle(PIVOT_X + i * 3 * RADIUS, PIVOT_Y, RADIUS, mPaint);
		}
		canvas.drawCircle(PIVOT_X + offSet, PIVOT_Y, RADIUS, mForePaint);
	}

	public void refreshIndictor(int position, int count) {
		Log.e("position", "position" + position);
		// Ignored unless position < count. Otherwise count becomes the dot count and the row is
		// re-centered.
		if (position < count) {
			indicatorNum = count;
			getX(context);
			// With radius 10, position 2 puts the white dot 60 pixels right of the first gray dot.
			offSet = LEN * position;
			invalidate();
		}
	}

}
