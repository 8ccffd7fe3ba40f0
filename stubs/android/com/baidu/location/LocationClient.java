package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no registry
 * serves: only the members this app's LocationService uses.
 * <p>
 * A device stand-in: start() takes the last location Android's LocationManager knows (GPS first,
 * then network, as the option's mode allows), adds the geocoder's address when the option asks
 * for one, and hands the result to every registered listener on the main thread. The lookup runs
 * on a worker thread, since the geocoder may block. With a scan span of 1000 ms or more it repeats
 * until stop().
 */
public class LocationClient {

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new CopyOnWriteArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    /** 每次 start / stop 加一，旧一轮的结果不再送出 */
    private int mRound;

    private final Runnable mNextLocate = new Runnable() {
        @Override
        public void run() {
            locate(mRound);
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mRound++;
        locate(mRound);
    }

    public void stop() {
        mStarted = false;
        mRound++;
        mMainHandler.removeCallbacks(mNextLocate);
    }

    private void locate(final int round) {
        final LocationClientOption option = mOption;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = readLocation(option);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mStarted || round != mRound) {
                            return;
                        }
                        for (BDAbstractLocationListener listener : mListeners) {
                            listener.onReceiveLocation(location);
                        }
                        if (option.mScanSpan >= 1000) {
                            mMainHandler.postDelayed(mNextLocate, option.mScanSpan);
                        }
                    }
                });
            }
        }, "LocationClient").start();
    }

    private BDLocation readLocation(LocationClientOption option) {
        BDLocation result = new BDLocation();
        List<String> providers = new ArrayList<>();
        if (option.mOpenGps && option.mLocationMode != LocationClientOption.LocationMode.Battery_Saving) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (option.mLocationMode != LocationClientOption.LocationMode.Device_Sensors) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            for (String provider : providers) {
                fix = manager == null ? null : manager.getLastKnownLocation(provider);
                if (fix != null) {
                    break;
                }
            }
        } catch (SecurityException e) {
            // No location permission.
            result.mLocType = BDLocation.TypeServerError;
            return result;
        }
        if (fix == null) {
            return result;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(fix.getProvider());
        result.mLocType = gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
        result.mTime = fix.getTime();
        result.mLatitude = fix.getLatitude();
        result.mLongitude = fix.getLongitude();
        if (fix.hasBearing()) {
            result.mDirection = fix.getBearing();
        }
        if (gps && fix.hasAccuracy()) {
            result.mGpsAccuracyStatus = fix.getAccuracy() <= 20 ? BDLocation.GPS_ACCURACY_GOOD
                    : fix.getAccuracy() <= 100 ? BDLocation.GPS_ACCURACY_MID : BDLocation.GPS_ACCURACY_BAD;
        }
        if (option.mIsNeedAddress && Geocoder.isPresent()) {
            fillAddress(result);
        }
        return result;
    }

    /**
     * Leaves the address fields null when the geocoder finds nothing or cannot be reached.
     */
    private void fillAddress(BDLocation location) {
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                    .getFromLocation(location.mLatitude, location.mLongitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            location.mCountry = address.getCountryName();
            location.mCity = address.getLocality();
            location.mDistrict = address.getSubLocality();
            location.mStreet = address.getThoroughfare();
            location.mAddrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        } catch (IOException | IllegalArgumentException e) {
            // no address for this fix
        }
    }
}
