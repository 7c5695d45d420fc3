/*
 * Screen helpers: a transparent status bar from Lollipop on, a content observer on the
 * navigationbar_is_min setting, and the display width in pixels.
 */
package com.netease.nim.uikit.common.util;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * 透明状态栏（5.0 起）
     */
    public static void statusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Clearing the translucent flag and enabling system bar backgrounds lets
            // setStatusBarColor take effect, and the transparent color shows the content beneath.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * 监听导航栏隐藏设置 navigationbar_is_min 的变化
     */
    public static void registerNavigationBarObserver(Activity activity, ContentObserver observer) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop the key is looked up in the System settings table, otherwise in
            // Global; true also reports changes under descendant URIs.
            activity.getContentResolver().registerContentObserver(Settings.System.getUriFor("navigationbar_is_min"), true, observer);
        } else {
            activity.getContentResolver().registerContentObserver(Settings.Global.getUriFor("navigationbar_is_min"), true, observer);
        }
    }

    public static int getScreenWidth(Context context) {
        // Uses the current resources' display metrics, so the value follows the orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
