// Stand-in for the Alibaba (Taobao) SDK affiliate (Taoke) parameters.
package com.alibaba.sdk.android.trade.model;

public class TaokeParams {
	public String pid;
	public String unionId;
}
