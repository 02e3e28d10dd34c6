/*
 * Shows the app's version name, read through PhoneTools, after a fixed prefix and closes on the
 * back control.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibelix.tools.PhoneTools;

/**
 * 关于我们：应用名与版本号
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((TextView) findViewById(R.id.id_about_version)).setText("版本 " + PhoneTools.getPhoneAppVersionName(this));
        // The back control only finishes this activity and hands nothing back to the caller.
        findViewById(R.id.id_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
