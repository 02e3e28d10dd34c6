// Stand-in for the EaseMob chat SDK entry point: keeps the app context and the debug-log switch.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat instance = new EMChat();
	private Context appContext;
	boolean debugMode;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public Context getAppContext() {
		return appContext;
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}
}
