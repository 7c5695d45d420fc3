/*
 * Hosts one FirstFragment filling the window's content area.
 */
package com.gl365.android.member.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.gl365.android.member.fragment.FirstFragment;

/**
 * 原生附近首页（FirstFragment）的宿主页面
 */
public class NearbyActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, FirstFragment.newInstance()).commit();
        }
    }
}
