package com.gl365.android.member;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class GLApplication extends Application {

    private static GLApplication instance;

    // 当前打开的Activity
    private final List<Activity> activities = new ArrayList<Activity>();

    public static GLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void addActivity_(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity_(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有已登记的Activity
     */
    public void removeALLActivity_() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
