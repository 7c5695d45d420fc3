/*
 * Event posted by JPushReceiver after it stores a pushed message, with the message type and the
 * count returned by MessageManager.getUnreadMessageCount(null).
 */
package com.gl365.android.member.event;

/**
 * 收到推送消息：消息类型与当前未读总数，转交网页 broadcastMsgNum
 */
public class ReceiveMessage {

    private String type;
    private int count;

    public ReceiveMessage(String type, int count) {
        this.type = type;
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
