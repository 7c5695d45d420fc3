// Stand-in for the NetEase IM UIKit's TextSearcher (not served here): whether a contact's text holds
// the query, letters compared without case (a digit query matches the same digits).
package com.netease.nim.uikit.business.contact.core.query;

import java.util.Locale;

public class TextSearcher {

    public static boolean contains(boolean t9, String contact, String query) {
        return contact != null && query != null
                && contact.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
    }
}
