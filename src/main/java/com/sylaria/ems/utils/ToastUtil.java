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
            // Only the application context is kept, so no Activity is held. The first caller's
            // duration is kept for every later toast; later duration arguments are ignored.
            mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
            mToast.setText(msg);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    public static void showToast(Context context, String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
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
