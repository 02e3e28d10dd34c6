// Stand-in for the EaseMob chat SDK manager: login, conversations and sending kept in memory.
package com.easemob.chat;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();
	private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
	private final List<EMConnectionListener> listeners = new ArrayList<EMConnectionListener>();
	private final EMChatOptions options = new EMChatOptions();
	private String user;

	public static EMChatManager getInstance() {
		return instance;
	}

	/**
	 * Unlike EaseMob, no server checks the account: any non-empty name and password pass, and the
	 * callback runs at once.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(-1, "invalid user name or password");
			return;
		}
		user = username;
		log("login " + username);
		for (EMConnectionListener l : listeners)
			l.onConnected();
		callback.onSuccess();
	}

	public String getCurrentUser() {
		return user;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		listeners.add(listener);
	}

	/** Reloads every conversation as from storage: only its latest message stays in memory. */
	public synchronized void loadAllConversations() {
		for (EMConversation c : conversations.values())
			c.reload();
	}

	public synchronized EMConversation getConversation(String username) {
		EMConversation c = conversations.get(username);
		if (c == null)
			conversations.put(username, c = new EMConversation());
		return c;
	}

	public synchronized EMMessage getMessage(String msgId) {
		for (EMConversation c : conversations.values()) {
			EMMessage m = c.find(msgId);
			if (m != null)
				return m;
		}
		return null;
	}

	/**
	 * Nothing is sent, unlike EaseMob: the message is marked SUCCESS before this returns.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		message.status = EMMessage.Status.INPROGRESS;
		if (user == null) {
			message.status = EMMessage.Status.FAIL;
			callback.onError(-1, "not logged in");
			return;
		}
		message.from = user;
		log("send " + message.getMsgId() + " to " + message.to);
		message.status = EMMessage.Status.SUCCESS;
		callback.onSuccess();
	}

	public String getNewMessageBroadcastAction() {
		return "easemob.newmsg";
	}

	public EMChatOptions getChatOptions() {
		return options;
	}

	private void log(String s) {
		if (EMChat.getInstance().debugMode)
			Log.d("EMChatManager", s);
	}
}
