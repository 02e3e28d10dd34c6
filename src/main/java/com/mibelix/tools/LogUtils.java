/*
 * Logs at error level, tagging each message with the calling thread's id.
 */
package com.mibelix.tools;

import android.util.Log;

public class LogUtils {
    public static void  myLog(String msg){
        Log.e("线程："+Thread.currentThread().getId(),msg+"");
    }
}
