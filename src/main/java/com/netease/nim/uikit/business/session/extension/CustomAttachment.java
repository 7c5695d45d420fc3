/*
 * Base for the custom IM attachments: each subclass fixes its type in the constructor and maps its
 * own fields in parseData and packData, while this class wraps them in the type and data envelope.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件：{"type":类型,"data":{字段}}
 */
public abstract class CustomAttachment implements MsgAttachment {

    private final int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    void fromJson(JSONObject data) {
        // A missing data object leaves every field at its default instead of calling parseData
        // with null.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put(CustomAttachParser.KEY_TYPE, type);
        object.put(CustomAttachParser.KEY_DATA, packData());
        return object.toJSONString();
    }

    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
