// Stand-in for the NetEase IM UIKit's ContactIdFilter (not served here): filters the contacts whose
// ids are given.
package com.netease.nim.uikit.business.contact.core.item;

import java.util.ArrayList;

public class ContactIdFilter implements ContactItemFilter {

    private final ArrayList<String> ids;

    public ContactIdFilter(ArrayList<String> ids) {
        this.ids = ids;
    }

    @Override
    public boolean filter(AbsContactItem item) {
        return item instanceof ContactItem && ids.contains(((ContactItem) item).getContact().getContactId());
    }
}
