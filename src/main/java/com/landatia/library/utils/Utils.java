/*
 * Static helpers with no shared state. They cover null and empty checks, regex checks for numbers,
 * phone numbers and email, decimal formatting, toasts, and queries to system services. isNumeric
 * and the String overload of showToast both build on isStringEmpty.
 */
package com.landatia.library.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * <br>
 *   通用工具类
 */
public class Utils {

	/** 检测字符串是否为空
	 * @param str
	 * @return
	 */
	public static boolean isStringEmpty(String str)
	{
		return null == str || "".equals(str);
	}

	/** 检测Collection是否为空
	 * @param collection
	 * @return
	 */
	public static boolean isCollectionEmpty(Collection<?> collection)
	{
		return collection == null || collection.size() == 0;
	}

	/** 检测Map是否为空
	 * @param map
	 * @return
	 */
	public static boolean isMapEmpty(Map<?, ?> map)
	{
		return map == null || map.isEmpty();
	}

	/** 判断是否为数字类型
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str)
	{
		// The pattern "[0-9]*" would match "", so the emptiness check is what makes "" false.
		// "123" passes; "-1" and "1.5" fail.
		return !isStringEmpty(str) && Pattern.compile("[0-9]*").matcher(str).matches();
	}

	/** 检测数组是否空
	 * @param array
	 * @return
	 */
	public static boolean isArrayEmpty(Object[] array)
	{
		return array == null || array.length == 0;
	}




	/** 简单判断是否电话号码
	 * @param strTel 电话号码
	 * @return
	 */
	public static boolean isTel(String strTel)
	{
		// matches() needs the whole string to match: exactly eleven digits, the first being 1.
		return Pattern.compile("1[0-9]{10}").matcher(strTel).matches();
	}

	/** 简单判断是否为邮箱
	 * @param email 邮箱
	 * @return
	 */
	public static boolean isMail(String email)
	{
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/** 返回设备软件版本
	 * @param mContext
	 * @return
	 */
	public static String getSystemVersion(Context mContext)
	{
		TelephonyManager telephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getDeviceSoftwareVersion();
	}

	/**
	 	* 保留两位小数
	 * @param number
	 * @return
     */
	public static double formatNumber(double number)
	{
		DecimalFormat nf = new DecimalFormat();
		// 小数点固定为'.'，否则逗号作小数点的语言环境下无法解析为double
		nf.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
		// Rounding uses DecimalFormat's default HALF_EVEN mode, so 3.14159 becomes 3.14 and 0.125
		// becomes 0.12.
		nf.setMaximumFractionDigits(2);
		// 不使用千位分隔符，否则结果无法解析为double
		nf.setGroupingUsed(false);
		return Double.valueOf(nf.format(number));
	}

	/**
	 * 显示Toast
	 * @param context
	 * @param resId id
     */
	public static void showToast(Context context,int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 数值转换成精确到小数点后一位的字符串
	 * @param price
	 * @return
     */
	public static String intDataForPrice(double price)
	{
		// Always prints one decimal digit, and the integer part may be empty: 12 gives "12.0" and
		// 0.25 gives ".2" (half-even rounding).
		DecimalFormat df = new DecimalFormat("###.0");
		return df.format(price);
	}

	/**
	 * 显示Toast
	 * @param context
	 * @param msg
     */
	public static void showToast(final Context context, String msg){
		// Null or empty messages show nothing.
		if (!Utils.isStringEmpty(msg)) {
			Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 判断Activity是否前台
	 * @param context
	 * @param ActivityName
	 * @return
     */
	public static boolean isForeground(Context context, String ActivityName) {

		if(context == null || TextUtils.isEmpty(ActivityName))
			return false;

		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is requested; its top activity's fully qualified class name must equal
		// ActivityName exactly.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

		if(list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if(ActivityName.equals(cpn.getClassName())) {
				return true;
			}
		}

		return false;
	}
	
	

}
