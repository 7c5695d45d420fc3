// Stand-in for the NetEase IM UIKit's IContact (not served here): one entry of a contact list.
package com.netease.nim.uikit.business.contact.core.model;

public interface IContact {
    String getContactId();

    int getContactType();

    String getDisplayName();
}
