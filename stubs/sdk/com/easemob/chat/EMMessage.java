// Stand-in for the EaseMob chat SDK message.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {
	public enum Type { TXT, IMAGE, VOICE }
	public enum Direct { SEND, RECEIVE }
	public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

	public Direct direct;
	public Status status = Status.CREATE;
	private final Type type;
	private final String msgId = UUID.randomUUID().toString();
	private MessageBody body;
	String from, to;

	private EMMessage(Type type) {
		this.type = type;
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage m = new EMMessage(type);
		m.direct = Direct.SEND;
		return m;
	}

	public void setReceipt(String username) {
		to = username;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public Type getType() {
		return type;
	}

	public String getMsgId() {
		return msgId;
	}
}
