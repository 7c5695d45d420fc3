/*
 * Keeps items in its own list: setDatas replaces the contents, addData and addDatas append, and
 * each of them then calls notifyDataSetChanged. Item ids are simply the positions.
 */
package com.gl365.android.member.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类，数据放在 datas 中
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> datas = new ArrayList<>();

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live internal list; direct changes to it show only after notifyDataSetChanged.
     */
    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> list) {
        // Clears first and then copies, so the caller's list stays separate from the adapter's. A
        // null list makes addAll throw.
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        datas.add(item);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
