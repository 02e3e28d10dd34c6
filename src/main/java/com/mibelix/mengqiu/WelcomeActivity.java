/*
 * Splash screen that waits two seconds, then opens the guide on the very first launch or the main
 * screen afterwards, and closes itself. The first-launch flag lives in this activity's own
 * preferences and is cleared right after the guide starts.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

public class WelcomeActivity extends Activity {

    private SharedPreferences sp;
    private boolean mIsFirst;
    private SharedPreferences.Editor mEdit;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        //获取shareprefences对象
        sp = getPreferences(MODE_PRIVATE);
        //获取是否是第一次的信息
        mIsFirst = sp.getBoolean("isFirst", true);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsFirst) { //如果是第一次，就直接转到引导动画  ActivityGuide
                    startActivity(new Intent(WelcomeActivity.this, ActivityGuide.class));
                    mEdit = sp.edit();
                    mEdit.putBoolean("isFirst", false);
                    // commit writes synchronously, so the flag is saved before this activity
                    // finishes.
                    mEdit.commit();     //提交将isFirst 改成false;之后就不会在进入引导动画：
                    finish();
                } else {   // 如果不是第一次，直接跳转至MainActivity
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                    finish();
                }
            }
        }, 2000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left during the two seconds (back key): the guide or main screen is not opened.
        mHandler.removeCallbacksAndMessages(null);
    }
}
