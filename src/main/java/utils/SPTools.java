/*
 * Keeps the signed-in user as JSON plus two session ids: the device session under
 * loginuser/udid_session_id and the active one under usermodel/session_id. Saving a user makes its
 * session active; clearing the user falls back to the stored device session, and a new device
 * session becomes active only while getLoginUser returns null.
 */
package utils;

import android.content.Context;

import com.dalmezo.gson.GsonTools;
import com.google.gson.Gson;

import model.loginbythirdway.LoginUser;
import model.loginbyudid.LoginByUDID;

import static com.sydenex.fast.utils.SPTools.getSPData;
import static com.sydenex.fast.utils.SPTools.saveSPData;

public class SPTools {

	public static void setLoginUser(Context context, LoginUser user) {
		saveSPData(context, "loginuser", "user", new Gson().toJson(user));
		setSession(context, user.getSessionId());
	}

	public static <T> T getLoginUser(Context context, Class<T> clazz) {
		return GsonTools.GsonResolve(getSPData(context, "loginuser", "user"), clazz);
	}

	public static void cleanLoginUser(Context context) {
		// Overwrites the user entry with an empty string instead of removing the key.
		saveSPData(context, "loginuser", "user", "");
		setSession(context, getSPData(context, "loginuser", "udid_session_id"));
	}

	public static void setLoginByUDID(Context context, LoginByUDID udid) {
		setUDIDSession(context, udid.getData().getSessionId());
	}

	//设备登录的会话：没有登录用户时作为当前会话
	public static void setUDIDSession(Context context, String session) {
		saveSPData(context, "loginuser", "udid_session_id", session);
		if (getLoginUser(context, LoginUser.class) == null) {
			setSession(context, session);
		}
	}

	private static void setSession(Context context, String session) {
		saveSPData(context, "usermodel", "session_id", session);
	}
}
