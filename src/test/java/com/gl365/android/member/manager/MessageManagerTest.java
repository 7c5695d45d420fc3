/*
 * Checks MessageManager's listing, unread counts, marking as read and batch deletion against real
 * SQLite databases under Robolectric. Rows are inserted through DBManager the way pushed messages
 * are stored: system messages and their images in the common database, payments in the logged-in
 * user's database. Each MessageManager call reports JSON through a Reply, whose "data" field the
 * helpers unwrap. A user must be logged in first so that MemberSession has a user.
 */
package com.gl365.android.member.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.CommonDBHelper;
import com.gl365.android.member.db.UserDBHelper;
import com.gl365.android.member.entity.MemberEntity;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {

    /** What the page's callback receives. */
    static class Reply extends CallbackContext {
        /**
         * The last JSON passed to success; it stays null if the manager reports through another
         * callback method.
         */
        JSONObject json;

        Reply() {
            // No web view is passed; the result is captured in success instead of being sent to a
            // page.
            super("cb", null);
        }

        @Override
        public void success(JSONObject message) {
            json = message;
        }
    }

    static void login(String userId) {
        MemberEntity entity = new MemberEntity();
        entity.user_id = userId;
        // Sets the session user before any call that reads the user's database.
        MemberSession.getSession().login(entity);
    }

    /** A pushed payment message as the push receiver stores it in the user's database. */
    static int pushPayment(String time) {
        ContentValues cv = new ContentValues();
        cv.put("systemType", MessageManager.Type.PAYMENT_APP);
        cv.put("tranAmount", "12.00");
        cv.put("tranTime", time);
        cv.put("status", MessageManager.MESSAGE_STATUS_UNREAD);
        // Status starts unread. The returned id is the row id, 1 for the first payment in a fresh
        // table.
        return DBManager.insert(UserDBHelper.class, UserDBHelper.PAYMENT_TABLE_NAME, cv);
    }

    static JSONArray list(String type, int page, int size) throws Exception {
        Reply reply = new Reply();
        MessageManager.getMessageList(type, page, size, reply);
        return reply.json.getJSONObject("data").getJSONArray("list");
    }

    static JSONObject unread() throws Exception {
        Reply reply = new Reply();
        MessageManager.getUnreadMessageCount(reply);
        return reply.json.getJSONObject("data");
    }

    @Test
    public void listsCountsMarksReadAndDeletesMessages() throws Exception {
        login("1001");
        // Three pushed system messages with one picture each (common database), one payment.
        for (int i = 1; i <= 3; i++) {
            ContentValues cv = new ContentValues();
            cv.put("title", "系统消息" + i);
            cv.put("time", "2024-01-0" + i + " 10:00:00");
            cv.put("status", "0");
            int id = DBManager.insert(CommonDBHelper.class, "message_table_system", cv);
            // Each system message gets one image, keyed by the fid built from the type and the row
            // id.
            DBManager.insertImgs(CommonDBHelper.getFid("system", id), Collections.singletonList("http://img/" + id + ".png"));
        }
        pushPayment("2024-01-05 10:00:00");
        MessageManager.copySystemMessage();

        // Pages are 1-based and newest first: page 1 of size 2 holds messages 3 and 2, and page 2
        // holds message 1.
        JSONArray page1 = list("system", 1, 2);
        assertEquals(2, page1.length());
        assertEquals("系统消息3", page1.getJSONObject(0).getString("title"));
        assertEquals("http://img/3.png", page1.getJSONObject(0).getJSONArray("imgs").getString(0));
        JSONArray page2 = list("system", 2, 2);
        assertEquals(1, page2.length());
        assertEquals("系统消息1", page2.getJSONObject(0).getString("title"));

        // "notification" merges system and payment messages by time, so the later payment comes
        // before message 3.
        JSONArray all = list("notification", 1, 10);
        assertEquals(4, all.length());
        assertEquals("12.00", all.getJSONObject(0).getString("tranAmount"));
        assertEquals("系统消息3", all.getJSONObject(1).getString("title"));

        JSONObject counts = unread();
        assertEquals(3, counts.getInt("system"));
        assertEquals(1, counts.getInt("payment_app"));
        assertEquals(0, counts.getInt("mall_system_msg_app"));
        // count is the sum of the per-type unread counts: 3 + 1 + 0 = 4.
        assertEquals(4, counts.getInt("count"));

        String id3 = page1.getJSONObject(0).getString("_id");
        // Marking one message read lowers its type's unread count by one and sets its status to
        // "1".
        MessageManager.setMessageHasRead("system", id3, new Reply());
        assertEquals(2, unread().getInt("system"));
        assertEquals("1", list("notification", 1, 10).getJSONObject(1).getString("status"));

        // Batch ids are comma-separated "type#id" pairs. "payment_app#1" relies on the payment
        // being the first row in its table.
        MessageManager.deleteMessageByBatch("notification", "system#" + id3 + ",payment_app#1", new Reply());
        counts = unread();
        assertEquals(2, counts.getInt("count"));
        assertEquals(0, counts.getInt("payment_app"));
        assertEquals(2, list("notification", 1, 10).length());
        // Deleting a system message also removes its images, while the images of message 2 remain.
        assertTrue(DBManager.getImgs(CommonDBHelper.getFid("system", id3)).isEmpty());
        assertEquals(1, DBManager.getImgs(CommonDBHelper.getFid("system", "2")).size());
    }
}
