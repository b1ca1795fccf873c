/*
 * Converts a Unix timestamp, given as a decimal string of seconds, into date text in numeric or
 * Chinese year-month-day form, in the device's default time zone.
 */
package com.taltevio.zhongdu.work.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 将时间戳转换为时间
 */
public class DateFormat {

    public static String getYMD(String date) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd");
        // Appending "000" turns seconds into milliseconds, e.g. "1700000000" becomes
        // 1700000000000. A non-numeric or null input ("null000") throws NumberFormatException.
        Date d1 = new Date(Long.valueOf(date+"000"));
        return sdr.format(d1);
    }

    public static String getYMDSFM(String date) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(Long.valueOf(date+"000"));
        return sdr.format(d1);
    }


    public static String getYMDChina(String date) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日");
        Date d1 = new Date(Long.valueOf(date+"000"));
        return sdr.format(d1);
    }
}
