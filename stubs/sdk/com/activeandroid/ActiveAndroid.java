// Stand-in for ActiveAndroid ORM init: the app defines no models, so there is nothing to set up.
package com.activeandroid;

import android.content.Context;

public final class ActiveAndroid {
	public static void initialize(Context c) {
	}
}
