/*
 * Registers or clears the push alias for this app through JPushInterface, logging whether the call
 * succeeded.
 */
package com.gl365.android.member.manager;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.gl365.android.member.GLApplication;

import java.util.Set;

/**
 * 推送
 */
public class JPushManager {

    /**
     * 设置别名
     *
     * @param alias 别名
     */
    public static void setAlias(String alias) {
        JPushInterface.setAlias(GLApplication.getInstance(), alias,
                new TagAliasCallback() {

                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        // A code of 0 is treated as success. The log tag is the anonymous
                        // callback's class name, not JPushManager.
                        if (code == 0) {
                            Log.i(getClass().getName(), "wust-->JPush setAlias success");
                        } else {
                            Log.e(getClass().getName(), "wust-->JPush setAlias fail");
                        }
                    }
                });
    }

    /**
     * 清除别名
     */
    public static void clearAlias() {
        Log.i(JPushManager.class.getName(), "JPush-->clearAlias");
        // Reuses setAlias with an empty alias, so its result is logged by the same callback.
        setAlias("");
    }
}
