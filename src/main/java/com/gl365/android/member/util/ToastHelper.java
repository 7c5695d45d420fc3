package com.gl365.android.member.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastHelper {

    /**
     * 在页面的主线程上显示一条短提示
     */
    public static void myToast(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
