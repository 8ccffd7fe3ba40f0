/*
 * Wraps one location client that is given the default option set at construction. Listeners are
 * added to and removed from the client directly. start, stop and setLocationOption share objLock,
 * so each isStarted check and the start or stop that follows it happen as one step.
 */
package com.sylaria.ems.map;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务，对 LocationClient 的封装，整个应用共用一个（AppApplication.mLocationService）
 */
public class LocationService {

    private final LocationClient client;
    private final Object objLock = new Object();

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * 注册定位结果监听
     *
     * @return listener 为 null 时返回 false
     */
    public boolean registerListener(BDAbstractLocationListener listener) {
        if (listener == null) {
            // Null is refused before it reaches the client, and the caller learns this from the
            // false result.
            return false;
        }
        client.registerLocationListener(listener);
        return true;
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数；正在定位时先停止，新的参数在下次 start 时生效
     *
     * @return option 为 null 时返回 false
     */
    public boolean setLocationOption(LocationClientOption option) {
        if (option == null) {
            return false;
        }
        synchronized (objLock) {
            // Stopping first means the new option takes effect on the next start, because start
            // only starts a stopped client.
            if (client.isStarted()) {
                client.stop();
            }
            client.setLocOption(option);
        }
        return true;
    }

    /**
     * 默认参数：高精度、百度经纬度坐标、只定位一次、需要地址信息、打开 GPS
     */
    public LocationClientOption getDefaultLocationClientOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // 0 表示只定位一次
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        synchronized (objLock) {
            // Skipped while the client is already running, so repeated calls do not restart a
            // request.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void stop() {
        synchronized (objLock) {
            if (client.isStarted()) {
                client.stop();
            }
        }
    }
}
