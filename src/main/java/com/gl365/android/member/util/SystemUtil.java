/*
 * Reads the installed package's versionCode through PackageManager and returns it as text.
 */
package com.gl365.android.member.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /**
     * 当前安装包的 versionCode（字符串），取不到时为 ""
     */
    public static String getVersionCode(Context context) {
        try {
            // Flag 0 requests only the basic PackageInfo.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
