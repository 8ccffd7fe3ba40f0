/*
 * Formats times in the default locale and time zone with a new SimpleDateFormat on each call, so
 * no formatter is shared between threads.
 */
package com.sylaria.ems.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * 毫秒时间戳转为 yyyy-MM-dd HH:mm:ss
     */
    public static String MsTransferDate(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(ms));
    }

    /**
     * 按指定格式返回当前时间
     */
    public static String getCurrentTimeSpecifyFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
