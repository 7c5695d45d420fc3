// Stand-in for the Umeng analytics SDK's MobclickAgent: page and click statistics. The served AAR
// fails JVM bytecode verification, so these calls do nothing here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
