package com.landatia.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class APPUtils {

	/**
	 * The versionName of this app's manifest, or "" when it cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
