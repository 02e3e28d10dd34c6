// Stand-in for the Alibaba (Taobao) SDK: init succeeds; item page and cart open nothing and every trade answers unpaid.
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.Context;

import com.alibaba.sdk.android.trade.CartService;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.taobao.tae.sdk.callback.InitResultCallback;
import com.taobao.tae.sdk.webview.TaeWebViewUiSettings;

import java.util.Map;

public class AlibabaSDK {
	private static final Object SERVICE = new Trade();

	public static void asyncInit(Context context, InitResultCallback callback) {
		// This stub calls onSuccess at once, on the caller's thread and before asyncInit returns,
		// whereas the real SDK reports its init result later.
		callback.onSuccess();
	}

	public static <T> T getService(Class<T> type) {
		return type.cast(SERVICE);
	}

	private static class Trade implements CartService, ItemService {
		public void showCart(Activity activity, TradeProcessCallback callback) {
			callback.onFailure(-1, "未支付");
		}

		public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback, TaeWebViewUiSettings settings,
				String openItemId, int itemType, Map<String, String> exParams, TaokeParams taokeParams) {
			callback.onFailure(-1, "未支付");
		}
	}
}
