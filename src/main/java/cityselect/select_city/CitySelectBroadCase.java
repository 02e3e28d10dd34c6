/*
 * Forwards the "city" string extra of each broadcast to the listener, which must be set first; the
 * setter returns the receiver so it can be chained. A missing extra arrives as null.
 */
package cityselect.select_city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CitySelectBroadCase extends BroadcastReceiver {
	onCityListener mlistener;

	public CitySelectBroadCase setonCityListener(onCityListener listener) {
		this.mlistener = listener;
		return this;
	}

	public interface onCityListener {
		void cityselect(String city);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		mlistener.cityselect(intent.getStringExtra("city"));
	}
}
