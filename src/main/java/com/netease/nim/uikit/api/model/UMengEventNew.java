/*
 * Mutable holder pairing an event id with a label; both fields start null and change only through
 * the setters.
 */
package com.netease.nim.uikit.api.model;

/**
 * 友盟点击统计（事件 id 加标签）
 */
public class UMengEventNew {

    private String eventId;
    private String lab;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getLab() {
        return lab;
    }

    public void setLab(String lab) {
        this.lab = lab;
    }
}
