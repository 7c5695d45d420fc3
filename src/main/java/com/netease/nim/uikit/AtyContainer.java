/*
 * Keeps one eagerly created, process-wide list of activities that add and remove themselves; each
 * stays strongly referenced until removeActivity is called for it.
 */
package com.netease.nim.uikit;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的网页页面
 */
public class AtyContainer {

    private static final AtyContainer instance = new AtyContainer();

    private final List<Activity> activities = new ArrayList<>();

    public static AtyContainer getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
