/*
 * Queues a form-encoded POST on the shared Volley queue, with one listener handling both success
 * and error. MyVolley.init must run first, or the queue is null.
 */
package com.sydenex.fast.utils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sydenex.volley.MyVolley;
import com.sydenex.volley.VolleyListener;

import java.util.Map;

/**
 * 表单 POST 请求，结果在主线程回调给 VolleyListener
 */
public class FastHTTPUtils {

    public static void httpPost(String url, final Map<String, String> params, VolleyListener listener) {
        MyVolley.getRequestQueue().add(new StringRequest(Request.Method.POST, url, listener, listener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
