/*
 * Checks that MemberSession keeps a separate message store for each user id and that logging out
 * clears the profile. An unread payment stored while user A is logged in is absent for B and
 * present again when A logs back in. After loginout the session reports logged out, with an empty
 * user id.
 */
package com.gl365.android.member.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gl365.android.member.entity.MemberEntity;
import com.gl365.android.member.manager.DBManager;
import com.gl365.android.member.manager.MessageManager;
import com.gl365.android.member.db.UserDBHelper;
import com.netease.nim.uikit.business.session.preference.Preferences;

import android.content.ContentValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberSessionTest {

    /**
     * Sets only user_id, the one field these checks depend on.
     */
    static void login(String userId) {
        MemberEntity entity = new MemberEntity();
        entity.user_id = userId;
        MemberSession.getSession().login(entity);
    }

    static int unreadPayments() {
        // Counts the unread rows in UserDBHelper's payment table, the count the test expects to
        // follow the logged-in user.
        return DBManager.getUnreadMessageCount(UserDBHelper.class, UserDBHelper.PAYMENT_TABLE_NAME);
    }

    @Test
    public void eachLoginGetsItsOwnMessagesAndLogoutClearsTheProfile() {
        login("A");
        Preferences.SetIsLogin(true);
        assertTrue(Preferences.IsLogin());
        ContentValues cv = new ContentValues();
        cv.put("systemType", MessageManager.Type.PAYMENT_APP);
        cv.put("status", MessageManager.MESSAGE_STATUS_UNREAD);
        DBManager.insert(UserDBHelper.class, UserDBHelper.PAYMENT_TABLE_NAME, cv);
        assertEquals(1, unreadPayments());

        // Logging out must empty the profile while keeping the unread payment stored for A.
        MemberSession.getSession().loginout();
        assertFalse(MemberSession.getSession().isLogin());
        assertEquals("", MemberSession.getSession().getMemberEntity().getUser_id());

        login("B");
        assertEquals(0, unreadPayments());
        login("A");
        assertEquals("A", MemberSession.getSession().getMemberEntity().getUser_id());
        assertEquals(1, unreadPayments());
    }
}
