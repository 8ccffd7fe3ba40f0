/*
 * Static checks for phone numbers and passwords, where null input returns false instead of
 * throwing, plus a click throttle. The throttle's last accepted time is one static value shared by
 * every caller in the process.
 */
package com.personal.framework.utils;

import java.util.regex.Pattern;

/**
 * 通用校验工具
 */
public class CommonUtil {

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字
     */
    private static final Pattern PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * 密码为6-16位字母和数字组合（两者都要有）
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");
    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Starts at 0, so the first click is accepted. Only accepted clicks update it, so rapid
     * rejected taps do not extend the wait.
     */
    private static long lastClickTime;

    public static boolean phonenumberCheck(String phone) {
        return phone != null && PHONE_NUMBER.matcher(phone).matches();
    }

    public static boolean passwordCheck(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 距上一次被接受的点击不足 500 毫秒时返回 true（应忽略这次点击）
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: accepted at 1000, a click at 1300 returns true, and a click at 1500 returns
        // false and stores 1500. A clock set backwards gives a negative gap and keeps returning
        // true.
        if (time - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
