/*
 * Shows the welcome layout, asks for camera, storage and location permissions, then opens the main
 * screen when a saved account has both entries filled and the login screen otherwise. Navigation
 * waits for the permission callback, but every outcome leads to it, so a refused permission never
 * blocks startup.
 */
package com.sylaria.ems.ui.activity.main;

import android.Manifest;
import android.os.Bundle;
import android.view.WindowManager;

import com.sylaria.ems.R;
import com.sylaria.ems.base.BaseActivity;
import com.sylaria.ems.bean.model.LoginInfoModel;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.sylaria.ems.utils.PermissionUtils;
import com.yanzhenjie.permission.Rationale;

public class SplashActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        requestPermissions();
    }

    private void requestPermissions() {
        String[] permission = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // All three callbacks call turn, so granting, refusing or being asked for a rationale each
        // move on the same way.
        PermissionUtils.requestPermissions(this, new PermissionUtils.PermissionCallback() {
            @Override
            public void agreeBack() {
                turn();
            }

            @Override
            public void refuseBack() {
                turn();
            }

            @Override
            public void rationaleBack(Rationale rationale) {
                turn();
            }
        }, permission);
    }

    private void turn() {
        startActivity();
    }

    private void startActivity() {
        // Clears forced full screen on this window before leaving the splash.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        String[] account = LoginInfoModel.getAccount();
        // 如果账号密码都不为空，就跳转到主页面，否则跳转到登录页面
        if (null != account && !"".equals(account[0]) && !"".equals(account[1])) {
            startActivity(MainActivity.class);
        } else {
            startActivity(LoginActivity.class);
        }
        // Finishing removes the splash, so Back from the next screen does not return here.
        finish();
    }
}
