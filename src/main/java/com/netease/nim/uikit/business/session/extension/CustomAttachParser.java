/*
 * Turns the JSON of an incoming custom IM message into the matching attachment: the integer type
 * field picks the gift, bargain or goods class, and the data object fills its fields.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息解析：礼物、击鼓传花（砍价）、商品，类型与分享的 activityType 相同
 */
public class CustomAttachParser implements MsgAttachmentParser {

    /**
     * Shared with CustomAttachment.toJson so parsing and packing use the same keys.
     */
    static final String KEY_TYPE = "type";
    static final String KEY_DATA = "data";

    public static final int TYPE_GIFT = 1;
    public static final int TYPE_KANJIA = 2;
    public static final int TYPE_GOODS = 3;

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // getIntValue gives 0 for a missing type, which matches no case, so null is returned.
            switch (object.getIntValue(KEY_TYPE)) {
                case TYPE_GIFT:
                    attachment = new GiftSttachment();
                    break;
                case TYPE_KANJIA:
                    attachment = new KanjiaSttachment();
                    break;
                case TYPE_GOODS:
                    attachment = new GoodsInfoAttachment();
                    break;
            }
            if (attachment != null) {
                attachment.fromJson(object.getJSONObject(KEY_DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }
}
