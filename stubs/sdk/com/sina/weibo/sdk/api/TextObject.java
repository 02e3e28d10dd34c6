// Stand-in for the Weibo SDK text object.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
