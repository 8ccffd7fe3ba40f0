package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location), which no
 * registry serves: only the members this app calls.
 */
public abstract class BDAbstractLocationListener {
    /**
     * A location result, delivered on the main thread.
     */
    public abstract void onReceiveLocation(BDLocation location);
}
