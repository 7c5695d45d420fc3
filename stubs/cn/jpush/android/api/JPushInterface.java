// Stand-in for the JPush push SDK (a device push service, not served here): this device's alias,
// registration id and whether push is stopped, kept in the app's preferences as the service keeps
// them for the device. getAlias is the push cloud's side: whom a message for an alias reaches.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Collections;

public class JPushInterface {

    private static final String STORE = "jpush_standin";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** Binds the alias to this device (an empty alias clears it); the callback gets code 0. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        store(context).edit().putString("alias", alias).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(0, alias, Collections.<String>emptySet());
            }
        });
    }

    public static String getAlias(Context context) {
        return store(context).getString("alias", "");
    }

    public static void stopPush(Context context) {
        store(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        store(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return store(context).getBoolean("stopped", false);
    }

    /** The id the push service gave this device: here derived from the device's ANDROID_ID. */
    public static String getRegistrationID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : "jp" + id;
    }
}
