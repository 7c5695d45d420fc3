// Stand-in for the NetEase IM UIKit's ContactDataAdapter (not served here), with the maker's
// changes the tree calls: the four-argument constructor and query(String, int), whose number is
// handed to the row view holders' refresh(..., int). Rows come from the data provider, each drawn by
// the view holder registered for its item type.
package com.netease.nim.uikit.business.contact.core.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nim.uikit.business.contact.core.viewholder.AbsContactViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactDataAdapter extends BaseAdapter {

    private final Context context;
    private final IContactDataProvider dataProvider;
    private final Map<Integer, Class<? extends AbsContactViewHolder<? extends AbsContactItem>>> viewHolderMap = new LinkedHashMap<>();
    private AbsContactDataList datas;
    private int type;

    /**
     * The first number is not read by any caller in the tree; the list is not grouped (see
     * ContactGroupStrategy).
     */
    public ContactDataAdapter(int count, Context context, ContactGroupStrategy groupStrategy, IContactDataProvider dataProvider) {
        this.context = context;
        this.dataProvider = dataProvider;
    }

    public void addViewHolder(int itemDataType, Class<? extends AbsContactViewHolder<? extends AbsContactItem>> viewHolder) {
        viewHolderMap.put(itemDataType, viewHolder);
    }

    /**
     * Loads every row; without reload, only when nothing is loaded yet.
     */
    public void load(boolean reload) {
        if (reload || datas == null) {
            query(null, type);
        }
    }

    public void query(String query, int type) {
        this.type = type;
        List<AbsContactItem> items = dataProvider.provide(query == null ? null : new TextQuery(query));
        datas = new AbsContactDataList(items == null ? new ArrayList<AbsContactItem>() : items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.getCount();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, viewHolderMap.size());
    }

    @Override
    public int getItemViewType(int position) {
        int index = new ArrayList<>(viewHolderMap.keySet()).indexOf(((AbsContactItem) getItem(position)).getItemType());
        return Math.max(0, index);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbsContactItem item = (AbsContactItem) getItem(position);
        AbsContactViewHolder holder;
        if (convertView == null) {
            try {
                holder = viewHolderMap.get(item.getItemType()).newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            holder.create(context);
            convertView = holder.getView();
            convertView.setTag(holder);
        } else {
            holder = (AbsContactViewHolder) convertView.getTag();
        }
        holder.refresh(this, position, item, type);
        return convertView;
    }
}
