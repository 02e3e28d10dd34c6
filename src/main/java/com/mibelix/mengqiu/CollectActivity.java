/*
 * Shows one of two collection fragments in a shared container, switched by two tab labels. choice
 * colors the chosen label and adds the chosen fragment the first time. After that it only shows
 * the chosen fragment and hides the other, so each keeps its state between switches.
 */
package com.mibelix.mengqiu;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import fragment.CollectChoose1Fragment;
import fragment.CollectChoose2Fragment;

/**
 * 我的收藏：商品 / 专题
 */
public class CollectActivity extends FragmentActivity implements View.OnClickListener {

    private TextView mChoose1;
    private TextView mChoose2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        mChoose1 = (TextView) findViewById(R.id.id_collect_choose1);
        mChoose2 = (TextView) findViewById(R.id.id_collect_choose2);
        mChoose1.setOnClickListener(this);
        mChoose2.setOnClickListener(this);
        findViewById(R.id.id_collect_back).setOnClickListener(this);
        // Selects the first tab at start; after a recreate the restored fragments are found again
        // by tag, so they are not added twice.
        choice(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_collect_back:
                finish();
                break;
            case R.id.id_collect_choose1:
                choice(0);
                break;
            case R.id.id_collect_choose2:
                choice(1);
                break;
        }
    }

    private void choice(int position) {
        mChoose1.setTextColor(position == 0 ? 0xFFF95E60 : Color.GRAY);
        mChoose2.setTextColor(position == 1 ? 0xFFF95E60 : Color.GRAY);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tags are collect0 and collect1. Example: choice(1) with only collect0 present hides
        // collect0 and adds a CollectChoose2Fragment as collect1; a later choice(0) shows collect0
        // and hides collect1.
        for (int i = 0; i < 2; i++) {
            Fragment f = fm.findFragmentByTag("collect" + i);
            if (f == null && i == position) {
                ft.add(R.id.id_collect_content, i == 0 ? new CollectChoose1Fragment() : new CollectChoose2Fragment(), "collect" + i);
            } else if (f != null && i == position) {
                ft.show(f);
            } else if (f != null) {
                ft.hide(f);
            }
        }
        // commitNow applies the transaction at once, so a quick second choice finds the fragment
        // just added instead of adding another.
        ft.commitNow();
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
