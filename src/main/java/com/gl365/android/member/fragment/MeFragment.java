/*
 * "Me" tab with no behaviour of its own; newInstance only packs url and index into the arguments
 * bundle that the inherited HomeFragment code receives.
 */
package com.gl365.android.member.fragment;

import android.os.Bundle;

/**
 * “我的”标签页：与 HomeFragment 相同的网页页面
 */
public class MeFragment extends HomeFragment {

    public static MeFragment newInstance(String url, int index) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }
}
