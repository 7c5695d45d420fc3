/*
 * Handles two push broadcasts. A custom message is routed by systemType: agent bind requests go to
 * AgentBindUserManager, types without a table are dropped, and the rest become one unread row in
 * that type's database, built from the entity's string fields. System messages also save their
 * images and, when the user is logged in, a copy in the user database. Each stored message raises
 * a notification and posts a ReceiveMessage event; opening a notification starts the news screen.
 */
package com.gl365.android.member.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.gl365.android.member.annotation.NotNeed;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.CommonDBHelper;
import com.gl365.android.member.db.UserDBHelper;
import com.gl365.android.member.entity.AgentBindUserEntity;
import com.gl365.android.member.entity.PaymentEntity;
import com.gl365.android.member.entity.SystemMessageEntity;
import com.gl365.android.member.event.ReceiveMessage;
import com.gl365.android.member.manager.AgentBindUserManager;
import com.gl365.android.member.manager.DBManager;
import com.gl365.android.member.manager.MessageManager;
import com.gl365.android.member.manager.NotiManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：自定义消息按类型存入消息表并发通知、页面收到未读数；代理人绑定请求弹框确认；点开推送通知进入消息中心
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            try {
                // Any failure, including bad JSON or a missing systemType, is logged and the
                // message dropped.
                receive(context, intent.getStringExtra(JPushInterface.EXTRA_TITLE), intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            } catch (Exception e) {
                Log.e(getClass().getName(), "JPush-->bad message", e);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // A receiver has no task of its own, so starting an activity from here needs the
            // new-task flag.
            context.startActivity(NotiManager.newsIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private void receive(Context context, String title, String message) throws IllegalAccessException {
        Gson gson = new Gson();
        // Parsed once loosely to route by type, then parsed again into the typed entity.
        String type = gson.fromJson(message, JsonObject.class).get("systemType").getAsString();
        if (MessageManager.Type.AGENT_BIND_USER.equals(type)) {
            new AgentBindUserManager().handleBind(gson.fromJson(message, AgentBindUserEntity.class));
            return;
        }
        String tableName = MessageManager.getTableName(type);
        if (tableName == null) {
            return;
        }
        ContentValues cv = new ContentValues();
        if (MessageManager.Type.PAYMENT_APP.equals(type)) {
            PaymentEntity payment = gson.fromJson(message, PaymentEntity.class);
            // Payment bodies are nested, so the two outer strings are copied by hand and only the
            // flat TranBodyBean goes through putColumns.
            cv.put("systemType", payment.systemType);
            cv.put("tranType", payment.systemBody.tranType);
            putColumns(cv, payment.systemBody.tranBody);
        } else {
            putColumns(cv, gson.fromJson(message, MessageManager.getCallbackClass(type)));
        }
        // Overwrites any status copied from the message, so every new row starts unread.
        cv.put("status", MessageManager.MESSAGE_STATUS_UNREAD);
        int id = DBManager.insert(MessageManager.getDBClass(type), tableName, cv);
        if (MessageManager.Type.SYSTEM.equals(type)) {
            SystemMessageEntity system = gson.fromJson(message, SystemMessageEntity.class);
            if (system.imgs != null) {
                DBManager.insertImgs(CommonDBHelper.getFid(type, id), system.imgs);
            }
            // 已登录时同一条系统消息也存入user库（同一_id），登录时的复制只带走此前的消息
            if (MemberSession.getSession().isLogin()) {
                // Reusing the id keeps both databases' copies under the same _id.
                cv.put("_id", id);
                DBManager.insert(UserDBHelper.class, tableName, cv);
            }
        }
        NotiManager.sendNotification(context, title, type);
        // Posted after the insert, so the count includes this message.
        EventBus.getDefault().post(new ReceiveMessage(type, MessageManager.getUnreadMessageCount(null)));
    }

    /** 实体中未标 @NotNeed 的字符串字段即表的列 */
    private static void putColumns(ContentValues cv, Object entity) throws IllegalAccessException {
        // Covers only the entity's own class, not its superclasses; e.g. for SystemMessageEntity
        // it copies systemType, title, content, url, time and status, and skips _id and imgs.
        for (Field f : entity.getClass().getDeclaredFields()) {
            if (f.getAnnotation(NotNeed.class) == null && f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                cv.put(f.getName(), (String) f.get(entity));
            }
        }
    }
}
