/*
 * Relays page addresses to one registered CallBack through a lazily created, synchronized
 * singleton. startActivity is static and reaches the callback only after getInstance has created
 * the instance and setCallBack has filled it.
 */
package com.netease.nim.uikit.business.utils;

import android.content.Context;

/**
 * 打开网页的入口：聊天卡片等把页面地址交给主页面登记的回调
 */
public class AndriodCallbake {

    private static AndriodCallbake instance;

    private CallBack callBack;

    public interface CallBack {
        void start(String url);
    }

    public static synchronized AndriodCallbake getInstance(Context context) {
        if (instance == null) {
            instance = new AndriodCallbake();
        }
        return instance;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 没有登记回调时不做任何事
     */
    public static void startActivity(String url) {
        if (instance != null && instance.callBack != null) {
            instance.callBack.start(url);
        }
    }
}
