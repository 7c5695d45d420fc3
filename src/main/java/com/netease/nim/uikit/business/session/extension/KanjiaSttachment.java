/*
 * Bargain message attachment with six text fields, each mapped to a data key of exactly the same
 * name, the snake_case head_img included.
 */
package com.netease.nim.uikit.business.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 击鼓传花（砍价）消息
 */
public class KanjiaSttachment extends CustomAttachment {

    private String title;
    private String content;
    private String url;
    private String nickname;
    private String head_img;
    private String imgurl;

    public KanjiaSttachment() {
        super(CustomAttachParser.TYPE_KANJIA);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keys are matched exactly as spelled; a payload using other spelling or casing leaves the
        // matching field null.
        title = data.getString("title");
        content = data.getString("content");
        url = data.getString("url");
        nickname = data.getString("nickname");
        head_img = data.getString("head_img");
        imgurl = data.getString("imgurl");
    }

    @Override
    protected JSONObject packData() {
        // Packing writes the same six keys parseData reads, so a round trip through toJson and the
        // parser keeps every field.
        JSONObject data = new JSONObject();
        data.put("title", title);
        data.put("content", content);
        data.put("url", url);
        data.put("nickname", nickname);
        data.put("head_img", head_img);
        data.put("imgurl", imgurl);
        return data;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
