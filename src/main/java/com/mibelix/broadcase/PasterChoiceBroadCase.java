/*
 * Unpacks a sticker-choice broadcast and passes it to the listener in two calls. The first call
 * carries the "position" int, which is 0 if absent. The second carries the "imgpath" byte array
 * and the "tickerId" string, and either is null when it was not sent.
 */
package com.mibelix.broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PasterChoiceBroadCase extends BroadcastReceiver {
	onPasterChooseResultListener listener;
	public void setonPasterChooseResultListener(onPasterChooseResultListener listener){
		this.listener=listener;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		int position=intent.getIntExtra("position",0);
		String tickerId=intent.getStringExtra("tickerId");
		byte[] img= intent.getByteArrayExtra("imgpath");
		if(intent!=null){
			listener.getResult(position);
			listener.getImgByteData(img,tickerId);
		}
	}
	public interface onPasterChooseResultListener{
		void getResult(int i);
		void getImgByteData(byte[] bytes,String tickerId);
	}


}
