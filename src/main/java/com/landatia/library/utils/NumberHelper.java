/*
 * Formats an int with at least two digits, padding with a leading zero.
 */
package com.landatia.library.utils;

import java.text.DecimalFormat;

/**
 * 对数字操作的类
 */
public class NumberHelper {


	/**
	 * 将整数补全成两位
	 */
	public static String LeftPad_Tow_Zero(int number)
	{
		DecimalFormat df = new DecimalFormat("00");
		return df.format(number);
	}

}
