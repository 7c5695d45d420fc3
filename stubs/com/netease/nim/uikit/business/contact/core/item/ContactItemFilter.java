// Stand-in for the NetEase IM UIKit's ContactItemFilter (not served here): picks rows out of a
// contact list (true: the row is filtered).
package com.netease.nim.uikit.business.contact.core.item;

public interface ContactItemFilter {
    boolean filter(AbsContactItem item);
}
