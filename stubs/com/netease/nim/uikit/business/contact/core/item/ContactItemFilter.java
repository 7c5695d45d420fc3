// Stand-in for the NetEase IM UIKit's ContactItemFilter (not served here): picks rows out of a
// contact list (true: the row is filtered); it travels in a picker's options.
package com.netease.nim.uikit.business.contact.core.item;

import java.io.Serializable;

public interface ContactItemFilter extends Serializable {
    boolean filter(AbsContactItem item);
}
