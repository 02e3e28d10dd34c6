package utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import model.loginbythirdway.LoginUser;
import model.loginbyudid.LoginByUDID;

public class SPTools {

	public static void setLoginUser(Context context, LoginUser user) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(user);
			oos.close();
			context.getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit()
					.putString("user", Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)).commit();
			setSession(context, user.getSessionId());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static <T> T getLoginUser(Context context, Class<T> clazz) {
		String objectVal = context.getSharedPreferences("loginuser", Context.MODE_PRIVATE).getString("user", null);
		if (objectVal == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(objectVal, Base64.DEFAULT)));
			T t = clazz.cast(ois.readObject());
			ois.close();
			return t;
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static void cleanLoginUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences("loginuser", Context.MODE_PRIVATE);
		sp.edit().remove("user").commit();
		setSession(context, sp.getString("udid_session_id", ""));
	}

	public static void setLoginByUDID(Context context, LoginByUDID udid) {
		setUDIDSession(context, udid.getData().getSessionId());
	}

	//设备登录的会话：没有登录用户时作为当前会话
	public static void setUDIDSession(Context context, String session) {
		context.getSharedPreferences("loginuser", Context.MODE_PRIVATE).edit().putString("udid_session_id", session).commit();
		if (getLoginUser(context, LoginUser.class) == null) {
			setSession(context, session);
		}
	}

	private static void setSession(Context context, String session) {
		context.getSharedPreferences("usermodel", Context.MODE_PRIVATE).edit().putString("session_id", session).commit();
	}
}
