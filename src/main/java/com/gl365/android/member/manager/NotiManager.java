/*
 * Posts a status-bar notification that opens MainActivity on the message page when tapped. The
 * NotificationManager is fetched from the application once, when the class loads. The static id
 * counter gives each notification its own id, so a new one is added next to earlier ones instead
 * of replacing them.
 */
package com.gl365.android.member.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.gl365.android.member.GLApplication;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;

public class NotiManager {
    private static NotificationManager manager = (NotificationManager) GLApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * Used as the PendingIntent request code and as the notification id, then incremented after
     * notify.
     */
    private static int id = 0;
    public static String ACTION = "notification_action";

    /**
     * 打开消息页的 MainActivity
     */
    public static Intent newsIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // ACTION and the type and cordova_url extras travel to MainActivity; cordova_url names the
        // news route inside index.html.
        intent.setAction(ACTION);
        intent.putExtra("type", "222");
        intent.putExtra("cordova_url", "index.html#/userCenter/news?from=glshapp");
        return intent;
    }

    public static void sendNotification(Context context, String content, String type) {
        Log.e("eeeeeeeeeeeeeee", "收到推送切tab");
        Intent intent = newsIntent(context);
        // FLAG_UPDATE_CURRENT makes a matching pending intent that already exists take this
        // intent's extras instead of keeping its old ones.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The support library served here has no channel setter; the framework builder takes it.
        final Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, "appnot") : new Notification.Builder(context);
        builder.setSmallIcon(R.mipmap.icon).setContentTitle(context.getString(R.string.app_name)).setContentText(content).setContentIntent(contentIntent).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        // The visibility is public, and the full-screen intent produces a heads-up display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            //悬挂式Notification，5.0后显示
            PendingIntent fullScreenPi = PendingIntent.getActivity(context, id, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setFullScreenIntent(fullScreenPi, false);
        }
        final Notification notification = builder.build();
        notification.contentIntent = contentIntent;
        manager.notify(id++, notification);
    }
}
