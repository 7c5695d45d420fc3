/*
 * Holds the constant keys and defaults shared by the location code: intent extra names for
 * coordinates, address, callback, zoom level and image URL, a default map zoom, and the two halves
 * of a static map image URL.
 */
package com.gl365.android.member.im.activity;

public interface LocationExtras {

    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";

    public static final String ADDRESS = "address";

    public static final String CALLBACK = "callback";

    public static final String ZOOM_LEVEL = "zoom_level";

    public static final String IMG_URL = "img_url";

    // 地图默认缩放比例
    public static final int DEFAULT_ZOOM_LEVEL = 15;

    /**
     * Ends inside the markers parameter, so text placed between this string and STATIC_MAP_URL_2
     * becomes the marker position. Its zoom of 13 is fixed in the string and does not use
     * DEFAULT_ZOOM_LEVEL.
     */
    public static final String STATIC_MAP_URL_1 = "http://maps.google.cn/maps/api/staticmap?size=200x100&zoom=13&markers=color:red|label:YourPosition|";

    public static final String STATIC_MAP_URL_2 = "&maptype=roadmap&sensor=false&format=jpg";
}
