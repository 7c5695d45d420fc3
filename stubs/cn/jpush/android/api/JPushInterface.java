// Stand-in for the JPush push SDK (a device push service, not served here): this device's alias,
// registration id and whether push is stopped, kept in the app's preferences as the service keeps
// them for the device. getAlias, sendMessage and openNotification are the push cloud's side: whom a
// message for an alias reaches, a custom message arriving, the user opening a notification the
// service showed; each reaches the app as the service's broadcast.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Collections;

public class JPushInterface {

    private static final String STORE = "jpush_standin";

    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** Binds the alias to this device (an empty alias clears it); the callback gets code 0. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        store(context).edit().putString("alias", alias).apply();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always code 0 here; the JPush service answers failures with non-zero codes.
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
        // JPush instead gets this id from its server and gives an empty string until registration
        // succeeds.
        return id == null ? "" : "jp" + id;
    }

    /**
     * A custom message for an alias (null: every device) reaches this device's app, unless the
     * alias is another device's or push is stopped. Returns whether it was delivered.
     */
    public static boolean sendMessage(Context context, String alias, String title, String message) {
        if ((alias != null && !alias.equals(getAlias(context))) || isPushStopped(context)) {
            return false;
        }
        context.sendBroadcast(new Intent(ACTION_MESSAGE_RECEIVED).setPackage(context.getPackageName())
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message));
        return true;
    }

    /** The user taps a notification the push service showed on this device. */
    public static void openNotification(Context context) {
        context.sendBroadcast(new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName()));
    }
}
