/*
 * Logged in means SPTools returns a stored LoginUser rather than null.
 */
package utils;

import android.content.Context;

import model.loginbythirdway.LoginUser;

public class LoginUtirls {

	public static boolean isLogin(Context context) {
		return SPTools.getLoginUser(context, LoginUser.class) != null;
	}
}
