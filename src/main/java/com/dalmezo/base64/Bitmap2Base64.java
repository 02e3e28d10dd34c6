/*
 * Compresses a bitmap to JPEG at quality 30 and returns those bytes as base64 text, or null when
 * the bitmap is null.
 */
package com.dalmezo.base64;

import android.graphics.Bitmap;
import com.sydenex.base64.BASE64Encoder;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap 转 base64（JPEG，质量 30）
 */
public class Bitmap2Base64 {

	public static String ToBase64(Bitmap bitmap){
		String encode =null;
		if (bitmap == null) {
			return null;
		}else {
			// 1024 is only the starting capacity; the stream grows to fit the whole JPEG.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
			byte[] bArray = bos.toByteArray();
			encode = new BASE64Encoder().encode(bArray);
		}
		return encode;
	}
}
