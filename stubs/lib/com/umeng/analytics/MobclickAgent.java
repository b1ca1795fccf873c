/*
 * Stand-in for the Umeng analytics SDK (the served versions lack updateOnlineConfig). There is no
 * analytics service to report to, so each call does nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void openActivityDurationTrack(boolean track) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
