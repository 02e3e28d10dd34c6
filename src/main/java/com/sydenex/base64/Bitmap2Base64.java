/*
 * Compresses a bitmap to JPEG at quality 30 and returns it as Base64 text, or null for a null
 * bitmap.
 */
package com.sydenex.base64;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Bitmap2Base64 {
	
	
	/**将bitmap 转base64字符串*/
	public static String ToBase64(Bitmap map){
		if(map==null){return null;}
		
		ByteArrayOutputStream ostream=new ByteArrayOutputStream(1024);
		byte[] byteArray=null;
		// Quality 30 on the 0–100 scale gives shorter output.
		map.compress(Bitmap.CompressFormat.JPEG, 30, ostream);
		
		byteArray=ostream.toByteArray();
		return new BASE64Encoder().encode(byteArray);
		
	}

}
