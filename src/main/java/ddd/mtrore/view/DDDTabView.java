/*
 * Builds a horizontal bar of four radio-style tabs whose labels and backgrounds come from parallel
 * arrays, sized from styled attributes and the screen width. Each tab stores its index as its tag.
 * A click recolors every tab, giving the clicked one the selected color list and the rest the
 * default one, and then reports the index to the listener. The first tab starts checked and
 * colored as selected.
 */
package ddd.mtrore.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sydenex.utils.ValueTools;
import com.mibelix.mengqiu.R;

import java.util.ArrayList;

public class DDDTabView extends LinearLayout {
	
	//监听器
	onRadioChoiceListener mlistener;
	
	/**
	 * Receives the zero-based index of the tapped tab, 0 to 3 for the four labels.
	 */
	public interface onRadioChoiceListener {
		
		public void choicePosition(int position);
		
	}
	
	public void setOnRadioChoiceListener(onRadioChoiceListener listener)
	{
		// Optional; clicks made before a listener is set only change the text colors.
		this.mlistener = listener;
	}
	
	//四个tabBar按钮
	private RadioButton tabButton1;
	private RadioButton tabButton2;
	private RadioButton tabButton3;
	private RadioButton tabButton4;
	//四个tabBar按钮上的文字
	String [] tabTexts=new String[]{"特卖","分类","专题","铲屎君"};
	
	//四个Button对应的background bitmap
	int[] btnBg=new int[]{R.drawable.btn_home,R.drawable.btn_category,R.drawable.btn_topics,R.drawable.btn_profile};
	//四个按钮集合
	ArrayList<RadioButton> btnList=new ArrayList<RadioButton>();
	
	private LinearLayout.LayoutParams params;
	//tab背景图片
	private Drawable mBgColor;
	//文字字体大小
	private int titleTextSize;
	//tab颜色
	private int titleColor;
	//tabbar view 高度
	private int viewHeight;
	//按钮组
	private RadioGroup mRadioGroup;

	public DDDTabView(Context context) {
		this(context,null);
	}

	public DDDTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The view has not been laid out yet, so this width is still zero and is only logged.
		int width = getWidth();
		Log.e("", "width:"+width);
		
		
		// Text size defaults to 18sp, height to 0.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.DDDTabBar);
		// 获取文字大小
		titleTextSize = (int) ta.getDimension(R.styleable.DDDTabBar_tabTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		// 获取文字颜色
		titleColor = ta.getColor(R.styleable.DDDTabBar_tabTextColor,0x0000);
		// 获取背景
		mBgColor = ta.getDrawable(R.styleable.DDDTabBar_tabBackground);
		
		// A missing tabHeight attribute yields 0, which becomes the height of every tab below.
		viewHeight = (int)ta.getDimension(R.styleable.DDDTabBar_tabHeight, 0);
		
		// Recycled once all four attributes are read; the array must not be used after this.
		ta.recycle();
		
		mRadioGroup = new RadioGroup(context);
		
		tabButton1 = new RadioButton(context);
		tabButton2 = new RadioButton(context);
		tabButton3 = new RadioButton(context);
		tabButton4 = new RadioButton(context);
		
		btnList.add(tabButton1);
		btnList.add(tabButton2);
		btnList.add(tabButton3);
		btnList.add(tabButton4);
		
		// 获取整个屏幕的宽度
		int screenWidth=ValueTools.getScreenWidth(context);
		
		
		// One LayoutParams instance is shared by all four buttons.
		params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		// Each tab gets an equal share of the full screen width, not of this view's width; on a
		// 1080-pixel screen each of the four tabs is 270 pixels wide.
		params.width=screenWidth/tabTexts.length;
		params.height=viewHeight;
		// btnList, tabTexts and btnBg are indexed together, so they must keep the same length.
		for (int i=0;i<btnList.size();i++) {
			
			RadioButton radioButton=btnList.get(i);
			radioButton.setText(tabTexts[i]);
			
			//按钮字体大小设置
			radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			
			radioButton.setButtonDrawable(getResources()
					.getDrawable(android.R.color.transparent));//去掉radioButton前面的小圆
			
			
			//设置按钮颜色
			ColorStateList csl = getResources().getColorStateList(com.sydenex.ddd.R.color.color_main_tabbar_text_default);
			// Every tab first gets the default color list, and the first tab is switched to the
			// selected list below.
			radioButton.setTextColor(csl);
			//设置按钮背景
			radioButton.setBackgroundResource(btnBg[i]);
			radioButton.setGravity(Gravity.CENTER);
			mRadioGroup.addView(radioButton,params);
			
			
			if(i==0){
				radioButton.setChecked(true);//初始化的时候，设置第一个tab为选中
				ColorStateList csl2 = getResources().getColorStateList(com.sydenex.ddd.R.color.color_main_tabbar_text_select);
				radioButton.setTextColor(csl2);
			}

			radioButton.setTag(i);//设置position，便于监听里面识别
			radioButton.setOnClickListener(new OnClickListener() {
							
				@Override
				public void onClick(View v) {
					// The tag set above is an Integer, so the cast recovers the tab index; the
					// recoloring goes by this index, not by the RadioGroup's checked state.
					int position = (Integer)v.getTag();//获取position
					
					for (int i = 0; i < btnList.size(); i++) {
						RadioButton button = btnList.get(i);
						if (position == i) {
							ColorStateList csl2 = getResources().getColorStateList(com.sydenex.ddd.R.color.color_main_tabbar_text_select);
							button.setTextColor(csl2);
						} else { 
							ColorStateList csl = getResources().getColorStateList(com.sydenex.ddd.R.color.color_main_tabbar_text_default);
							button.setTextColor(csl);
						}
					}
					// Requests a redraw after the recoloring and before the listener runs.
					invalidate();
					if(mlistener != null){
						mlistener.choicePosition(position);//调用监听
					}
				}
			});
		}
		
		mRadioGroup.setOrientation(HORIZONTAL);// 按钮组方向 水平
		// The group is the only child of this layout, and the tabs sit inside it.
		addView(mRadioGroup);

		
		setOrientation(HORIZONTAL);// 布局方向 水平
		invalidate();//刷新view.强制重绘 
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
