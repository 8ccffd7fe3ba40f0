/*
 * Reads device and app facts from the Android platform. It logs manufacturer, model, OS and CPU
 * details plus the package name and version, finds a process name by pid among running app
 * processes, and returns a MAC address string. getMac picks the path by API level: below Android
 * 6.0 (M) it asks WifiManager, otherwise it reads the hardware address of the interface named
 * eth1, falling back to wlan0. printPhoneInfo relies on getPackageInfo, which looks up this app's
 * own package through the AppApplication instance. The methods are static and keep no state.
 */
package com.sylaria.ems.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.log.KLog;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

public class ToolPhoneInfo {
    private static final String TAG = "ToolPhoneInfo";

    public static void printPhoneInfo() {
        KLog.i("手机基本信息 -厂商：   " + Build.MANUFACTURER);
        KLog.i("手机基本信息 -型号：   " + Build.MODEL);
        KLog.i("手机基本信息 -版本：   " + Build.VERSION.RELEASE + " " + Build.VERSION.SDK_INT + " " + Build.DISPLAY);
        KLog.i("手机基本信息 -CPU架构：" + Build.CPU_ABI);
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            KLog.i("应用基本信息 -包名：   " + packageInfo.packageName);
            KLog.i("应用基本信息 -版本：   " + packageInfo.versionCode + " | " + packageInfo.versionName);
        }
    }

    public static String getProcessName(Context context, int pid) {
        KLog.d("pid: " + pid);
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();

        // getRunningAppProcesses may return null; the method returns null then, and also when no
        // listed process has the given pid.
        if (runningApps == null) {
            KLog.d("runningApps == null");
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            KLog.d("procInfo.pid : " + procInfo.pid);

            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }


    private static String getMacBefore6(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // A missing connection info yields an empty string rather than null.
        String strMac = info != null ? info.getMacAddress() : "";
        KLog.i(strMac);
        return strMac;
    }

    private static String getMacAfter6(Context context) {
        StringBuffer macAddr = new StringBuffer();
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface != null) {
                byte[] macBytes = networkInterface.getHardwareAddress();
                // The hardware address may be unavailable to the app
                if (macBytes != null) {
                    for (byte b : macBytes) {
                        // Each byte becomes two uppercase hex digits and a colon; negative bytes
                        // print unsigned, e.g. -1 gives FF, so six bytes build 18 characters.
                        macAddr.append(String.format("%02X:", b));
                    }
                }
                // Drops the trailing colon, turning 18 characters into 17; with no interface or no
                // address the buffer stays empty and an empty string is returned.
                if (macAddr.length() > 0) {
                    macAddr.deleteCharAt(macAddr.length() - 1);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        String strMac = macAddr.toString();
        KLog.i(strMac);
        return strMac;
    }

    public static String getMac(Context context) {
        return isBefore6(context) ? getMacBefore6(context) : getMacAfter6(context);
    }

    private static boolean isBefore6(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    /**
     * 获取系统版本
     */
    public static String getSysVersion() {
        return Build.MODEL + "-" + Build.DISPLAY;
    }

    /**
     * 获取包信息
     */
    public static PackageInfo getPackageInfo() {
        // Starts as an empty PackageInfo so that a NameNotFoundException still returns a non-null
        // object with default fields, which printPhoneInfo would then log.
        PackageInfo packageInfo = new PackageInfo();
        try {
            packageInfo = AppApplication.getApp().getApplicationContext().getPackageManager().getPackageInfo(AppApplication.getApp().getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            KLog.e("getPackageInfo", e);
        }
        return packageInfo;
    }
}
