// Stand-in for the Alibaba (Taobao) SDK trade result.
package com.alibaba.sdk.android.trade.model;

import java.util.List;

public class TradeResult {
	public List<Long> paySuccessOrders;
}
