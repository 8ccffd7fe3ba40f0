/*
 * Requests runtime permissions through AndPermission and forwards its three outcomes to a
 * PermissionCallback: all granted, some denied, or a rationale needed before asking again. Every
 * request uses the same request code, so the code passed back to the listeners cannot tell
 * requests apart.
 */
package com.sylaria.ems.utils;

import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

/**
 * 基于 AndPermission 1.x 的运行时权限申请
 */
public class PermissionUtils {
    private static final int REQUEST_CODE = 100;

    public static void requestPermissions(Activity activity, final PermissionCallback callback, String... permissions) {
        AndPermission.with(activity)
                .requestCode(REQUEST_CODE)
                .permission(permissions)
                .callback(new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, List<String> grantPermissions) {
                        // The granted list is ignored; the callback only learns that the request
                        // succeeded.
                        callback.agreeBack();
                    }

                    @Override
                    public void onFailed(int requestCode, List<String> deniedPermissions) {
                        callback.refuseBack();
                    }
                })
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        // The Rationale is handed to the caller, which must resume or cancel it
                        // for the request to continue or end.
                        callback.rationaleBack(rationale);
                    }
                })
                .start();
    }

    public interface PermissionCallback {
        /**
         * 全部权限已授予
         */
        void agreeBack();

        /**
         * 有权限被拒绝
         */
        void refuseBack();

        /**
         * 用户曾拒绝过，需要说明理由；调用 rationale.resume() 继续申请，cancel() 放弃
         */
        void rationaleBack(Rationale rationale);
    }
}
