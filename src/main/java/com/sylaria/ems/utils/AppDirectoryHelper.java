/*
 * Resolves named folders under the app's external files directory, falling back to internal
 * storage when external storage is unavailable, and creates them on demand.
 */
package com.sylaria.ems.utils;

import android.content.Context;

import com.sylaria.ems.app.AppApplication;

import java.io.File;

/**
 * App 的文件夹，都在 App 的外部文件目录下（不可用时退回内部文件目录）
 */
public class AppDirectoryHelper {
    /**
     * 日志文件夹
     */
    public static final String DIR_APP_LOG = "appLog";

    /**
     * 创建 App 用到的文件夹
     */
    public static void init() {
        getDir(DIR_APP_LOG);
    }

    /**
     * 返回指定名字的文件夹路径，不存在时创建
     */
    public static String getDir(String name) {
        File dir = new File(getRootDir(), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File getRootDir() {
        Context context = AppApplication.getApp();
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        return root != null ? root : context.getFilesDir();
    }
}
