/*
 * Base fragment that splits view creation into two hooks: onCreateView calls initView, keeps its
 * result in view, then calls initData, so data setup can find widgets through view.
 */
package com.gl365.android.member.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面基类：initView 建好界面（存入 view），随后 initData 填充数据
 */
public abstract class BaseFragment extends Fragment {

    protected View view;
    /**
     * Set in onAttach, which runs before onCreateView, so both hooks can use it.
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = initView(inflater);
        initData(savedInstanceState);
        return view;
    }

    public abstract View initView(LayoutInflater inflater);

    public abstract void initData(Bundle savedInstanceState);
}
