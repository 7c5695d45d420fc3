/*
 * Wraps the response for shortcut entries: a code, a status, a message and a list of entries. Each
 * entry has a target URL, a title and an icon, all with getters only.
 */
package com.gl365.android.member.entity;

import java.util.List;

/**
 * 首页快捷入口：code "SUCCESS" 且 status 1 为成功
 */
public class HangYe {

    private String code;
    private int status;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String entryUrl;
        private String entryTitle;
        private String entryIcon;

        public String getEntryUrl() {
            return entryUrl;
        }

        public String getEntryTitle() {
            return entryTitle;
        }

        public String getEntryIcon() {
            return entryIcon;
        }
    }
}
