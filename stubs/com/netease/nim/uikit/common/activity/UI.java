// Stand-in for the NetEase IM UIKit's UI (not served here): the base activity of the IM screens,
// with view look-up and fragment hosting.
package com.netease.nim.uikit.common.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.netease.nim.uikit.common.fragment.TFragment;

public class UI extends FragmentActivity {

    protected <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * Puts the fragment into its container; when the activity is re-created and the fragment is
     * already there, that one is returned instead.
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        String tag = fragment.getClass().getName();
        Fragment existing = fm.findFragmentByTag(tag);
        if (existing != null) {
            return (TFragment) existing;
        }
        fm.beginTransaction().add(fragment.getContainerId(), fragment, tag).commitAllowingStateLoss();
        return fragment;
    }
}
