/*
 * Static helpers that read device identity, model, manufacturer and OS release from the platform,
 * and this app's version from its own package info. The version helpers return strings and fall
 * back to an empty string when the package lookup fails.
 */
package com.mibelix.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneTools {

	public static String getDriviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs phone-state permission and can return null, which is passed straight
		// to the caller.
		String imei = tm.getDeviceId();
		return imei;
	}
	
	public static String getPhoneModel(Context context){
		return android.os.Build.MODEL;
	}

	public static String getPhoneFirm(){
		return android.os.Build.MANUFACTURER;
	}
	
	public static String getPhoneAppVersionCode(Context context){
		PackageManager pm =context.getPackageManager();
		String VersionCode = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Appending to the empty string turns the int versionCode into text, so 12 becomes
			// "12".
			VersionCode = VersionCode+pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return VersionCode;
	}
	public static String getPhoneAppVersionName(Context context){
		PackageManager pm =context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// A null versionName would come out as the text "null" here.
			versionName = versionName+pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	public static String getSystemVersion(Context context){
		return android.os.Build.VERSION.RELEASE;
	}
}
