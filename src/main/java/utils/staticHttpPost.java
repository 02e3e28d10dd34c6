/*
 * Posts a payment result as a map of fields, together with the current user session id, to the
 * orderPaySuccess endpoint, and only logs the reply or error; nothing is returned to the caller or
 * retried.
 */
package utils;

import android.content.Context;

import com.android.volley.VolleyError;
import com.mibelix.tools.LogUtils;
import com.sydenex.fast.utils.FastHTTPUtils;
import com.sydenex.volley.VolleyListener;

import java.util.HashMap;
import java.util.Map;

public class staticHttpPost {

	public static void orderPaySuccess(Context context, String id, String type, String status, String msg) {
		Map<String, String> map = new HashMap<>();
		// The session comes from com.mibelix.tools.SPTools, not from the utils SPTools in this
		// package.
		map.put("session_id", com.mibelix.tools.SPTools.getUserSession_id(context));
		map.put("id", id);
		map.put("type", type);
		map.put("status", status);
		map.put("msg", msg);
		FastHTTPUtils.httpPost("https://api.example/?mod=Order&act=orderPaySuccess", map, new VolleyListener() {
			@Override
			public void onResponse(String response) {
				LogUtils.myLog("orderPaySuccess:" + response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.myLog("orderPaySuccess:" + error);
			}
		});
	}
}
