/*
 * Fills grid cells for a list of FujianIc.ListBean entries, where each cell is the inflated
 * TextView itself. Each entry's public isxuanzhe flag picks the text colour. This class only reads
 * the flag, so a change to it shows after notifyDataSetChanged.
 */
package com.gl365.android.member.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gl365.android.member.R;
import com.gl365.android.member.entity.FujianIc;

import java.util.List;

/**
 * 分类与商圈弹窗的格子：选中（isxuanzhe）的条目用橙色
 */
public class FenleiAdapter extends BaseAdapter {

    private Context context;
    private List<FujianIc.ListBean> datas;

    public FenleiAdapter(Context context, List<FujianIc.ListBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public FujianIc.ListBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fenlei, parent, false);
        }
        // The cast requires the root view of item_fenlei to be a TextView.
        TextView name = (TextView) convertView;
        FujianIc.ListBean item = getItem(position);
        name.setText(item.getName());
        // The colour is set in both cases because a recycled cell would otherwise keep the colour
        // of its previous entry.
        name.setTextColor(item.isxuanzhe ? context.getResources().getColor(R.color.light_orange) : Color.parseColor("#333333"));
        return convertView;
    }
}
