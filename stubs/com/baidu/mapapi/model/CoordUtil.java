// Stand-in for the Baidu map SDK's CoordUtil (not served here): a latitude/longitude to a map
// point, and the distance in metres between two points (Android's Location.distanceBetween).
package com.baidu.mapapi.model;

import android.location.Location;

import com.baidu.mapapi.model.inner.Point;

public class CoordUtil {

    public static Point ll2point(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new Point((int) Math.round(latLng.longitude * 1e6), (int) Math.round(latLng.latitude * 1e6));
    }

    public static double getDistance(Point p1, Point p2) {
        float[] result = new float[1];
        Location.distanceBetween(p1.y / 1e6, p1.x / 1e6, p2.y / 1e6, p2.x / 1e6, result);
        return result[0];
    }
}
