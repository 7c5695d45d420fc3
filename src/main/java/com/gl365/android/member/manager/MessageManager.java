/*
 * Reads, marks and deletes stored push messages of several types, and hands lists and unread
 * counts back to a Cordova CallbackContext. Each type string is resolved three ways: getDBClass
 * gives a database helper class, getTableName gives a table through that helper's static
 * getTableName, and getCallbackClass gives the entity class that rows are read into. Every
 * DBManager call goes through these three lookups. System messages live in the CommonDBHelper
 * database and are mirrored into the UserDBHelper database by copySystemMessage, so marking and
 * deleting them touches both databases. Their images sit in a separate table keyed by a fid, and
 * the notification type is a mixed feed whose items are written as type#id.
 */
package com.gl365.android.member.manager;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.gl365.android.member.annotation.Need;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.CommonDBHelper;
import com.gl365.android.member.db.UserDBHelper;
import com.gl365.android.member.entity.MonthlyBillEntity;
import com.gl365.android.member.entity.PaymentCallbackEntity;
import com.gl365.android.member.entity.SystemMessageEntity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageManager {
    public static class Type {

        @Need
        public static final String PAYMENT_APP = "payment_app";

        @Need
        public static final String MALL_SYSTEM_MSG_APP = "mall_system_msg_app";

        @Need
        public static final String MONTHLY_BILLS = "monthly_bills";

        @Need
        public static final String SYSTEM = "system";

        public static final String USER_LOGIN = "user_login";

        public static final String NOTIFICATION = "notification";

        public static final String AGENT_BIND_USER = "AGENT_BIND_USER";

    }

    /**
     * Values written to the status column: 1 once a message is read, 0 while it is unread.
     */
    public static final int MESSAGE_STATUS_READ = 1;

    public static final int MESSAGE_STATUS_UNREAD = 0;

    /**
     * Returns silently, without touching the callback, when the type has no table. Otherwise it
     * writes status 1 to the row with this _id, and for system messages it also writes to the same
     * row id in the mirrored copy.
     */
    public static void setMessageHasRead(String message_type, String _id, CallbackContext callbackContext) {
        String tableName = getTableName(message_type);
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("status", MESSAGE_STATUS_READ);
        DBManager.update(getDBClass(message_type), tableName, cv, _id);
        if (Type.SYSTEM.equals(message_type)) {
            // 系统消息同步到user_login的数据库
            DBManager.update(UserDBHelper.class, tableName, cv, _id);
        }
    }

    public static void deleteMessageByBatch(String message_type, String _ids_with_comma, CallbackContext callbackContext) {
        // 联合推送消息，每项格式为 type#id，按type分组后逐个删除
        if (Type.NOTIFICATION.equals(message_type)) {
            // For "system#3,payment_app#7,system#5" the map becomes {system: "3,5,", payment_app:
            // "7,"}. Every item must have the type#id form.
            String[] split = _ids_with_comma.split(",");
            Map<String, String> map = new HashMap<>();
            for (String s : split) {
                String[] str = s.split("#");
                String str_id_list = (map.get(str[0]) == null ? "" : map.get(str[0])) + str[1] + ",";
                map.put(str[0], str_id_list);
            }
            for (String key : map.keySet()) {
                // The trailing comma is cut before recursing, so the example above becomes
                // deleteMessageByBatch("system", "3,5", ...), which reaches the plain branch
                // below.
                deleteMessageByBatch(key, map.get(key).substring(0, map.get(key).lastIndexOf(',')), callbackContext);
            }
        } else {
            String tableName = getTableName(message_type);
            if (!TextUtils.isEmpty(tableName)) {
                DBManager.delete(getDBClass(message_type), tableName, _ids_with_comma);
                // 拼接fid 删除图片表
                if (Type.SYSTEM.equals(message_type)) {
                    // Builds a comma list of image fids, one per id through CommonDBHelper.getFid,
                    // and drops the last comma. It then deletes the common_talbe_imgs rows whose
                    // fid column matches.
                    String[] split = _ids_with_comma.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String s : split) {
                        sb.append(CommonDBHelper.getFid(message_type, s)).append(",");
                    }
                    sb.deleteCharAt(sb.lastIndexOf(","));
                    DBManager.delete(CommonDBHelper.class, "common_talbe_imgs", sb.toString(), "fid");

                    // 同时删除user_login库中的消息
                    DBManager.delete(UserDBHelper.class, tableName, _ids_with_comma);
                }
            }
        }
    }

    public static void getMessageList(String message_type, int page_index, int page_size, CallbackContext callbackContext) {
        if (Type.NOTIFICATION.equals(message_type)) {
            // 处理联合推送
            if (MemberSession.getSession().isLogin()) {// 未登录时只查询系统消息
                // Each entry is a type#id reference, and each row is loaded from its own type's
                // database, table and entity class. The resulting list can therefore mix entity
                // classes, and only system entries get an image list attached.
                List<String> mixedMessageList = DBManager.getMixedMessageList(page_index, page_size);
                List list = new ArrayList();
                for (String s : mixedMessageList) {
                    String[] str = s.split("#");
                    Object messageById = DBManager.getMessageById(getDBClass(str[0]), getTableName(str[0]), str[1], getCallbackClass(str[0]));
                    if (Type.SYSTEM.equals(str[0])) {
                        List<String> imgs = DBManager.getImgs(CommonDBHelper.getFid(str[0], ((SystemMessageEntity) messageById).get_id()));
                        ((SystemMessageEntity) messageById).setImgs(imgs);
                    }
                    list.add(messageById);
                }
                sendCallback(list, callbackContext);
            } else {
                // When logged out, the mixed feed falls back to the plain system list.
                getMessageList(Type.SYSTEM, page_index, page_size, callbackContext);
            }
        } else {
            String tableName = getTableName(message_type);
            // Types without a table end here, and no callback is sent.
            if (TextUtils.isEmpty(tableName)) {
                return;
            }
            List<?> list = null;
            if (Type.SYSTEM.equals(message_type)) {
                List<SystemMessageEntity> messageList = DBManager.getMessageList(getDBClass(message_type), tableName, page_index,
                        page_size, SystemMessageEntity.class);
                for (SystemMessageEntity systemMessageEntity : messageList) {
                    systemMessageEntity.setImgs(DBManager.getImgs(CommonDBHelper.getFid(message_type, systemMessageEntity.get_id())));
                }
                list = messageList;
            } else {
                // 没有特殊处理
                list = DBManager.getMessageList(getDBClass(message_type), tableName, page_index, page_size, getCallbackClass(message_type));
            }
            sendCallback(list, callbackContext);
        }

    }

    /**
     * Wraps the list as {..., "list": [...]} using JSONManager.create(Config.SUCCESS); on a
     * JSONException only a stack trace is printed and the callback is never called.
     */
    private static void sendCallback(List list, CallbackContext callbackContext) {
        try {
            // fastjson serialises the entities to a string, and org.json parses that string back
            // into the JSONArray stored under list.
            JSONObject json = JSONManager.create(Config.SUCCESS).put("list", new JSONArray(JSON.toJSONString(list))).getJson();
            Log.i(MessageManager.class.getName(), "JPush-->" + json);
            callbackContext.success(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static int getUnreadMessageCount(CallbackContext callbackContext) {
        try {
            JSONManager jm = JSONManager.create(Config.SUCCESS);
            int count = 0;
            for (Field field : Type.class.getDeclaredFields()) {
                field.setAccessible(true);
                Need need = field.getAnnotation(Need.class);
                if (need == null) {
                    continue;
                }
                try {
                    String type = (String) field.get(null);
                    // mall_system_msg_app has no mapping in getDBClass, so both arguments are null
                    // for it.
                    int num = DBManager.getUnreadMessageCount(getDBClass(type), getTableName(type));
                    count += num;
                    jm.put(type, num);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            jm.put("count", count);

            if (callbackContext == null) {
                return count;
            } else {
                callbackContext.success(jm.getJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void copySystemMessage() {
        // 系统消息从common库复制到user库
        DBManager.copyTable(CommonDBHelper.class, UserDBHelper.class, getTableName(Type.SYSTEM), getCallbackClass(Type.SYSTEM));
    }

    public static void deleteSystemMessage() {
        // 清空user库中的系统消息
        DBManager.deleteAll(UserDBHelper.class, getTableName(Type.SYSTEM));
    }

    /**
     * Gives the entity class that rows of a type are read into, and null for every other type,
     * including notification and mall_system_msg_app.
     */
    public static Class<?> getCallbackClass(String message_type) {
        return Type.PAYMENT_APP.equals(message_type) ? PaymentCallbackEntity.class :
                Type.SYSTEM.equals(message_type) ? SystemMessageEntity.class :
                        Type.MONTHLY_BILLS.equals(message_type) ? MonthlyBillEntity.class : null;
    }

    /**
     * payment_app and monthly_bills are stored through UserDBHelper and system through
     * CommonDBHelper; any other type gives null.
     */
    public static Class<? extends SQLiteOpenHelper> getDBClass(String message_type) {
        return Type.PAYMENT_APP.equals(message_type) || Type.MONTHLY_BILLS.equals(message_type) ? UserDBHelper.class : Type.SYSTEM.equals(message_type) ? CommonDBHelper.class : null;
    }

    /**
     * Calls the static getTableName(String) of the type's helper class by reflection. Any failure
     * prints and yields null, which callers test with TextUtils.isEmpty.
     */
    public static String getTableName(String message_type) {
        Class<? extends SQLiteOpenHelper> dbClass = getDBClass(message_type);
        String tableName;
        try {
            // For an unmapped type, with assertions disabled as is usual on Android,
            // getDeclaredMethod on the null class throws a NullPointerException, and the catch
            // turns that into null.
            assert dbClass != null;
            Method m = dbClass.getDeclaredMethod("getTableName", String.class);
            m.setAccessible(true);
            tableName = (String) m.invoke(null, message_type);
        } catch (Exception e) {
            tableName = null;
            e.printStackTrace();
        }
        return tableName;
    }

}
