/*
 * Reports whether location can come from either the GPS or the network provider; false only when
 * both are off.
 */
package com.sylaria.ems.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /**
     * GPS 或网络定位任一开启即返回 true
     */
    public static boolean isOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
