// Stand-in for the Baidu map SDK's inner Point (not served here): a map point, here longitude (x)
// and latitude (y) in millionths of a degree.
package com.baidu.mapapi.model.inner;

public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
