/*
 * Hosts the four main tabs in one container. DDDTabView reports taps to choicePosition, which is
 * also called with 0 on start. Fragments live under tags tab0 to tab3, and newTab picks the class
 * for each index.
 */
package com.mibelix.mengqiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.umeng.analytics.MobclickAgent;

import ddd.mtrore.view.DDDTabView;
import fragment.MineFragment;
import fragment.SortFragment;
import fragment.TemaiFragment_Text;
import fragment.TopicsFragment;

/**
 * 主界面：特卖 / 分类 / 专题 / 铲屎君 四个tab
 */
public class MainActivity extends FragmentActivity implements DDDTabView.onRadioChoiceListener {

    //无网络时banner显示的本地图片
    public static int[] imgBannerLocation = new int[]{R.mipmap.img_banner1, R.mipmap.img_banner2, R.mipmap.img_banner3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((DDDTabView) findViewById(R.id.id_main_tabview)).setOnRadioChoiceListener(this);
        choicePosition(0);
    }

    //第一次选中时添加，之后只切换显示/隐藏
    @Override
    public void choicePosition(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Example: choicePosition(2) on a first visit hides tab0 and any existing tab1 or tab3 and
        // adds tab2; going back to 0 later shows tab0 and hides tab2.
        for (int i = 0; i < 4; i++) {
            Fragment f = fm.findFragmentByTag("tab" + i);
            if (f == null && i == position) {
                ft.add(R.id.id_main_content, newTab(i), "tab" + i);
            } else if (f != null && i == position) {
                ft.show(f);
            } else if (f != null) {
                ft.hide(f);
            }
        }
        // Runs synchronously so the fragments are in place before the next choice looks them up by
        // tag.
        ft.commitNow();
    }

    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new TemaiFragment_Text();
            case 1:
                return new SortFragment();
            case 2:
                return new TopicsFragment();
            // Index 3 and any value outside 0 to 3 both get MineFragment.
            default:
                return new MineFragment();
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
