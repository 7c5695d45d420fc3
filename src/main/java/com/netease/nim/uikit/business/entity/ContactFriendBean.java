/*
 * Holds one friend entry and adapts it to IContact. The userId serves as the contact id, the
 * contact type is always 1, and the display name falls back to the phone number.
 */
package com.netease.nim.uikit.business.entity;

import android.text.TextUtils;

import com.netease.nim.uikit.business.contact.core.model.IContact;

public class ContactFriendBean implements IContact {
    public int memberStatus;
    public String icon;
    public String name;
    public String name2;
    public String phoneNumber;
    public String userId;

    @Override
    public String getContactId() {
        return userId;
    }

    @Override
    public int getContactType() {
        return 1;
    }

    @Override
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so a friend whose name is "" shows
        // phoneNumber instead. If both are absent, the result is phoneNumber itself, which may be
        // null.
        return !TextUtils.isEmpty(name) ? name : phoneNumber;
    }

    @Override
    public String toString() {
        return "ContactFriendBean{" +
                "memberStatus=" + memberStatus +
                ", icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", name2='" + name2 + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
