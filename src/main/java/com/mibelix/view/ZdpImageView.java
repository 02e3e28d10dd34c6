/*
 * Lets the user drag this image view with one finger and pinch-zoom it with two by moving and
 * resizing the view's own frame, not its image matrix. A touch-down sets DRAG mode and a second
 * finger sets ZOOM mode. Moves then either shift the frame, clamped against screen_W, screen_H and
 * upBoundaryValue, or grow and shrink it around its centre through setScale. The flags isControl_H
 * and isControl_V decide whether edges are clamped; touch-down, setScale and setRorate recompute
 * them. On lift, a view narrower and shorter than the screen slides toward mContentPoint in ten
 * steps run by AsyncTasks. Screen size, content point and activity must be set before touches
 * arrive.
 */
package com.mibelix.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.mibelix.tools.BitmapHelp;
import com.mibelix.tools.LogUtils;

public class ZdpImageView extends ImageView {
	private float scale_temp;
	private int MAX_W;
	private int MAX_H;
	private int MIN_W;
	private int MIN_H;
	private int bitmap_W;
	private int bitmap_H;
	/**
	 * A -1 sentinel, so onLayout records only the first layout bounds; later setFrame calls leave
	 * these unchanged.
	 */
	private int start_Top=-1;
	private int start_Right=-1;
	private int start_Bottom=-1;
	private int start_Left=-1;
	private int current_Top;
	private int current_Right;
	private int current_Bottom;
	private int current_Left;
	private int screen_W;
	private int screen_H;
	/**
	 * Set by any ACTION_MOVE and cleared on ACTION_UP, so a tap without movement never starts the
	 * slide-back.
	 */
	public boolean isMoveAnim=false;

	public Point mCurrentPoint=new Point();//当前控件中心点
	public Point mContentPoint=new Point();//可见区域（屏幕工作区域）的中心点
	/**
	 * Offset from the view's centre to mContentPoint, computed on lift and divided into the
	 * animation steps.
	 */
	public int moveX;
	public int moveY;
	private MyAsyncTask myAsyncTask;
	private Activity mActivity;
	public void setmContentPoint(Point mContentPoint) {
		this.mContentPoint = mContentPoint;
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	private Bitmap mShowBitmap;
	// The 3 states (events) which the user is trying to perform
	private enum MODE {
		NONE, DRAG,
		ZOOM
	};
	private MODE mode = MODE.NONE;
	private int current_x, current_y;
	/**
	 * beforeLenght is rebased after each applied zoom step, so each ratio is relative to the last
	 * step rather than to the first touch.
	 */
	private float beforeLenght, afterLenght;

	private int start_x, start_y;
	public ZdpImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZdpImageView(Context context) {
		super(context);
	}
	
	/**
	 * Top offset of the usable area; the vertical clamps and flag checks shift the screen height
	 * by this value.
	 */
	public int upBoundaryValue=0;
	
	/**
	 * True when the view spans the region vertically, which makes onTouchMove clamp top and bottom
	 * edges.
	 */
	private boolean isControl_V=true;//控制良性四边是否进行操作
	private boolean isControl_H=true;//控制良性四边是否进行操作
	public void setUpBoundaryValue(int upBoundaryValue) {
		this.upBoundaryValue = upBoundaryValue;
	}

	public Point getmCurrentPoint() {
		return mCurrentPoint;
	}

	@Override
	public Matrix getImageMatrix() {
		return super.getImageMatrix();
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		//得到原始图像的高度与宽度
		this.mShowBitmap=bm;
		// Zoom limits come from the bitmap size but are compared with the view width; for example,
		// a 400x300 bitmap allows widths from 200 up to 1200.
		bitmap_W=bm.getWidth();
		bitmap_H=bm.getHeight();
		MAX_W=bitmap_W*3;//可以放大的最大width
		MAX_H=bitmap_H*3;
		MIN_W=bitmap_W/2;//可以缩小的最小width
		MIN_H=bitmap_H/2;
	}
	
	/**
	 * 获取并初始化全局Top值
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(start_Top==-1){
			start_Top=top;
			start_Left=left;
			start_Bottom=bottom;
			start_Right=right;
		}
	}
	
	/**
	 * Recomputes both clamp flags from the current view size against the screen size.
	 */
	public void setIntStatus(){
		if(getHeight()>=screen_H){
			isControl_V=true;
		}else{
			isControl_V=false;
		}
		if(getWidth()>=screen_W){
			isControl_H=true;
		}else{
			isControl_H=false;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// current_Top and current_Bottom change only in setScale, so before any zoom they are
			// 0 and this check depends on screen_H and upBoundaryValue alone.
			if(current_Top<=upBoundaryValue&&current_Bottom+upBoundaryValue>=screen_H){//超过拉动时不能上下移动
				isControl_V=true;
			}else{
				isControl_V=false;
			}
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_POINTER_DOWN://多点触碰
			onPointerDown(event);//设定多点触摸模式
			break;
		case MotionEvent.ACTION_MOVE:
			isMoveAnim=true;
			onTouchMove(event);//拖动事件，或者缩放事件
			break;
		case MotionEvent.ACTION_UP:
			mode = MODE.NONE;
			// If either dimension covers the screen, the view stays where the drag left it.
			if(getWidth()>=screen_W||getHeight()>=screen_H){
				return true;
			}
			LogUtils.myLog("当前控件中心点"+mCurrentPoint.toString()+"");
			LogUtils.myLog("可见区域中心点"+mContentPoint.toString()+"");
			LogUtils.myLog("控件的宽度："+getWidth()+"  控件的高度:"+getHeight());
			mCurrentPoint.set(getLeft()+(getWidth()/2), getTop()+getHeight()/2);//设置当前控件的中心点坐标
			moveX=mContentPoint.x-mCurrentPoint.x;//控件向X轴偏移的距离
			moveY=mContentPoint.y-mCurrentPoint.y;
			LogUtils.myLog("moveX:"+moveX+" moveY:"+moveY);
			// Ten equal steps, ending at the full offset because vauleLength is 10; for example,
			// moveX 50 gives 5, 10, … 50.
			float[] allX=new float[vauleLength];
			float[] allY=new float[vauleLength];
			for (int i = 0; i < allX.length; i++) {
				allX[i]=moveX/10f*(i+1);
			}
			// Y steps follow the straight line to the target; for example, moveX 50 and moveY 20
			// give a slope of 0.4, so the first Y step is 2.
			for (int i = 0; i < allY.length; i++) {
				// 无水平偏移时按垂直偏移均分，避免除以0
				allY[i]=moveX==0?moveY/10f*(i+1):allX[i]*(moveY/(float)moveX);
			}
			if(!isControl_V&&!isControl_H&&isMoveAnim){//当前控件不是用于缩放时
				for (int i = 0; i < allY.length; i++) {
					int left;
					int top;
					int right;
					int bottom;
					left=mCurrentPoint.x+(int)allX[i]-getWidth()/2;
					top=mCurrentPoint.y+(int)allY[i]-getHeight()/2;
					right=mCurrentPoint.x+(int)allX[i]+getWidth()/2;
					bottom=mCurrentPoint.y+(int)allY[i]+getHeight()/2;
					// Each task carries an absolute frame measured from the centre at lift. On the
					// default serial executor, each one posts its frame and then sleeps 15 ms,
					// which spaces the ten frames apart.
					myAsyncTask = new MyAsyncTask(left, top, right, bottom);
					myAsyncTask.execute();
				}
			}
			isMoveAnim=false;
			break;
		case MotionEvent.ACTION_POINTER_UP://多点触碰
			mode = MODE.NONE;
			break;
		}
		return true;
	}

	/**
	 * 单点触摸拖动事件
	 * @param event
	 * 
	 */
	void onTouchDown(MotionEvent event) {
		mode = MODE.DRAG;
		current_x = (int) event.getRawX();// 获取触摸事件触摸位置的原始X坐标
		current_y = (int) event.getRawY();
		// 控制上下左右边界
		start_x = (int) event.getX();
		// start_y is the finger's offset below the top, so top = rawY - start_y keeps the same
		// point under the finger; for example, top 100 and raw y 300 give 200, and a move to 350
		// gives top 150.
		start_y = current_y - getTop();
	}
	
	/**
	 * 触摸距离计算
	 * @param event
	 */
	void onPointerDown(MotionEvent event) {
		// 当有两个手指按在屏幕上时，计算两指之间的距离
		if (event.getPointerCount() == 2) {
			mode = MODE.ZOOM;
			beforeLenght = getDistance(event);// 获取两点按下时的距离
		}
	}
	/**
	 * 移动事件
	 * 
	 * @param event
	 */
	public boolean isScale=false;
	void onTouchMove(MotionEvent event) { 
		if (mode == MODE.DRAG) {
			// Taken from this event first, so the frame follows the finger with no lag.
			current_x = (int) event.getRawX();
			current_y = (int) event.getRawY();
			int left = current_x - start_x; // 移动时的左边缘坐标
			int right = current_x + getWidth() - start_x;//width是图片的宽度，控件的
			int top = current_y - start_y;
			int bottom = getHeight() + current_y - start_y;
			// 限制左右边界
			if (isControl_H) {
				// Pins the view so it always covers 0..screen_W; for example, width 1200, screen
				// 720 and a computed left of -600 give right 600, so left becomes -480.
				if (left >= 0) {
					left = 0;
					right = getWidth();
				}
				if(right<=screen_W){
					LogUtils.myLog("右边越界：");
					left=screen_W-getWidth();
					right=screen_W;
				}
			}
			if(isControl_V){
				// Same pinning vertically, with the region running from upBoundaryValue to
				// screen_H + upBoundaryValue.
				if(top>=upBoundaryValue){
					LogUtils.myLog("越过上边界："+"++++"+upBoundaryValue);
					top=upBoundaryValue;
					bottom=getHeight()+upBoundaryValue;
				}
				if(bottom<=screen_H+upBoundaryValue){
					LogUtils.myLog("下边越界："+"---"+upBoundaryValue);
					top=screen_H-getHeight()+upBoundaryValue;
					bottom=screen_H+upBoundaryValue;
				}
			}
			
			// The frame moves only when some clamp applies or the view has been shrunk; otherwise
			// dragging has no effect.
			if (isControl_H||isControl_V||isScale) {
				setFrame(left, top, right, bottom);//往左右移动时候需要操作这个
			}
			
		} else if (mode == MODE.ZOOM) {// 处理缩放事件
			afterLenght = getDistance(event);// 获取两点当前的距离
			float gapLenght = afterLenght - beforeLenght;// 变化的长度

			// Changes of 5 pixels or less are ignored; for example, fingers moving from 200 to 220
			// apart apply a ratio of 1.1.
			if (Math.abs(gapLenght) > 5f) {
				scale_temp = afterLenght/ beforeLenght;// 求缩放的比例
				setScale(scale_temp);
				beforeLenght = afterLenght;
			}
		}
	}

	
	/**
	 * 获取两指之间的距离
	 * @param event
	 * @return
	 */
	float getDistance(MotionEvent event) {
		// Uses pointers 0 and 1 only.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}
	
	int vauleLength=10;
	void setScale(float temp) {
		// Each edge moves by a quarter of the size change, so the width changes by half the ratio;
		// for example, width 400 and temp 1.1 give disX 10 and a new width of 420.
		int disX = (int) (getWidth() * Math.abs(1 - temp)) / 4;
		int disY = (int) (getHeight() * Math.abs(1 - temp)) / 4;
		// The limit is checked against the width before this step, so the last growth step can
		// pass MAX_W.
		if (temp>1&&getWidth()<=MAX_W) {//放大
			current_Left = getLeft() - disX;
			current_Top = getTop() - disY;
			current_Right = getRight() + disX; 
			current_Bottom = getBottom() + disY;
			setFrame(current_Left, current_Top, current_Right, current_Bottom);
			LogUtils.myLog("放大-----upBoundaryValue:"+upBoundaryValue+"          current_Top:"+current_Top);
			// Both flags are re-derived from the new frame, so after zooming in past the screen,
			// drags start clamping.
			if(current_Top<=upBoundaryValue&&current_Bottom+upBoundaryValue>=screen_H){//超过拉动时不能上下移动
				isControl_V=true;
			}else{
				isControl_V=false;
			}
			if(current_Left<=0&&current_Right>=screen_W){
				isControl_H=true;
			}else{
				isControl_H=false;
			}

		}else if(temp<1&&getWidth()>=MIN_W){//缩小
			current_Left = getLeft() + disX;
			current_Top = getTop() + disY;
			current_Right = getRight() - disX;
			current_Bottom = getBottom() - disY;
			// Marks the view as shrunk so later drags still move it when no clamp applies.
			isScale=true;
			LogUtils.myLog("isControl_V:"+isControl_V+"    缩小-----upBoundaryValue:"+upBoundaryValue+"      current_Top:"+current_Top);
			if(isControl_H){
				// If the left edge would come inside 0 while clamped, left is pinned at 0 and
				// right pulled in by 2*disX to keep the shrink. If that exposes the right side,
				// right is pinned at screen_W and horizontal clamping ends.
				if(current_Left>=0){
					current_Left=0;
					current_Right=getRight()-disX*2;
					if(current_Right<=screen_W){
						current_Right=screen_W;
						isControl_H=false;
					}
				}
			}
			// Mirror case for the right edge, moving the left edge by 2*disX instead.
			if(isControl_H&&current_Right<=screen_W){
				current_Right=screen_W;
				current_Left=getLeft()+disX*2;
				if(current_Left>=0){
					current_Left=0;
					isControl_H=false;
				}
			}
			// Uses the height before this step's shrink.
			if( getHeight()>=screen_H){
				isControl_V=true;
			}else{
				isControl_V=false;
			}
			if(isControl_H||isControl_V){
				setFrame(current_Left, current_Top, current_Right, current_Bottom);
			}else{
				setFrame(current_Left, current_Top, current_Right, current_Bottom);
			}
			
		}
	}
	public void setRorate(Bitmap rotatebitmap,int value){
		Matrix matrix = new Matrix();
		matrix.setRotate(value);
		// Rotates by value degrees with filtering. Because setImageBitmap follows, the zoom limits
		// are recomputed from the fitted size.
		Bitmap bitmap = Bitmap.createBitmap(rotatebitmap, 0, 0,rotatebitmap.getWidth(), rotatebitmap.getHeight(),matrix, true);
		LogUtils.myLog("mShowBitmap.getWidth():"+mShowBitmap.getWidth()+" mShowBitmap.getHeight():"+mShowBitmap.getHeight());
		// The rotated bitmap is fitted into the size of the bitmap it is turned from (the one the
		// crop screen opened with), so each turn keeps the picture's size.
		setImageBitmap(BitmapHelp.getBitmap(bitmap,rotatebitmap.getWidth(), rotatebitmap.getHeight()));
		// The vertical flag is re-derived from the last frame that setScale computed.
		if(current_Top<=upBoundaryValue&&current_Bottom+upBoundaryValue>=screen_H){//超过拉动时不能上下移动
			isControl_V=true;
		}else{
			isControl_V=false;
		}
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	/**
	 * Carries one target frame for one step of the lift slide-back.
	 */
	class MyAsyncTask extends AsyncTask<Void, Integer, Void> {
		int left;
		int top;
		int right;
		int bottom;
		public MyAsyncTask(int left,int top,int right,int bottom) {
			this.left=left;
			this.top=top;
			this.right=right;
			this.bottom=bottom;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Called directly on the background thread, so it hands setFrame to the UI thread
			// through mActivity, which must be set beforehand.
			onProgressUpdate(left,top,right,bottom);
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setFrame(values[0], values[1], values[2], values[3]);
				}
			});
		}
	}
}
