/*
 * Sets slide transitions; call right after startActivity or finish: ShowFromRight enters from the
 * right, ColosToRight from the left.
 */
package utils;

import android.app.Activity;

import com.mibelix.mengqiu.R;

public class replaceAnim {

	public static void ShowFromRight(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	public static void ColosToRight(Activity activity) {
		activity.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
