/*
 * Starts the same web page screen as MainActivity under its own class, passing the page address in
 * the "cordova_url" extra.
 */
package com.gl365.android.member;

import android.content.Context;
import android.content.Intent;

/**
 * 登录页：与 MainActivity 相同的网页页面（由主界面以自下而上的动画打开）
 */
public class MainActivityLogin extends MainActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivityLogin.class);
        intent.putExtra("cordova_url", url);
        context.startActivity(intent);
    }
}
