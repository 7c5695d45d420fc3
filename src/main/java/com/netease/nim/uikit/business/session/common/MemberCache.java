/*
 * Static holder for the application context, for code that has no context of its own.
 */
package com.netease.nim.uikit.business.session.common;

import android.content.Context;

/**
 * 应用上下文，Application 启动时设置
 */
public class MemberCache {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Only the application context is kept, so passing an activity here does not hold that
        // activity in memory.
        MemberCache.context = context.getApplicationContext();
    }
}
