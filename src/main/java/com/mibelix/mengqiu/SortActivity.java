/*
 * Hosts a SortFragment on its own screen and reports resume and pause to the analytics agent.
 */
package com.mibelix.mengqiu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

import fragment.SortFragment;

/**
 * 分类界面（从特卖进入），内容是 SortFragment
 */
public class SortActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        // On a recreate the fragment manager restores the earlier SortFragment, so adding one only
        // when there is no saved state avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.id_sort_content, new SortFragment()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
