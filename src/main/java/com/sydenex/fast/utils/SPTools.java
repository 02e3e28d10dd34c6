/*
 * Small helpers over private-mode SharedPreferences. saveSPData and getSPData store and read a
 * string under the key lineout in the preferences file named tag. setStickerGroup Java-serializes
 * an object, Base64-encodes it and stores it under the fixed key tickerGroupString in the file
 * tickerGroup. getStickerGroup reverses those steps, returning null when nothing is stored or
 * decoding fails.
 */
package com.sydenex.fast.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 保存到 sharedPreference 简单工具
 */
public class SPTools {
//	根据 lineout 保存 
	public static void saveSPData(Context context,String tag,String lineout,String s){
		SharedPreferences sp=context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed=sp.edit();
		ed.putString(lineout, s);
		// commit writes synchronously on the calling thread.
		ed.commit();
	}
		
//根据 lineout 获取保存的数据	
	public static String getSPData(Context context,String tag,String lineout){
		SharedPreferences sp=context.getSharedPreferences(tag, Context.MODE_PRIVATE);
		// A missing key returns "", the same as a stored empty string.
		String s=sp.getString(lineout,"");
		
		return s;
	}
	
	public static void setStickerGroup(Context context,Object object) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("tickerGroup", Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			// The object must be Serializable; if it is not, the resulting IOException is printed
			// and nothing is stored.
			oos.writeObject(object);
			String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("tickerGroupString",objectVal);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(baos!=null){
					baos.close();
				}
				if(oos!=null){
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	} 
	
	public static <T> T getStickerGroup(Context context,Class<T> clazz) {
		T t=null;
		SharedPreferences mSharedPreferences = context.getSharedPreferences("tickerGroup", Context.MODE_PRIVATE);
		// Without a stored value, null is returned without any decoding.
		if (mSharedPreferences.contains("tickerGroupString")) {
			ObjectInputStream ois = null;
			String objectVal = mSharedPreferences.getString("tickerGroupString", null);
			byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
			ByteArrayInputStream  bais = new ByteArrayInputStream(buffer);
			try {
				ois = new ObjectInputStream(bais);
				// The cast is unchecked, so a stored object of another type surfaces as a
				// ClassCastException only where the caller uses it.
				t=(T) ois.readObject();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if(bais!=null){
						bais.close();
					}
					if(ois!=null){
						ois.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return t;
	}
	
	
}
