// Stand-in for the NetEase IM UIKit's AbsContactItem (not served here): a row of a contact list;
// its type picks the row's view holder.
package com.netease.nim.uikit.business.contact.core.item;

public abstract class AbsContactItem {
    public abstract int getItemType();
}
