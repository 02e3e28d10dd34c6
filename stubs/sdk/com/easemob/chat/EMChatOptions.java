// Stand-in for the EaseMob chat SDK options: no notifications are shown here, so the switch changes nothing.
package com.easemob.chat;

public class EMChatOptions {
	public void setShowNotificationInBackgroud(boolean show) {
	}
}
