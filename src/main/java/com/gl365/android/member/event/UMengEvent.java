/*
 * Event carrying only an analytics event id for a click to be counted.
 */
package com.gl365.android.member.event;

/**
 * 友盟点击统计
 */
public class UMengEvent {

    private String eventId;

    public UMengEvent(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }
}
