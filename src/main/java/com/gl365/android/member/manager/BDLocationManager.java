/*
 * Shares one lazily created location client among all callers. startLocation registers a listener,
 * replacing any earlier one with the same id, and starts the client; each fix is delivered to
 * every registered listener. Listeners stay registered after stopLocation, so they receive later
 * fixes once any caller starts the client again.
 */
package com.gl365.android.member.manager;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.gl365.android.member.GLApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位：每次startLocation定位一次，结果交给所有登记的监听（同一id只登记一个）；回调不在主线程
 */
public class BDLocationManager {

    public static List<LocationListener> mLocationListener = new ArrayList<LocationListener>();

    private static LocationClient mLocationClient;

    public static void startLocation(LocationListener listener) {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // checked.
        for (int i = mLocationListener.size() - 1; i >= 0; i--) {
            if (mLocationListener.get(i).id == listener.id) {
                mLocationListener.remove(i);
            }
        }
        mLocationListener.add(listener);
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(GLApplication.getInstance());
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Iterates over a copy so a listener may call startLocation during delivery
                    // without a concurrent modification error.
                    for (LocationListener l : new ArrayList<LocationListener>(mLocationListener)) {
                        l.onLocaion(location);
                    }
                }
            });
        }
        mLocationClient.start();
    }

    public static void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    public static abstract class LocationListener {
        int id;

        public LocationListener(int id) {
            this.id = id;
        }

        public abstract void onLocaion(BDLocation location);
    }
}
