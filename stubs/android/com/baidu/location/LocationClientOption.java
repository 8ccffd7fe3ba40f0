package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location), which no
 * registry serves: only the settings this app's LocationService uses.
 */
public class LocationClientOption {

    /**
     * Which of the device's location sources LocationClient asks.
     */
    public enum LocationMode {
        /** GPS 优先，没有时用网络定位 */
        Hight_Accuracy,
        /** 只用网络定位 */
        Battery_Saving,
        /** 只用 GPS */
        Device_Sensors
    }

    LocationMode mLocationMode = LocationMode.Hight_Accuracy;
    String mCoorType = "gcj02";
    int mScanSpan;
    boolean mIsNeedAddress;
    boolean mOpenGps;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    /**
     * The coordinate system asked for ("gcj02", "bd09ll", "bd09"). The stand-in only keeps it:
     * it reports coordinates as the device gives them (WGS84).
     */
    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    /**
     * Milliseconds between results while started; below 1000 the client locates once per start.
     */
    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }

    /**
     * Whether results carry an address (country, city, district, street, address text).
     */
    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }

    /**
     * Whether GPS may be used at all.
     */
    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }
}
