// Stand-in for ActiveAndroid ORM init: the app defines no models, so only the app context is kept.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
	private static Context context;

	public static void initialize(Context c) {
		context = c.getApplicationContext();
	}
}
