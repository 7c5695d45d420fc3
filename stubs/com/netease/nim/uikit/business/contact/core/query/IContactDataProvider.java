// Stand-in for the NetEase IM UIKit's IContactDataProvider (not served here): the rows of a contact
// list for a search (null: all of them).
package com.netease.nim.uikit.business.contact.core.query;

import com.netease.nim.uikit.business.contact.core.item.AbsContactItem;

import java.util.List;

public interface IContactDataProvider {
    List<AbsContactItem> provide(TextQuery query);
}
