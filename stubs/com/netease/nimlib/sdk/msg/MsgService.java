// Stand-in for the NetEase IM SDK's MsgService (not served here): the in-memory message store. A
// message is kept with its attachment's JSON and read back through the registered custom attachment
// parser, as the SDK's local store does; updateIMMessage saves a message's local extension.
// receive(...) is the cloud's side (for runs and tests): a message another user sent arrives, unread
// unless its chat is the one open (setChattingAccount); clearUnreadCount marks a chat read.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MsgService {

    private final List<IMMessage> store = new ArrayList<>();
    private MsgAttachmentParser parser;
    private final Map<String, Integer> unread = new HashMap<>();
    private String chatting;

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    /**
     * The resend flag is ignored, and the message only goes into this local store; the SDK also
     * sends it to the IM server.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        save(message);
        return InvocationFuture.success(null);
    }

    public void updateIMMessage(IMMessage message) {
        save(message);
    }

    /**
     * The messages of one chat, oldest first.
     */
    public InvocationFuture<List<IMMessage>> queryMessageList(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage message : store) {
            if (message.getSessionType() == sessionType && message.getSessionId().equals(sessionId)) {
                list.add(copy(message));
            }
        }
        return InvocationFuture.success(list);
    }

    public IMMessage receive(String fromAccount, SessionTypeEnum sessionType, String sessionId, String content, String attach) {
        MsgTypeEnum type = attach == null ? MsgTypeEnum.text : MsgTypeEnum.custom;
        IMMessage message = new IMMessage(UUID.randomUUID().toString(), sessionId, sessionType, fromAccount, type, content,
                attach == null || parser == null ? null : parser.parse(attach));
        save(message);
        if (!key(sessionId, sessionType).equals(chatting)) {
            Integer count = unread.get(key(sessionId, sessionType));
            unread.put(key(sessionId, sessionType), count == null ? 1 : count + 1);
        }
        NIMClient.getService(MsgServiceObserve.class).notifyReceived(Collections.singletonList(message));
        return message;
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        return total;
    }

    public void clearUnreadCount(String sessionId, SessionTypeEnum sessionType) {
        unread.remove(key(sessionId, sessionType));
    }

    /**
     * The chat on screen (null: none); its arriving messages are read at once.
     */
    public void setChattingAccount(String sessionId, SessionTypeEnum sessionType) {
        chatting = sessionId == null ? null : key(sessionId, sessionType);
    }

    private static String key(String sessionId, SessionTypeEnum sessionType) {
        return sessionType + "/" + sessionId;
    }

    private void save(IMMessage message) {
        IMMessage saved = copy(message);
        for (int i = 0; i < store.size(); i++) {
            if (store.get(i).getUuid().equals(message.getUuid())) {
                store.set(i, saved);
                return;
            }
        }
        store.add(saved);
    }

    private IMMessage copy(IMMessage message) {
        IMMessage copy = new IMMessage(message.getUuid(), message.getSessionId(), message.getSessionType(),
                message.getFromAccount(), message.getMsgType(), message.getContent(),
                message.getAttachment() == null || parser == null ? null : parser.parse(message.getAttachment().toJson(false)));
        copy.setPushPayload(message.getPushPayload());
        copy.setLocalExtension(message.getLocalExtension() == null ? null : new HashMap<>(message.getLocalExtension()));
        return copy;
    }
}
