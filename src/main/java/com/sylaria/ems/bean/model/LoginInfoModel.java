/*
 * Stores and reads login state in key-value preferences through the application context: a
 * credentials pair, session fields and a separately kept registration id. save must run after
 * login for checkLogin to pass, since checkLogin treats a non-empty uid as logged in; clearAccount
 * blanks the credentials and session fields but leaves the registration id.
 */
package com.sylaria.ems.bean.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.sylaria.ems.app.AppApplication;
import com.sylaria.ems.bean.entity.LoginInfo;
import com.sylaria.ems.ui.activity.login.LoginActivity;
import com.personal.framework.utils.PreferenceUtils;

/**
 * 存放/取出登录信息(账号,手机,姓名,角色)
 */
public class LoginInfoModel {

    //存放~
    public static void saveAccount(String account, String password) {
        PreferenceUtils.put(AppApplication.getApp(), "account", account);
        PreferenceUtils.put(AppApplication.getApp(), "password", password);

    }

    //清除账号密码和登录信息
    public static void clearAccount() {
        // Resets every session key; role becomes 0, which matches no RoleEnum code, because
        // getRole's default of 2 applies only when the key is absent.
        saveAccount("", "");
        PreferenceUtils.put(AppApplication.getApp(), "uid", "");
        PreferenceUtils.put(AppApplication.getApp(), "mobile", "");
        PreferenceUtils.put(AppApplication.getApp(), "token", "");
        PreferenceUtils.put(AppApplication.getApp(), "role", 0);
        PreferenceUtils.put(AppApplication.getApp(), "name", "");
    }

    //**************************************************************************************
    //账号密码
    //取出
    public static String[] getAccount() {
        // Index 0 holds the account and index 1 the password, each an empty string when never
        // saved.
        String[] strings = new String[2];
        strings[0] = PreferenceUtils.get(AppApplication.getApp(), "account", "").toString();
        strings[1] = PreferenceUtils.get(AppApplication.getApp(), "password", "").toString();

        return strings;
    }

    //****************************************************************************************
    //uid token name role
    //存放~(uid, token,name,role)
    public static void save(LoginInfo mLoginInfo) {
        PreferenceUtils.put(AppApplication.getApp(), "uid", mLoginInfo.getUid());
        PreferenceUtils.put(AppApplication.getApp(), "token", mLoginInfo.getToken());
        PreferenceUtils.put(AppApplication.getApp(), "name", mLoginInfo.getName());
        PreferenceUtils.put(AppApplication.getApp(), "role", mLoginInfo.getRole());
    }

    //取出~
    public static String getUid() {
        return PreferenceUtils.get(AppApplication.getApp(), "uid", "").toString();
    }

    public static String getMobile() {
        return PreferenceUtils.get(AppApplication.getApp(), "mobile", "").toString();
    }

    public static String getName() {
        return PreferenceUtils.get(AppApplication.getApp(), "name", "").toString();
    }

    public static int getRole() {
        // The stored value is cast straight to int, so role must be saved as an integer; an absent
        // key yields 2, the REPAIR code.
        return (int) PreferenceUtils.get(AppApplication.getApp(), "role", 2);
    }

    public static String getToken() {
        return PreferenceUtils.get(AppApplication.getApp(), "token", "").toString();
    }


    //==================================================
    public static void saveRegisterId(String registerId) {
        PreferenceUtils.put(AppApplication.getApp(), "registerId", registerId);
    }

    public static String getRegisterId() {
        return PreferenceUtils.get(AppApplication.getApp(), "registerId", "").toString();
    }

    /**
     * 判断是否已经登录，未登录时跳转登录页
     */
    public static boolean checkLogin(Activity activity) {
        // An empty uid, as left by clearAccount or before any save, counts as logged out; the
        // login screen opens above the caller, which stays open, and false tells the caller to
        // stop.
        if (TextUtils.isEmpty(LoginInfoModel.getUid())) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return false;
        }
        return true;
    }
}
