/*
 * Mutable static holders for screen width, height and status bar height.
 */
package com.gl365.android.member.common;

public class Constants {
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public static int STATUS_BAR_HEIGHT;

}
