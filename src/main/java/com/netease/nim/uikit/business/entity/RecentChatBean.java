/*
 * Plain holder for one recent-chat row, with an untyped tag slot that callers set and read back
 * unchanged.
 */
package com.netease.nim.uikit.business.entity;

public class RecentChatBean {

    public String headImgUrl;
    public String name;
    public String id;
    public int type;

    public int num;
    public String url;

    private Object tag;

    public void setTag(Object object) {
        tag = object;
    }

    public Object getTag() {
        return tag;
    }
}
