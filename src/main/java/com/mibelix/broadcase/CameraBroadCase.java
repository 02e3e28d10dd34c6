/*
 * Receives a broadcast carrying a boolean "saveover" extra, logs it and passes it to the
 * registered listener, reporting false when the extra is absent. The listener must be set before
 * any broadcast arrives.
 */
package com.mibelix.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CameraBroadCase extends BroadcastReceiver {
	onBroadCaseResultListener listener;
	public void setOnBroadCaseReusltListener(onBroadCaseResultListener listener){
		this.listener=listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean saveover=intent.getBooleanExtra("saveover", false);
		Log.e("Camera广播接收者", "CameraBroadCase----接收数据："+saveover);
		if(intent!=null){
			listener.getResult(saveover);
		}
	}

	public interface onBroadCaseResultListener{
		void getResult(boolean b);
	}

}
