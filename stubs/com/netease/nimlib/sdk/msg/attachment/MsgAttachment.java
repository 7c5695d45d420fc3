// Stand-in for the NetEase IM SDK's MsgAttachment (not served here): the body of a custom message,
// carried as the JSON text it writes.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
