/*
 * Binds SettingActivity's ten view fields by id. Eight of them get a click listener that forwards
 * to target.click(v), which branches on v's id; the cache-size text and the other-view layout are
 * bound without listeners. reset sets all ten back to null, so inject must run again before the
 * fields are used.
 */
package com.mibelix.mengqiu;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SettingActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source)
    {
        // findRequiredView fails with the given description if the layout lacks the id, and the
        // cast fails if the view has a different type.
        View localView = finder.findRequiredView(source, R.id.id_setting_back, "field 'mIdSettingBack' and method 'click'");
        target.mIdSettingBack = (ImageView) localView;
        // target is final so the listener can capture it. Each listener passes the clicked view
        // itself, so click sees that view's id.
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        // The listeners below repeat this pattern for each clickable row.
        localView = finder.findRequiredView(source, R.id.id_setting_l1_shape, "field 'mIdSettingL1Shape' and method 'click'");
        target.mIdSettingL1Shape = (LinearLayout) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        localView = finder.findRequiredView(source, R.id.id_setting_l2_score, "field 'mIdSettingL2Score' and method 'click'");
        target.mIdSettingL2Score = (LinearLayout) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        localView = finder.findRequiredView(source, R.id.id_setting_l3_feedback, "field 'mIdSettingL3Feedback' and method 'click'");
        target.mIdSettingL3Feedback = (LinearLayout) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        localView = finder.findRequiredView(source, R.id.id_setting_l4_memory, "field 'mIdSettingL4Memory' and method 'click'");
        target.mIdSettingL4Memory = (LinearLayout) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        localView = finder.findRequiredView(source, R.id.id_setting_l5_us, "field 'mIdSettingL5Us' and method 'click'");
        target.mIdSettingL5Us = (LinearLayout) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        // Clicks on the logout button reach the logout branch of click, which also hides this
        // button through stateChange.
        localView = finder.findRequiredView(source, R.id.id_setting_logout, "field 'mLogout' and method 'click'");
        target.mLogout = (Button) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        // Text only: the activity writes the cache size here in onCreate and again after clearing
        // files.
        target.mIdSettingCacheSize = (TextView) finder.findRequiredView(source, R.id.id_setting_cache_size, "field 'mIdSettingCacheSize'");
        // Change-password row; the activity sets its visibility from the login state.
        localView = finder.findRequiredView(source, R.id.id_setting_changepassword, "field 'mLyChangepassword' and method 'click'");
        target.mLyChangepassword = (LinearLayout) localView;
        localView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                target.click(v);
            }
        });
        // Bound for the activity to use, with no listener set.
        target.idSettingOtherview = (LinearLayout) finder.findRequiredView(source, R.id.id_setting_otherview, "field 'idSettingOtherview'");
    }

    /**
     * Leaves the click listeners in place and only drops the activity's references to the views.
     */
    public static void reset(SettingActivity target)
    {
        target.mIdSettingBack = null;
        target.mIdSettingL1Shape = null;
        target.mIdSettingL2Score = null;
        target.mIdSettingL3Feedback = null;
        target.mIdSettingL4Memory = null;
        target.mIdSettingL5Us = null;
        target.mLogout = null;
        target.mIdSettingCacheSize = null;
        target.mLyChangepassword = null;
        target.idSettingOtherview = null;
    }
}
