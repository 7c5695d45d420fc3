// Stand-in for the NetEase IM SDK's CustomMessageConfig (not served here): per-message options.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enablePush = true;
}
