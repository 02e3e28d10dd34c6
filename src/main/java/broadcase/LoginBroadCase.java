/*
 * Hands the LoginUser stored under the "userinfo" extra (the key LoginActivity fills after a
 * successful login) to the listener. onReceive has no null check, so the listener must be set
 * before any broadcast can arrive.
 */
package broadcase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import model.loginbythirdway.LoginUser;

public class LoginBroadCase extends BroadcastReceiver {
	onLoginBroadCaseListener listener;

	public void setOnBroadCaseReusltListener(onLoginBroadCaseListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listener.getResult((LoginUser) intent.getSerializableExtra("userinfo"));
	}

	public interface onLoginBroadCaseListener {
		void getResult(LoginUser user);
	}
}
