/*
 * Runs once per process at application start: it sets up the network request library, the local
 * database, analytics and an asynchronous SDK init, then returns unless the current process name
 * matches a fixed package name. Only in that process does it start chat, image loading and cloud
 * services and send a device-ID login request. On success the login callback stores the user in a
 * static field, saves the session ID and then sends a second request for sticker groups.
 */
package ddd.mtrore.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.alibaba.sdk.android.AlibabaSDK;
import com.baidu.frontia.FrontiaApplication;
import com.sydenex.volley.MyVolley;
import com.easemob.chat.EMChat;
import com.mibelix.mengqiu.gson.model.GsonUserModel;
import com.mibelix.mengqiu.protocol.LoginByUDIDProtocol;
import com.mibelix.mengqiu.protocol.getStickerGroupProtocol;
import com.mibelix.network.MyNetWork;
import com.mibelix.tools.PhoneTools;
import com.mibelix.tools.Tools;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.List;

public class MyApp extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Sets up the request library before the database and SDK calls below.
		init();
		ActiveAndroid.initialize(this); //数据库初始化
		//友盟统计
        MobclickAgent.openActivityDurationTrack(false);
        //阿里百川 sdk
        AlibabaSDK.asyncInit(this, new InitResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
		
        //配置环信
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 只在包名对应的主进程中初始化以下SDK，其他进程直接返回

        if (processAppName == null ||!processAppName.equalsIgnoreCase("com.mibelix.mengqiu")) {
        	Log.e("TAG", "enter the service process!");
			return;
		}
        Log.e("MyApp", "+++++++++onCreate");
        EMChat.getInstance().init(getApplicationContext());
        // 关闭sdk的调试日志
        EMChat.getInstance().setDebugMode(false);
        Fresco.initialize(getApplicationContext());
        //百度云
        FrontiaApplication.initFrontiaApplication(getApplicationContext());
        // 相机部分：按设备ID登录，记下用户和会话，再取贴纸分组
        LoginByUDIDProtocol login = new LoginByUDIDProtocol().setOnLoginByUDIDListener(new LoginByUDIDProtocol.LoginByUDIDProtocolListener() {
            public void getLoginSuccess(GsonUserModel user) {
                // The sticker-group request is sent only after the user and session ID are stored,
                // so it runs once per successful login.
                Tools.user_model = user;
                utils.SPTools.setUDIDSession(MyApp.this, user.getSession_id());
                new MyNetWork().send(new getStickerGroupProtocol(MyApp.this), MyNetWork.POST);
            }
            public void getLoginError(String msg) {
            }
        });
        // Concatenating with an empty string turns whatever the ID getter returns into a String,
        // and a null becomes the text null.
        login.setUdid("" + PhoneTools.getDriviceID(this));
        login.setDevice_type("Android");
        login.setApp_version(PhoneTools.getPhoneAppVersionName(this));
        login.setOs_version(PhoneTools.getSystemVersion(this));
        login.setDevice_name(PhoneTools.getPhoneModel(this));
        login.setUser_city("");
        // Sent only after every field is set; the response comes back through the listener above.
        new MyNetWork().send(login, MyNetWork.POST);
	}
	//环信
	private String getAppName(int pID) {
		// Scans the running processes for the one whose PID matches and returns its process name,
		// or null if none matches. An entry whose label lookup throws is skipped, because the
		// exception is caught before processName is set.
		String processName = null;
		ActivityManager am = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = this.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i
					.next());
			try {
				if (info.pid == pID) {
					pm.getApplicationLabel(pm
							.getApplicationInfo(info.processName,
									PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}
	
	/**
	 * Called at the top of onCreate, before the process check, so it runs in every process.
	 */
	private void init(){
		//初始化 网路请求库
		MyVolley.init(getApplicationContext()); 
	}
	
}
