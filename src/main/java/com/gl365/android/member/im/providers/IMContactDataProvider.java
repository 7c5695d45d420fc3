/*
 * Turns a list of ContactFriendBean records into contact items for the NIM contact UI. The caller
 * fills sources through setSources or addSources. provide then builds a fresh list on each call,
 * wrapping every record or only those whose display name matches the query. Every item is created
 * with the same type value 1, and records are read only when provide runs, so later changes to
 * sources show up on the next query.
 */
package com.gl365.android.member.im.providers;

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;
import com.netease.nim.uikit.business.contact.core.item.ContactItem;
import com.netease.nim.uikit.business.contact.core.query.IContactDataProvider;
import com.netease.nim.uikit.business.contact.core.query.TextQuery;
import com.netease.nim.uikit.business.contact.core.query.TextSearcher;
import com.netease.nim.uikit.business.entity.ContactFriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人数据提供
 */

public class IMContactDataProvider implements IContactDataProvider {
    private Context context;

    public List<ContactFriendBean> getSources() {
        return sources;
    }

    public void setSources(List<ContactFriendBean> sources) {
        this.sources = sources;
    }

    /**
     * Public, and also reached through the getter and setter. addSources appends to whatever list
     * is held here, so a list that accepts addAll must be set first.
     */
    public List<ContactFriendBean> sources;

    public IMContactDataProvider(Context context) {
        this.context = context;
    }

    /**
     * A null query or empty query text returns every source. Otherwise TextSearcher.contains
     * decides for each record, using query.t9 and the display name. Null or empty sources give an
     * empty list.
     */
    public List<AbsContactItem> provide(TextQuery query) {
        List<AbsContactItem> items;

        if (sources == null || sources.size() == 0) {
            items = new ArrayList<>(0);
        } else {

            items = new ArrayList<>(sources.size());

            if (sources != null && sources.size() > 0) {
                if (query == null || TextUtils.isEmpty(query.text)) {

                    for (ContactFriendBean user : sources) {
                        items.add(new ContactItem(user, 1));
                    }

                } else {
                    for (ContactFriendBean user : sources) {
                        if (TextSearcher.contains(query.t9, user.getDisplayName(), query.text)) {
                            items.add(new ContactItem(user, 1));
                        }
                    }
                }

            }
        }

        return items;
    }

    public void addSources(List<ContactFriendBean> newSources) {
        sources.addAll(newSources);
    }
}
