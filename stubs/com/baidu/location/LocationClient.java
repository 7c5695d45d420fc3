// Stand-in for the Baidu location SDK's LocationClient (a location device, not served here): it
// reports the fix Android's LocationManager gives and the city Geocoder gives for it, on a
// background thread with a looper, as the SDK's own callback thread has.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reports one fix per start: the last known fix of the first enabled provider that has one, or
 * else the first update any enabled provider sends, after which all update requests are removed.
 * The city comes from Geocoder on one background thread shared by all instances, and stays empty
 * when the lookup fails or finds no locality.
 */
public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<BDAbstractLocationListener>();
    private LocationListener updates;
    private static HandlerThread callbackThread;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null) {
                    report(last);
                    return;
                }
            }
            stop();
            updates = new LocationListener() {
                public void onLocationChanged(Location location) {
                    if (updates != this) {
                        return; // this fix was reported already (another provider)
                    }
                    stop();
                    report(location);
                }
            };
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, 0, 0, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    private void report(final Location location) {
        if (callbackThread == null) {
            callbackThread = new HandlerThread("LocationClient");
            callbackThread.start();
        }
        new Handler(callbackThread.getLooper()).post(new Runnable() {
            public void run() {
                String city = "";
                try {
                    List<Address> addresses = new Geocoder(context, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty() && addresses.get(0).getLocality() != null) {
                        city = addresses.get(0).getLocality();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                BDLocation fix = new BDLocation(location.getLatitude(), location.getLongitude(), city);
                for (BDAbstractLocationListener listener : new ArrayList<BDAbstractLocationListener>(listeners)) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
