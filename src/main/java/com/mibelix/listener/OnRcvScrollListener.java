/*
 * Calls onBottom when scrolling stops with the last adapter item in view; subclasses override the
 * empty onBottom.
 */
package com.mibelix.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView 停下且最后一项可见时回调 onBottom
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener implements OnBottomListener {

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		// The layout manager must be a LinearLayoutManager or the cast throws. With no items, the
		// last visible position is RecyclerView.NO_POSITION (-1), which equals 0 - 1, so onBottom
		// fires then too.
		LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
		if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.findLastVisibleItemPosition() == lm.getItemCount() - 1) onBottom();
	}

	@Override
	public void onBottom() {
	}
}
