// Stand-in for the Weibo SDK image object.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
	public String actionUrl;
	public String title;
	public byte[] thumbData;
	public byte[] imageData;

	public void setThumbImage(Bitmap bitmap) {
		thumbData = bytes(bitmap);
	}

	public void setImageObject(Bitmap bitmap) {
		imageData = bytes(bitmap);
	}

	private static byte[] bytes(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
