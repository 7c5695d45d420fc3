// Stand-in for the NetEase IM SDK's MsgTypeEnum (not served here): text, tip (a line of the chat
// itself) or custom (with an attachment).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    tip,
    custom
}
