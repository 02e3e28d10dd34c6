// Stand-in for the Baidu Frontia cloud SDK: no Baidu cloud service is used, so init has nothing to set up.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {
	public static void initFrontiaApplication(Context context) {
	}
}
