// Stand-in for the NetEase IM SDK's SessionTypeEnum (not served here): single chat or team chat.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team
}
