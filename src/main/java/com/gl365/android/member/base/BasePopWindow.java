/*
 * Sets up a full-width, content-height popup whose view comes from the subclass's getLayoutId. It
 * takes focus and closes on a touch outside it.
 */
package com.gl365.android.member.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹窗基类：由子类的 getLayoutId() 填充 mPopView，全宽，点外部关闭
 */
public abstract class BasePopWindow extends PopupWindow {

    protected Context context;
    protected View mPopView;

    public BasePopWindow(Context context) {
        super(context);
        this.context = context;
        // getLayoutId runs inside the superclass constructor, before any subclass fields are set,
        // so it must return its id without reading those fields.
        mPopView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background is set because PopupWindow needs a background drawable for
        // outside touches to dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public abstract int getLayoutId();
}
