package com.sylaria.ems.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sylaria.ems.app.AppApplication;

public class ToastUtil {
    /**
     * One shared Toast is reused, so a new message replaces the one showing instead of queueing
     * behind it.
     */
    private static Toast mToast = null;

    public static void showToast(Context context, String msg, int duration) {
        if (mToast == null) {
            // The first caller's context and duration are kept for every later toast. Duration
            // arguments passed on later calls are ignored.
            mToast = Toast.makeText(context, msg, duration);
            mToast.setText(msg);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(Context context, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            mToast.setText(msg);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(String msg) {
        // Null or empty messages are dropped here, unlike in the other overloads.
        if (TextUtils.isEmpty(msg)) return;
        if (mToast == null) {
            mToast = Toast.makeText(AppApplication.getApp(), msg, Toast.LENGTH_SHORT);
            mToast.setText(msg);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    // Intentionally does nothing.
    public static void showLogToast(String msg) {
    }
}
