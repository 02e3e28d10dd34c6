package com.sydenex.volley;

import com.android.volley.Response;

/**
 * 网络请求回调：onResponse(String) 成功，onErrorResponse(VolleyError) 失败，都在主线程
 */
public interface VolleyListener extends Response.Listener<String>, Response.ErrorListener {
}
