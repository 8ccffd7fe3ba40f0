/*
 * Process-wide holder created before any activity. onCreate stores this instance statically, sets
 * the network base URL, opens the address database, creates the location service and starts the
 * two services, in that order. The static database and version getters depend on that, and return
 * null or fail until onCreate has run. It also keeps the set of live activities that exitApp
 * closes, and the address-data version in preferences.
 */
package com.sylaria.ems.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.personal.framework.http.NetClient;
import com.personal.framework.utils.PreferenceUtils;
import com.sylaria.ems.BuildConfig;
import com.sylaria.ems.dao.DaoMaster;
import com.sylaria.ems.dao.DaoSession;
import com.sylaria.ems.http.UrlConstant;
import com.sylaria.ems.map.LocationService;
import com.sylaria.ems.service.InitializeService;
import com.sylaria.ems.service.UploadAddressService;
import com.sylaria.ems.utils.SpTag;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * 应用入口：设置服务器地址，打开地址数据库，创建定位服务，启动初始化服务和地址更新服务
 */
public class AppApplication extends Application {

    /**
     * 内置地址数据（assets/china_address.json）的版本；其他版本的数据在数据库中
     */
    private static final String DEFAULT_NPS_VERSION = "1.0.2";
    /**
     * File name of the address database opened by the greenDAO helper.
     */
    private static final String ADDRESS_DB_NAME = "address.db";

    /**
     * Set first in onCreate; getApp, getNpsVersion and saveNpsVersion read it.
     */
    private static AppApplication sApp;
    private static DaoMaster sAddressDaoMaster;
    private static DaoSession sAddressDaoSession;

    /**
     * 定位服务，全局共用
     */
    public LocationService mLocationService;

    /**
     * 存活的 Activity，由 BaseActivity 在 onCreate 加入、onDestroy 移除
     */
    private final HashSet<Activity> mActivities = new HashSet<>();

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        // 启动时读取，运行前改写 UrlConstant.BASE_URL 即可指向别的服务器
        NetClient.setBaseUrl(UrlConstant.BASE_URL);
        // The database opens before the services start, so the session getters are non-null once
        // they run.
        initAddressDatabase();
        mLocationService = new LocationService(getApplicationContext());
        InitializeService.start(this);
        startService(new Intent(this, UploadAddressService.class));
    }

    public static AppApplication getApp() {
        return sApp;
    }

    private void initAddressDatabase() {
        // getWritableDb opens or creates the database synchronously on the main thread during
        // startup.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, ADDRESS_DB_NAME);
        sAddressDaoMaster = new DaoMaster(helper.getWritableDb());
        sAddressDaoSession = sAddressDaoMaster.newSession();
    }

    public static DaoMaster getAddressDaoMaster() {
        return sAddressDaoMaster;
    }

    public static DaoSession getAddressDaoSession() {
        return sAddressDaoSession;
    }

    /**
     * 请求参数中的 version
     */
    public static String getVersionCode() {
        // The numeric build version as decimal text, for example 12 becomes "12".
        return String.valueOf(BuildConfig.VERSION_CODE);
    }

    /**
     * 设置页显示的版本名
     */
    public static String getAppVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 本地地址数据的版本，默认是内置 json 的版本 "1.0.2"
     */
    public static String getNpsVersion() {
        // Returns "1.0.2" until saveNpsVersion has stored another string.
        return PreferenceUtils.get(sApp, SpTag.npsVersion, DEFAULT_NPS_VERSION).toString();
    }

    public static void saveNpsVersion(String version) {
        PreferenceUtils.put(sApp, SpTag.npsVersion, version);
    }

    /**
     * Returns the live set, not a copy; BaseActivity adds to and removes from it directly.
     */
    public HashSet<Activity> getActivity() {
        return mActivities;
    }

    /**
     * 关闭所有 Activity 退出应用
     */
    public void exitApp() {
        // 复制一份再遍历，避免关闭过程中集合被修改
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }
}
