/*
 * Null-tolerant helpers for view visibility, natural width and typed view lookup.
 */
package com.gl365.android.member.util;

import android.app.Activity;
import android.view.View;

/**
 * View 操作类
 */
public class ViewUtil {
    /**
     * 设置控件可见
     * */
    public static void showView(View v){
        // Null views are ignored, and visibility is set only when it would change; hideView and
        // goneView do the same for their states.
        if( null != v && v.getVisibility() != View.VISIBLE ){
            v.setVisibility(View.VISIBLE );
        }
    }

    /**
     * 设置控件不可见
     * */
    public static void hideView(View v){
        if( null != v && v.getVisibility() != View.INVISIBLE ){
            v.setVisibility( View.INVISIBLE );
        }
    }

    /**
     * 设置控件消失
     * */
    public static void goneView(View v){
        if( null != v && v.getVisibility() != View.GONE ){
            v.setVisibility( View.GONE );
        }
    }

    public static int getViewWidth(View view){
        // UNSPECIFIED in both directions measures the size the view wants with no parent limit, so
        // this works before layout; it overwrites the view's current measured size.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * T is inferred from the caller's target type, so a wrong type fails with ClassCastException
     * at the call site.
     */
    public static <T extends View> T f(Activity context, int id) {
        return context.findViewById(id);
    }

    public static <T extends View> T f(View rootView, int id) {
        return rootView.findViewById(id);
    }

}
