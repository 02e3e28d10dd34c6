/*
 * Draws mSize circles in the default color along the vertical middle of the configured height,
 * then one circle in the selected color over the one at mIndex. Colors, diameter, height and width
 * come from styled attributes with fallbacks. setCurIndex updates the index and count and triggers
 * a redraw.
 */
package ddd.mtrore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mibelix.mengqiu.R;

public class VPIndicator extends View {

	/**
	 * mIndex 游标索引
	 */
	private int mIndex ;
	
	
	
	/**
	 * mSize 总长度
	 */
	int mSize = 3;
	
	int left,top;
	
	/**
	 * mDefaultColor 默认颜色
	 */
	int mDefaultColor;
	/**
	 * mSelectColor 被选中的颜色
	 */
	int mSelectColor;
	/**
	 * 点直径
	 */
	int mDiameter;
	/**
	 * 控件高度
	 */
	int mVieHeight;
	/**
	 * 控件宽度
	 */
	int mViewWidth; 

	/**
	 * 横向起始位置
	 */
	int contextX;




	private Paint mPaint;
	private Paint mForePaint;

	private Canvas mCanvas;
	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int _widthsize = MeasureSpec.getSize(widthMeasureSpec);
		int _heightsize = MeasureSpec.getSize(heightMeasureSpec);
		// Uses the parent's sizes in every mode, so the vpHeight attribute only sets the vertical
		// center used when drawing.
		setMeasuredDimension(_widthsize, _heightsize);
	}

	public void setLayout(int l,int t,int r,int b) {
		// Calls layout directly with the given edges; a later layout pass by the parent can set
		// new ones.
		layout(l, t, r, b);
		
	}

	public VPIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray _TA = context.obtainStyledAttributes(attrs, R.styleable.vpIndicator);
		mDefaultColor = _TA.getColor(R.styleable.vpIndicator_vpDefaultColor, 0xFFFFFFFF);
		mSelectColor = _TA.getColor(R.styleable.vpIndicator_vpSelectColor, 0xFF75625B);
		mDiameter = (int) _TA.getDimension(R.styleable.vpIndicator_vpDiameter, 30);
		mVieHeight = (int) _TA.getDimension(R.styleable.vpIndicator_vpHeight, 80);
		mViewWidth =  (int) _TA.getDimension(R.styleable.vpIndicator_vpWidth, 200);
		_TA.recycle();
		// The first center sits one and a half diameters from the left; with the default diameter
		// of 30 that is 15 + 30 = 45.
		contextX = mDiameter/2+mDiameter;
		initPaint();
	}
	
	/**
	 * 画笔初始化
	 */
	public void initPaint() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(mDefaultColor);
		mForePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mForePaint.setColor(mSelectColor);
	}
	

	public VPIndicator(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	
		
	}

	public VPIndicator(Context context) {
		this(context,null);
	}
	/* (non-Javadoc)
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		mCanvas = canvas;
		super.onDraw(canvas);
		for (int i = 0; i < mSize; i++) {
			// Centers step by mDiameter * mSize, so the spacing grows with the count; with 3 dots
			// and diameter 30 the centers are 45, 135 and 225.
			mCanvas.drawCircle(contextX+mDiameter*(mSize*i), mVieHeight/2, mDiameter, mPaint);
		}
		// Uses the same formula with mIndex, so the selected circle covers the default circle at
		// that index; an index at or beyond mSize draws past the last dot.
		mCanvas.drawCircle(contextX+mDiameter*(mIndex*mSize), mVieHeight/2, mDiameter, mForePaint);
	}
	
	/**
	 * 设置当前游标索引
	 * @param index
	 * 				游标索引
	 * @param size
	 * 			   总长度
	 */
	public void setCurIndex(int index,int size){
		// Neither value is range-checked, so the caller must pass an index below size.
		this.mIndex=index;
		this.mSize = size;
		invalidate();
	}

}
