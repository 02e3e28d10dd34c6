/*
 * Lazily creates one process-wide WeChat API handle, registers the app on it once, and returns the
 * same handle on later calls.
 */
package com.mibelix.mengqiu.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXInstance {

    private static IWXAPI iwxapi;

    /**
     * 获取微信API
     */
    public static IWXAPI getInstance(Context context) {
        if (iwxapi == null) {
            // The application context keeps the cached handle from holding on to a caller's
            // activity.
            iwxapi = WXAPIFactory.createWXAPI(context.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return iwxapi;
    }
}
