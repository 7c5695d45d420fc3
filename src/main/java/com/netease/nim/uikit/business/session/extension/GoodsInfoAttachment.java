/*
 * Goods message attachment carrying a title, content, url, image address and order code, each
 * stored in the data object under a key of the same name. A separate static slot holds one
 * GoodsInfoEntity for the whole process; SessionHelper checks it when opening a chat to decide
 * whether the goods action is offered.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.entity.GoodsInfoEntity;

/**
 * 商品消息；goodsInfoEntity 是从商品页进入会话时带来的待发商品
 */
public class GoodsInfoAttachment extends CustomAttachment {

    /**
     * Shared by every instance and not tied to any message; it stays set until setGoodsInfoEntity
     * replaces it, with null included.
     */
    private static GoodsInfoEntity goodsInfoEntity;

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    private String orderCode;

    public GoodsInfoAttachment() {
        super(CustomAttachParser.TYPE_GOODS);
    }

    public static GoodsInfoEntity getGoodsInfoEntity() {
        return goodsInfoEntity;
    }

    public static void setGoodsInfoEntity(GoodsInfoEntity entity) {
        goodsInfoEntity = entity;
    }

    @Override
    protected void parseData(JSONObject data) {
        // getString gives null for an absent key, so a partial payload leaves those fields null.
        title = data.getString("title");
        content = data.getString("content");
        url = data.getString("url");
        imageUrl = data.getString("imageUrl");
        orderCode = data.getString("orderCode");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("content", content);
        data.put("url", url);
        data.put("imageUrl", imageUrl);
        data.put("orderCode", orderCode);
        return data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }
}
