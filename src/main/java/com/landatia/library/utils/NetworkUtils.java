/*
 * Classifies the device's current connection into the integer codes declared below. checkNet looks
 * at Wi-Fi state first, through WifiManager and ConnectivityManager. If Wi-Fi is not in use, it
 * maps the subtype of the active network to a 2G or 3G code. The three boolean helpers each call
 * checkNet once and compare the code it returns. Nothing is cached, so every call queries the
 * system services again.
 */
package com.landatia.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 网络工具类
 */
public class NetworkUtils {

	public static final int TYPE_NOT_NETWORK = -1;//无网络
	public static final int TYPE_MOBILE = 0;//运营商
	public static final int TYPE_WIFI = 1;//无线网络
	public static final int TYPE_MOBILE_2G = 2;//2G网络
	public static final int TYPE_MOBILE_3G = 3;//3G网络

	/**
	 * CMCC(中国移动)，CUC(中国联通)，CDMA(中国电信)
	 */
	private static final int NETWORK_TYPE_CMCC_2G = TelephonyManager.NETWORK_TYPE_EDGE;
	private static final int NETWORK_TYPE_CUC_2G = TelephonyManager.NETWORK_TYPE_GPRS;
	private static final int NETWORK_TYPE_CUC_3G = TelephonyManager.NETWORK_TYPE_UMTS;
	private static final int NETWORK_TYPE_CUC_3G_2 = TelephonyManager.NETWORK_TYPE_HSDPA;
	private static final int NETWORK_TYPE_CDMA_2G = TelephonyManager.NETWORK_TYPE_CDMA;
	private static final int NETWORK_TYPE_CDMA_3G = TelephonyManager.NETWORK_TYPE_EVDO_0;
	private static final int NETWORK_TYPE_CDMA_3G_2 = TelephonyManager.NETWORK_TYPE_EVDO_A;
	private static final int NETWORK_TYPE_CDMA_3G_3 = TelephonyManager.NETWORK_TYPE_EVDO_B;
	private static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;
	private static final int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;
	private static final int NETWORK_TYPE_HSUPA = TelephonyManager.NETWORK_TYPE_HSUPA;
	private static final int NETWORK_TYPE_HSPA = TelephonyManager.NETWORK_TYPE_HSPA;
	private static final int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;

	/**
	 * 检查网络有无网络
	 * @param context
	 * @return 无网络：-1 wifi：1 2G网络：2 其他移动网络：3
	 */
	public static int checkNet(Context context) {
		// Starts as no network; only a connected Wi-Fi network or a connected active network
		// changes it.
		int tmpNetWorkType = TYPE_NOT_NETWORK;

		WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi counts only when the radio is enabled and the Wi-Fi NetworkInfo reports connected;
		// either alone is not enough.
		NetworkInfo wifiInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Wi-Fi is checked first: while the Wi-Fi radio is enabled and connected, the mobile subtype
		// is never looked at and TYPE_WIFI is returned.
		if (mWifiManager.isWifiEnabled() && wifiInfo != null && wifiInfo.isConnected()) {
			tmpNetWorkType = TYPE_WIFI;
		} else {
			//没有WiFi,判断2G/3G
			ConnectivityManager mCM = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (mCM != null) {
				// The active network is not limited to mobile types here; its subtype is read
				// whatever network type it is.
				NetworkInfo infor = mCM.getActiveNetworkInfo();
				if ( infor != null && infor.isConnected()) {
					// The subtype is compared with TelephonyManager network type constants through
					// the aliases declared above.
					int subType = infor.getSubtype();
					switch (subType) {
						// EDGE, GPRS and CDMA are the only subtypes that give TYPE_MOBILE_2G.
						case NETWORK_TYPE_CMCC_2G:
						case NETWORK_TYPE_CUC_2G:
						case NETWORK_TYPE_CDMA_2G:
							tmpNetWorkType = TYPE_MOBILE_2G;
							break;
						case NETWORK_TYPE_CUC_3G:
						case NETWORK_TYPE_CUC_3G_2:
						case NETWORK_TYPE_CDMA_3G:
						case NETWORK_TYPE_CDMA_3G_2:
						case NETWORK_TYPE_CDMA_3G_3:
						case NETWORK_TYPE_IDEN:
						// LTE and iDEN are grouped with the 3G subtypes, so TYPE_MOBILE_3G covers
						// every listed non-2G subtype.
						case NETWORK_TYPE_LTE:
						case NETWORK_TYPE_HSUPA:
						case NETWORK_TYPE_HSPA:
						case NETWORK_TYPE_HSPAP:
							tmpNetWorkType = TYPE_MOBILE_3G;
							break;
						// Any subtype not listed also gives TYPE_MOBILE_3G, so the explicit 3G
						// cases do not change the result; for example, NETWORK_TYPE_UNKNOWN (0)
						// returns 3.
						default:
							tmpNetWorkType = TYPE_MOBILE_3G;
							break;
					}
				} else {
					// There is no active network, or it is not connected.
					tmpNetWorkType = TYPE_NOT_NETWORK;
				}
			} else {
				tmpNetWorkType = TYPE_NOT_NETWORK;
			}
		}
		return tmpNetWorkType;
	}
	/**
	 * 判断是否wifi网络
	 * @param context
	 * @return
	 */
	public static boolean isConnect2Wifi(Context context) {
		// True only when checkNet reports TYPE_WIFI, which needs Wi-Fi enabled and connected.
		return TYPE_WIFI == checkNet(context);
	}

	/**
	 * 判断是否手机移动网络 2G/3G   请结合 isConectionReady 方法
	 * @param context
	 * @return
	 */
	public static boolean isConnect2Mobile(Context context) {
		int nType = checkNet(context);
		// Because unlisted subtypes map to 3G, any connected active network outside Wi-Fi makes
		// this true.
		return (TYPE_MOBILE_2G == nType || TYPE_MOBILE_3G == nType);
	}

	/**
	 * 判断是否在网络状态
	 * @param context
	 * @return
	 */
	public static boolean isConectionReady(Context context) {
		// True for every code except -1: Wi-Fi, 2G or 3G.
		return TYPE_NOT_NETWORK != checkNet(context);
	}
}
