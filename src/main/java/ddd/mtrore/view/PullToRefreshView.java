/*
 * Vertical LinearLayout that adds a 60dp text header as child 0, hidden above the top by a
 * negative top margin of its own height, and expects the scrolling content as child 1.
 * onInterceptTouchEvent claims a downward drag once that content is at its top, and onTouchEvent
 * then moves the header margin by half the finger travel. Releasing with the header fully in view
 * sets mRefreshing, pins the header at 0 and calls the listener; both handlers ignore input until
 * onHeaderRefreshComplete clears the flag and hides the header.
 */
package ddd.mtrore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住列表的下拉刷新布局：列表在顶部时下拉出现头部，拉过头部高度后松开即回调 onHeaderRefresh
 */
public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface onScrollMoveListener {
        //返回 true 时松手不回弹
        boolean showmove(boolean ismove);
    }

    private OnHeaderRefreshListener mHeaderListener;
    private onScrollMoveListener mMoveListener;
    private TextView mHeader;
    private int mHeaderHeight;
    private int mTouchSlop;
    private int mLastY;
    private boolean mRefreshing;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText("下拉可以刷新");
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        lp.topMargin = -mHeaderHeight;
        addView(mHeader, 0, lp);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        mHeaderListener = listener;
    }

    public void setOnScrollMoveListener(onScrollMoveListener listener) {
        mMoveListener = listener;
    }

    public void setEnablePullLoadMoreDataStatus(boolean enable) {
        //没有底部上拉加载，调用方都只是关掉它
    }

    /**
     * Callers must invoke this when their refresh work ends, or the view keeps ignoring touches
     * with the header pinned.
     */
    public void onHeaderRefreshComplete() {
        mRefreshing = false;
        mHeader.setText("下拉可以刷新");
        setHeaderTop(-mHeaderHeight);
    }

    private int getHeaderTop() {
        return ((LayoutParams) mHeader.getLayoutParams()).topMargin;
    }

    private void setHeaderTop(int top) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        lp.topMargin = top;
        mHeader.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!isEnabled() || mRefreshing) return false;
        int y = (int) e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            mLastY = y;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && y - mLastY > mTouchSlop && !getChildAt(1).canScrollVertically(-1)) {
            mLastY = y;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!isEnabled() || mRefreshing) return false;
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                // The margin has a floor of -mHeaderHeight and no ceiling; at density 2 the header
                // is 120px, so from -120 a 40px drag gives -100.
                int top = Math.max(-mHeaderHeight, getHeaderTop() + (y - mLastY) / 2);
                mLastY = y;
                setHeaderTop(top);
                mHeader.setText(top >= 0 ? "松开可以刷新" : "下拉可以刷新");
                if (mMoveListener != null) mMoveListener.showmove(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A move listener returning true leaves the header where it is, with no refresh
                // and no snap-back.
                if (mMoveListener != null && mMoveListener.showmove(false)) return true;
                if (getHeaderTop() >= 0) {
                    mRefreshing = true;
                    mHeader.setText("正在刷新...");
                    setHeaderTop(0);
                    if (mHeaderListener != null) mHeaderListener.onHeaderRefresh(this);
                } else {
                    setHeaderTop(-mHeaderHeight);
                }
                return true;
        }
        return false;
    }
}
