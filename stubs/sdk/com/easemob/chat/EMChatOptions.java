// Stand-in for the EaseMob chat SDK options.
package com.easemob.chat;

public class EMChatOptions {
	boolean showNotificationInBackground = true;

	public void setShowNotificationInBackgroud(boolean show) {
		showNotificationInBackground = show;
	}
}
