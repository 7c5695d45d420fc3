// Stand-in for the NetEase IM UIKit's AbsContactViewHolder (not served here), with the maker's
// refresh(..., int type) that the adapter calls; by default it draws the row as refresh(...) does.
package com.netease.nim.uikit.business.contact.core.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.business.contact.core.model.ContactDataAdapter;

public abstract class AbsContactViewHolder<T> {

    protected View view;
    protected Context context;

    public void create(Context context) {
        this.context = context;
        view = inflate(LayoutInflater.from(context));
    }

    public View getView() {
        return view;
    }

    public abstract View inflate(LayoutInflater inflater);

    public abstract void refresh(ContactDataAdapter adapter, int position, T item);

    public void refresh(ContactDataAdapter adapter, int position, T item, int type) {
        refresh(adapter, position, item);
    }
}
