/*
 * System push message; JPushReceiver copies its string fields without @NotNeed into a row, then
 * stores imgs separately, keyed by the new row id.
 */
package com.gl365.android.member.entity;

import com.gl365.android.member.annotation.NotNeed;

import java.util.List;

/**
 * 系统消息；未标 @NotNeed 的字段即 message_table_system 的列（均为文本）
 */
public class SystemMessageEntity {

    @NotNeed
    public String _id;
    public String systemType;
    public String title;
    public String content;
    public String url;
    public String time;
    public String status;
    @NotNeed
    public List<String> imgs;

    public String get_id() {
        return _id;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
