package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location), which no registry serves:
 * only the members this app calls. LocationClient fills it from Android's location services.
 */
public class BDLocation {

    /** GPS 定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 无法获取有效定位依据 */
    public static final int TypeCriteriaException = 62;
    /** 网络异常 */
    public static final int TypeNetWorkException = 63;
    /** 离线定位结果 */
    public static final int TypeOffLineLocation = 66;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;
    /** 服务端定位失败，也用于没有定位权限 */
    public static final int TypeServerError = 167;

    static final int GPS_ACCURACY_UNKNOWN = 0;
    static final int GPS_ACCURACY_GOOD = 1;
    static final int GPS_ACCURACY_MID = 2;
    static final int GPS_ACCURACY_BAD = 3;

    int mLocType = TypeCriteriaException;
    long mTime = System.currentTimeMillis();
    /** 没有定位结果时为 Double.MIN_VALUE */
    double mLatitude = Double.MIN_VALUE;
    double mLongitude = Double.MIN_VALUE;
    float mDirection = -1;
    int mGpsAccuracyStatus = GPS_ACCURACY_UNKNOWN;
    String mCountry;
    String mCity;
    String mDistrict;
    String mStreet;
    String mAddrStr;

    public int getLocType() {
        return mLocType;
    }

    public String getLocTypeDescription() {
        switch (mLocType) {
            case TypeGpsLocation:
                return "GPS定位成功";
            case TypeNetWorkLocation:
                return "网络定位成功";
            case TypeServerError:
                return "定位失败，请检查是否禁用了获取位置信息的权限";
            default:
                return "无法获取有效定位依据，定位失败";
        }
    }

    /**
     * When the fix was taken, as yyyy-MM-dd HH:mm:ss.
     */
    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(mTime));
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    /**
     * Bearing in degrees, -1 when the device gave none.
     */
    public float getDirection() {
        return mDirection;
    }

    /**
     * For a GPS fix, GPS_ACCURACY_GOOD / MID / BAD by its accuracy radius.
     */
    public int getGpsAccuracyStatus() {
        return mGpsAccuracyStatus;
    }

    /**
     * Always -1 (unknown): the stand-in cannot tell.
     */
    public int getUserIndoorState() {
        return -1;
    }

    /**
     * Always 0 (unknown): the stand-in does not look at the network operator.
     */
    public int getOperators() {
        return 0;
    }

    public String getCountry() {
        return mCountry;
    }

    /**
     * Always null: Android's geocoder has no city codes.
     */
    public String getCityCode() {
        return null;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    /**
     * Always null: Android's geocoder gives no "near this place" description.
     */
    public String getLocationDescribe() {
        return null;
    }
}
