/*
 * Receives WeChat callbacks through the Umeng WXCallbackActivity base class; the onCreate override
 * only delegates to the superclass.
 */
package com.mibelix.mengqiu.wxapi;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);

	}

}
