/*
 * Gift message attachment with two text fields, content and url, read from and written to the data
 * object under those same keys; a key absent on input leaves its field null.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 礼物消息：赠言和礼物页面地址
 */
public class GiftSttachment extends CustomAttachment {

    private String content;
    private String url;

    public GiftSttachment() {
        super(CustomAttachParser.TYPE_GIFT);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString("content");
        url = data.getString("url");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("content", content);
        data.put("url", url);
        return data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
