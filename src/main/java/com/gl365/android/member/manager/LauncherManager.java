/*
 * Runs app start-up: a short fade on the launch image, then either a copy of the bundled database
 * into private storage or a direct move on. Two preference entries decide which: the
 * "database_initialized" flag and the stored "versioncode". A stored version that differs from the
 * running one forces a new copy. After a copy, the session gets a DatabaseHelper and default city
 * settings, then either the welcome screen opens or the caller's callback runs.
 */
package com.gl365.android.member.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.ui.WelcomeActivity;
import com.gl365.android.member.util.SPUtil;
import com.gl365.android.member.util.SystemUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class LauncherManager {
    /**
     * Length of the launch fade in milliseconds.
     */
    public static long animTime = 200L;

    /**
     * 启动
     *
     * @param activity       activity
     * @param launcherImage  启动图片
     * @param cb             回调
     * @param isWelcome      是否显示引导页
     */

    public static void start(final Activity activity, View launcherImage, final CallBack cb, final boolean isWelcome) {
        String databaseInitialized = (String) SPUtil.get(activity, "database_initialized", "false");
        String versionCode = (String) SPUtil.get(activity.getApplicationContext(), "versioncode", "");
        String code = SystemUtil.getVersionCode(activity);
        // An empty stored version skips this check, so a first run depends on the flag alone. A
        // stored "12" against a running "13" sets the flag to false.
        if(!"".equals(versionCode)&&!code.equals(versionCode)){
            databaseInitialized="false";
        }
        // The same decision sets MainActivity.isWelReady right away, before the fade finishes.
        if ("false".equals(databaseInitialized))
            MainActivity.isWelReady = false;
        else
            MainActivity.isWelReady = true;


        // Fades the launch image from half to full opacity; the real choice between copying and
        // moving on is made in onAnimationEnd.
        AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
        aa.setDuration(animTime);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 判断是否版本更新
                String databaseInitialized = (String) SPUtil.get(activity, "database_initialized", "false");
                String versionCode = (String) SPUtil.get(activity.getApplicationContext(), "versioncode", "");
                String code = SystemUtil.getVersionCode(activity);
                if(!"".equals(versionCode)&&!code.equals(versionCode)){
                    databaseInitialized="false";
                }
                if ("false".equals(databaseInitialized)) {
                    Log.e("wwwwwwww","小版本不一致  升級复制数据库"+"          上版本："+versionCode+"   ----------   本版本："+code);
                    initializeDatabase(activity, isWelcome, cb);
                } else {
                    Log.e("wwwwwwww","版本一致"+"        上版本："+versionCode+"   ----------   本版本："+code);
                    startMainActivity(cb);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Attaches the fade to the launch image; the listener above decides what follows once it
        // ends.
        launcherImage.setAnimation(aa);
    }




    /**
     * 初始化数据库
     *
     * @param context   context
     * @param isWelcome 是否显示引导页
     * @param cb        回调
     */
    public static void initializeDatabase(final Context context, final boolean isWelcome, final CallBack cb) {
        // The copy runs in the background; the next screen starts once it is done and the helper
        // is set.
        new AsyncTask<Object, Integer, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... objects) {
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    is = context.getAssets().open("GivePleasureMember2.db");
                    // MODE_PRIVATE opens the target for overwrite, so any earlier copy in the
                    // app's files directory is replaced.
                    fos = context.openFileOutput("GivePleasureMember2.db", Context.MODE_PRIVATE);
                    // 缓冲区，一次读取或者写入1024个字节
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = is.read(buffer)) > 0) {
                        // 一直到字符流结束，return -1
                        fos.write(buffer, 0, count);
                    }
                    // 复制成功，下次启动（同一版本）不再复制
                    SPUtil.put(context, "database_initialized", "true");
                    // The running version is stored so start can detect the next upgrade. Both
                    // entries are written only if the copy finished without an IOException.
                    SPUtil.put(context, "versioncode", SystemUtil.getVersionCode(context));
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The result is always true, and onPostExecute does not read it.
                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // Runs on the UI thread. The helper gets the files directory path with a trailing
                // slash, where the copy was written.
                DatabaseHelper databaseHelper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath() + "/");
                MemberSession.getSession().setDatabaseHelper(databaseHelper);
                // The default city code and name come from string resources and are written again
                // on every copy.
                SPUtil.put(context,"default_city_code",context.getString(R.string.default_city_code));
                SPUtil.put(context,"default_city",context.getString(R.string.default_city_name));
                // isWelcome picks the next step: the welcome screen, or the callback as in a start
                // without a copy.
                if (isWelcome) {
                    startWelcomeActivity(context);
                } else {
                    startMainActivity(cb);
                }
            }
        }.execute();
    }

    /**
     * 启动主页
     *
     * @param cb 回调
     */
    private static void startMainActivity(CallBack cb) {
        // A null callback means nothing happens after start-up.
        if (null != cb) {
            cb.handle();
        }
    }

    /**
     * 启动引导页
     */
    public static void startWelcomeActivity(Context context) {
        // The context must be an Activity, because it is cast and finished after the welcome
        // screen starts; any other Context throws ClassCastException.
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * 启动回调
     */
    public interface CallBack {
        /**
         * Called when start-up can move on, either directly after the fade or after the database
         * copy.
         */
        void handle();
    }
}
