/*
 * City picker screen: the back view closes it, and both city buttons broadcast the same fixed city
 * name under the "com.city" action and then close the screen.
 */
package com.mibelix.mengqiu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class SelectCityActivity extends Activity {

    @InjectView(R.id.id_cityselect_curcity)
    Button mSelectCurcity;
    @InjectView(R.id.id_cityselect_hascity)
    Button mCityselectHascity;
    @InjectView(R.id.id_cityselect_back)
    ImageView idCityselectBack;

    /**
     * All three bound views route here, and the switch picks the branch by the view's id.
     */
    @OnClick({R.id.id_cityselect_back,R.id.id_cityselect_curcity,R.id.id_cityselect_hascity})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.id_cityselect_back:
                finish();
                break;
            case R.id.id_cityselect_curcity:
                Intent _intent = new Intent();
                // Sent as an implicit broadcast, so any receiver registered for this action gets
                // the city in the "city" extra.
                _intent.setAction("com.city");
                _intent.putExtra("city", "厦门");

                sendBroadcast(_intent);
                finish();
                break;
            case R.id.id_cityselect_hascity:
                Intent _intent1= new Intent();
                _intent1.setAction("com.city");
                _intent1.putExtra("city", "厦门");
                sendBroadcast(_intent1);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        // Must follow setContentView, because the views it binds come from that layout.
        ButterKnife.inject(this);
    }
}
