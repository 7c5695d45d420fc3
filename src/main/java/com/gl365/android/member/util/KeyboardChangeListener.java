/*
 * Detects soft keyboard show and hide for an activity by hooking the decor view's global layout
 * pass; constructing an instance registers it on that view's tree observer. Each pass measures the
 * gap between the root view's height and the visible frame's bottom and reports only changes of
 * state. The callback is looked up per pass by activity in a static weak map, so setListener works
 * before or after construction.
 */
package com.gl365.android.member.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 软键盘弹出/收起监听：比较页面可见区域与根布局高度，差值超过四分之一屏高即视为键盘弹出
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * Weak keys let an entry go once its activity is no longer strongly reachable; a second put
     * for the same activity replaces the first listener.
     */
    private static final Map<Activity, OnSoftKeyBoardChangeListener> listeners = new WeakHashMap<>();

    private final Activity activity;
    private final View contentView;
    /**
     * Last reported state; it starts false, so a first pass with the keyboard hidden fires
     * nothing.
     */
    private boolean showing;

    public KeyboardChangeListener(Activity activity) {
        this.activity = activity;
        contentView = activity.getWindow().getDecorView();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        listeners.put(activity, listener);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        int rootHeight = contentView.getRootView().getHeight();
        int keyboardHeight = rootHeight - r.bottom;
        // Example: root height 1920 and visible bottom 1100 give 820, above 480, so the keyboard
        // counts as shown.
        boolean show = keyboardHeight > rootHeight / 4;
        OnSoftKeyBoardChangeListener listener = listeners.get(activity);
        // With no listener the state is left untouched, so the first pass after one is set reports
        // the current state.
        if (listener == null || show == showing) {
            return;
        }
        showing = show;
        if (show) {
            listener.keyBoardShow(keyboardHeight);
        } else {
            listener.keyBoardHide(keyboardHeight);
        }
    }
}
