// Stand-in for the EaseMob chat SDK file body (base of image and voice bodies).
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
	private final String localUrl;

	FileMessageBody(File file) {
		localUrl = file.getAbsolutePath();
	}

	public String getLocalUrl() {
		return localUrl;
	}
}
