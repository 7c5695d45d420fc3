/*
 * Adds each native activity to GLApplication's list on creation and removes it on destruction, so
 * removeALLActivity_ can finish the ones still open.
 */
package com.gl365.android.member.base;

import android.app.Activity;
import android.os.Bundle;

import com.gl365.android.member.GLApplication;

/**
 * 原生页面基类：登记到 GLApplication，退出应用时一并关闭
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on GLApplication.onCreate having already set the instance.
        GLApplication.getInstance().addActivity_(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GLApplication.getInstance().removeActivity_(this);
    }
}
