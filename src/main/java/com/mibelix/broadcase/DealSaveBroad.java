/*
 * Passes the boolean "dealsave" extra of each received broadcast to the listener set through
 * setOnDealSaveListener, reporting false when the extra is absent. The setter returns the
 * receiver, so it can be chained.
 */
package com.mibelix.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DealSaveBroad extends BroadcastReceiver {
	public DealSaveBroad(){  }
	onDealSaveListener mlistener;
	public DealSaveBroad setOnDealSaveListener(onDealSaveListener listener){
		this.mlistener=listener;
		return this;
	}
	public interface onDealSaveListener{
		 void getDealSaveState(boolean saveState);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean saveState = intent.getBooleanExtra("dealsave",false);
		mlistener.getDealSaveState(saveState);
	}
}
