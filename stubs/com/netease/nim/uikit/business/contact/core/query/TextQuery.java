// Stand-in for the NetEase IM UIKit's TextQuery (not served here): the text typed into a contact
// search; t9 when it is all digits (keypad search).
package com.netease.nim.uikit.business.contact.core.query;

import android.text.TextUtils;

public class TextQuery {

    public final String text;
    public final boolean t9;

    public TextQuery(String text) {
        this.text = text;
        this.t9 = !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }
}
