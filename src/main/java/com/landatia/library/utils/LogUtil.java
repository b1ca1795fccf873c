/*
 * Logs msg at info level, tagged with cls's simple name.
 */
package com.landatia.library.utils;

import android.util.Log;

public class LogUtil {

	public static void info(Class<?> cls, String msg) {
		Log.i(cls.getSimpleName(), msg);
	}
}
