// Stand-in for the NetEase IM UIKit's AbsContactDataList (not served here): the rows a contact list
// shows for one search.
package com.netease.nim.uikit.business.contact.core.model;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

import java.util.List;

public class AbsContactDataList {

    private final List<AbsContactItem> items;

    public AbsContactDataList(List<AbsContactItem> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public AbsContactItem getItem(int index) {
        return items.get(index);
    }
}
