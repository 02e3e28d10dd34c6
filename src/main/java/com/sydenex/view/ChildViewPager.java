/*
 * A ViewPager that tells a listener when a touch sequence starts or ends: true while a finger is
 * down, false on up or cancel. It checks every dispatched event before normal handling. It calls
 * back only when the state changes, so a run of move events produces one call.
 */
package com.sydenex.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在列表里的 ViewPager：拖动时告知 true，松手时告知 false
 */
public class ChildViewPager extends ViewPager {

    public interface shouldRefreshListener {
        void getShould(boolean should);
    }

    private shouldRefreshListener mListener;
    private boolean mDragging;

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShouldReFreshListener(shouldRefreshListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        boolean dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (dragging != mDragging) {
            mDragging = dragging;
            if (mListener != null) mListener.getShould(dragging);
        }
        return super.dispatchTouchEvent(ev);
    }
}
