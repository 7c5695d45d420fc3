// Stand-in for the Baidu map SDK's CoordUtil (not served here): a latitude/longitude to a map
// point, and the great-circle distance in metres between two points.
package com.baidu.mapapi.model;

import com.baidu.mapapi.model.inner.Point;

public class CoordUtil {
    private static final double EARTH_RADIUS = 6378137.0;

    public static Point ll2point(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new Point((int) Math.round(latLng.longitude * 1e6), (int) Math.round(latLng.latitude * 1e6));
    }

    public static double getDistance(Point p1, Point p2) {
        double lat1 = Math.toRadians(p1.y / 1e6);
        double lat2 = Math.toRadians(p2.y / 1e6);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((p2.x - p1.x) / 1e6);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
    }
}
