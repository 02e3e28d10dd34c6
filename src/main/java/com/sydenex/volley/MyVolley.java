/*
 * Holds one Volley request queue in a static field. init must run before getRequestQueue, which
 * otherwise returns null. Calling init again replaces the queue.
 */
package com.sydenex.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 应用唯一的 Volley 请求队列，在 MyApp 中初始化
 */
public class MyVolley {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
