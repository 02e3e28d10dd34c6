// Stand-in for the Weibo SDK factory: requests are accepted and kept in lastReq; nothing is shared.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
	public static SendMultiMessageToWeiboRequest lastReq;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return true;
			}

			public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
				lastReq = request;
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode"))
					return false;
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("_weibo_resp_errcode", 0);
				handler.onResponse(response);
				return true;
			}
		};
	}
}
