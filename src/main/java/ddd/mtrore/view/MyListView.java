/*
 * A list with a pull-to-refresh header. The header is measured, hidden above the list by a
 * negative top padding equal to its height, and revealed as the finger drags down from the top.
 * Touch events drive a state machine with the states none, pull, release and refreshing, which
 * reflashViewByState turns into header padding, icon, spinner and text. Scroll callbacks supply
 * the first visible item and the scroll state, which gate when a drag may start and when release
 * becomes possible. A refresh shows the spinner and, two seconds later, resets to none.
 */
package ddd.mtrore.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelix.mengqiu.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {
	private View mHeader; // 头部view
	private int mHeaderHeight;// 头部view的高度

	public MyListView(Context context) {
		this(context, null);
	}

	public MyListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		// The header is added only through this constructor and the one-argument constructor that
		// delegates to it.
		initHeadView(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	ImageView mIdHeadviewImgHead;
	ProgressBar mIdHeadviewPbProgress;
	TextView mIdHeadviewTvContext;

	// 初始化头部view
	private void initHeadView(Context context) {
		mHeader = LayoutInflater.from(context).inflate(
				R.layout.layout_headview, null);
		mIdHeadviewImgHead = (ImageView) mHeader
				.findViewById(R.id.id_headview_img_head);
		mIdHeadviewPbProgress = (ProgressBar) mHeader
				.findViewById(R.id.id_headview_pb_progress);
		mIdHeadviewTvContext = (TextView) mHeader
				.findViewById(R.id.id_headview_tv_context);
		// The header has not been laid out yet, so it is measured by hand to learn its height
		// before it is hidden.
		measuerView(mHeader);
		mHeaderHeight = mHeader.getMeasuredHeight();
		// A top padding of minus the height pushes the whole header above the list's top edge.
		topPadding(-mHeaderHeight);
		addHeaderView(mHeader);
		// The list listens to its own scrolling to track firstVisibleItem and scrollState.
		setOnScrollListener(this);
	}

	// 测量view
	private void measuerView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// A positive fixed height is measured exactly; wrap or match is left unspecified, so the
		// header reports its natural height.
		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int tempHeight = p.height;
		int height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	private void topPadding(int topPadding) {
		mHeader.setPadding(mHeader.getLeft(), topPadding,
				mHeader.getPaddingRight(), mHeader.getPaddingBottom());
		mHeader.invalidate();
	}

	/**
	 * Last scroll state from the listener; a pull only becomes release while the finger is
	 * actively scrolling the list.
	 */
	int scrollState;
	/**
	 * Current refresh state, one of the four constants below; it starts at NONE.
	 */
	int state;
	final int NONE = 0;
	final int PULL = 1;// 还未达到刷新时的状态
	final int RELESE = 2;// 释放就可以刷新
	final int REFLASHING = 3;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.e("onScrollStateChanged", "scrollState：" + scrollState);
		this.scrollState = scrollState;
	}

	int firstVisibleItem;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;// 第一条可见的item
	}

	boolean isRemark;
	int startY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A drag is remembered only if it starts while the first row, the header, is visible.
			// The raw screen Y is used so that later moves compare in the same coordinates.
			if (firstVisibleItem == 0) {
				// 第一个条目可见
				isRemark = true;
				startY = (int) ev.getRawY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			onMove(ev);
			break;
		case MotionEvent.ACTION_UP:
			// 松开就刷新
			Log.e("UPa", "startY:" + startY + " upYL" + ev.getRawY());
			if (state == RELESE) {
				state = REFLASHING;
				reflashViewByState();
				// After 2000 ms the state returns to NONE and the header is hidden again.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						reflashComplete();
					}
				}, 2000);
			} else if (state == PULL) {
				state = NONE;
				reflashViewByState();
				isRemark = false;
			}

			break;
		}
		// The event is always passed on, so the list keeps its normal touch handling while the
		// header is pulled.
		return super.onTouchEvent(ev);
	}

	private void reflashComplete() {
		state = NONE;
		reflashViewByState();
		isRemark = false;
	}

	//确认刷新或者取消刷新
	private void onMove(MotionEvent ev) {
		if (!isRemark) {
			return;
		}
		int tempY = (int) ev.getRawY();
		// With a header height of 100, a finger moved 130 pixels down gives mSpace 130 and a top
		// padding of 30. At 150 or more, which is the height plus 50, a pull becomes release.
		mSpace = tempY - startY;
		int topPadding = mSpace - mHeaderHeight;
		Log.e("space", "space:" + mSpace);
		switch (state) {
		case RELESE:
			topPadding(topPadding);
			
			// Dragging back under the height + 50 threshold returns the state to pull.
			if (mSpace < mHeaderHeight + 50) {
				Log.e("RELESE", " state = PULL" + mSpace);
				state = PULL;
				reflashViewByState();
			} else if (mSpace <= 0) {
				state = NONE;
				reflashViewByState();
				isRemark = false;
			}
			Log.e("nowState", "scrollState:" + scrollState);
			break;

		case PULL:
			topPadding(topPadding);
			if (mSpace >= mHeaderHeight + 50&&scrollState == SCROLL_STATE_TOUCH_SCROLL) {

				state = RELESE;
				reflashViewByState();
			}
			break;
		case NONE:
			// The header starts following the finger only once it has moved downward from the
			// start point.
			if (mSpace > 0) {

				state = PULL;
				reflashViewByState();
				topPadding(topPadding);
			}
			break;
		}

	}

	private int mSpace;

	private void reflashViewByState() {
		switch (state) {
		case NONE:
			// Restoring the negative padding hides the header; the icon, spinner and text keep
			// their last values.
			topPadding(-mHeaderHeight);
			break;
		case PULL:
			mIdHeadviewImgHead.setVisibility(VISIBLE);
			mIdHeadviewPbProgress.setVisibility(INVISIBLE);
			mIdHeadviewTvContext.setText("下拉可以刷新");
			break;
		case RELESE:
			mIdHeadviewImgHead.setVisibility(VISIBLE);
			mIdHeadviewPbProgress.setVisibility(INVISIBLE);
			mIdHeadviewTvContext.setText("松开可以刷新");
			break;
		case REFLASHING:
			// A fixed 20-pixel top padding keeps the header fully visible while it is refreshing.
			topPadding(20);
			mIdHeadviewImgHead.setVisibility(INVISIBLE);
			mIdHeadviewPbProgress.setVisibility(VISIBLE);
			mIdHeadviewTvContext.setText("正在刷新。。。");
			break;
		}

	}

	Handler mHandler = new Handler();

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The second call replaces the first measurement with an AT_MOST height of
		// Integer.MAX_VALUE >> 2, so the list reports a height that fits all its rows. The shift
		// keeps the value within a MeasureSpec's size bits.
		super.onMeasure(
				widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
						MeasureSpec.AT_MOST));
	}
}
