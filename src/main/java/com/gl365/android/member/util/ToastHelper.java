/*
 * Forwards a message to ToastUtil.showShort, which handles the move to the main thread.
 */
package com.gl365.android.member.util;

import android.app.Activity;

public class ToastHelper {

    /**
     * 在页面的主线程上显示一条短提示
     */
    public static void myToast(final Activity activity, final String msg) {
        ToastUtil.showShort(activity, msg);
    }
}
