// Stand-in for the EaseMob chat SDK conversation: the whole history plus the page of it held in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final List<EMMessage> history = new ArrayList<EMMessage>();
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public synchronized List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized int getAllMsgCount() {
		return history.size();
	}

	public synchronized EMMessage getMessage(int position) {
		return messages.get(position);
	}

	public synchronized void addMessage(EMMessage message) {
		if (history.contains(message))
			return;
		history.add(message);
		messages.add(message);
	}

	/** Puts up to pageSize messages older than startMsgId (null: older than those in memory) in front of the memory page and returns them. */
	public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
		int end = startMsgId == null ? history.size() - messages.size() : history.indexOf(find(startMsgId));
		List<EMMessage> page = new ArrayList<EMMessage>(history.subList(Math.max(0, end - pageSize), Math.max(0, end)));
		messages.addAll(0, page);
		return page;
	}

	/** Nothing is received here, so no message is ever unread. */
	public void resetUnreadMsgCount() {
	}

	synchronized void reload() {
		messages.clear();
		if (!history.isEmpty())
			messages.add(history.get(history.size() - 1));
	}

	synchronized EMMessage find(String msgId) {
		for (EMMessage m : history)
			if (m.getMsgId().equals(msgId))
				return m;
		return null;
	}
}
