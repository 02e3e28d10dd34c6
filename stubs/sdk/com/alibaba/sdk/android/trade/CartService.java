// Stand-in for the Alibaba (Taobao) SDK cart service.
package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;

public interface CartService {
	void showCart(Activity activity, TradeProcessCallback callback);
}
