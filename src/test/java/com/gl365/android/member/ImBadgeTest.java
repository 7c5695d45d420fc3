/*
 * Drives the app's launcher activity under Robolectric against a local MockWebServer to check the
 * IM unread badge. Two messages received from a friend must show "2" on the IM fragment's badge
 * and make the tab's dot visible, and opening that friend's chat must hide both and leave no
 * unread messages. The server's address goes into a system property before the activity starts,
 * and close() clears it again. Between steps the main looper is drained by hand so that work
 * posted by clicks and callbacks has run before each assertion.
 */
package com.gl365.android.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.gl365.android.member.fragment.IMFragment;
import com.gl365.android.member.fragment.IM_Fragment;
import com.gl365.android.member.im.activity.ContactsListActivity;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.nim.android.seesion.SessionHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ImBadgeTest {

    /**
     * One server per test instance; close() shuts it down, so a test must start it before reading
     * its url.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void close() throws Exception {
        // Cleared so that later tests in the same JVM do not resolve their API base to this
        // server.
        System.clearProperty(Config2.API_URL_PROPERTY);
        server.shutdown();
    }

    private static void idle() {
        // Runs the main looper's tasks that are due now, so results posted by clicks and SDK
        // callbacks have landed before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aMessageFromAFriendShowsTheBadgeCountAndReadingTheChatClearsIt() throws Exception {
        // Only the recent-news path gets a successful empty list; every other path gets a 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "/lifeAPI/msg/getRecentNews".equals(request.getPath())
                        ? new MockResponse().setBody("{\"result\":\"000000\",\"data\":[]}") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set before the activity is built, because the app reads its API base from this property.
        System.setProperty(Config2.API_URL_PROPERTY, server.url("/").toString());
        Preferences.setAppkeyUserToken("tok");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Uses the package's launch intent, so the activity starts the way the launcher would
        // start it.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        FragmentActivity activity = controller.get();
        // Polls up to 100 times, 50 ms apart (about 5 s of real time), until the fragment tagged
        // "4" exists; the sleep lets background work finish and idle() then delivers what it
        // posted.
        for (int i = 0; i < 100 && activity.getSupportFragmentManager().findFragmentByTag("4") == null; i++) {
            Thread.sleep(50);
            idle();
        }
        // The account, the friend's user info and the friendship are all in place before any
        // message is received.
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "t"));
        NimUIKit.setAccount("me");
        NIMClient.getService(UserService.class).putUserInfo(new NimUserInfo("friend", "阿花", null));
        NIMClient.getService(FriendService.class).addFriend("friend");
        // Switching to this tab is what makes the fragment tagged "2" available for the lookup
        // below.
        activity.findViewById(R.id.menu_lexin).performClick();
        idle();
        IMFragment im = (IMFragment) activity.getSupportFragmentManager().findFragmentByTag("2");
        View dot = activity.findViewById(R.id.lx_msg);

        MsgService msgs = NIMClient.getService(MsgService.class);
        // Two P2P messages from the same friend, so the badge text must count both of them.
        msgs.receive("friend", SessionTypeEnum.P2P, "friend", "在吗", null);
        msgs.receive("friend", SessionTypeEnum.P2P, "friend", "收到礼物了吗", null);
        assertEquals("2", im.msg_yuandianV.getText().toString());
        assertEquals(View.VISIBLE, im.msg_yuandianV.getVisibility());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // the IM tab's contacts entry
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IM_Fragment) {
                ((ViewGroup) ((IM_Fragment) f).mycontactsview).getChildAt(0).performClick();
            }
        }
        Intent contacts = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsListActivity.class.getName(), contacts.getComponent().getClassName());

        // The main activity is paused while the chat runs and resumed afterwards, as when the user
        // comes back from the chat; the badge checks only follow that resume.
        controller.pause();
        SessionHelper.startP2PSession(activity, "friend");
        // Robolectric records started activities but does not launch them, so MessageActivity is
        // built from the intent that SessionHelper started.
        Robolectric.buildActivity(MessageActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        controller.resume();
        assertEquals(View.INVISIBLE, im.msg_yuandianV.getVisibility());
        assertEquals(View.INVISIBLE, dot.getVisibility());
        assertTrue(msgs.getTotalUnreadCount() == 0);
        // No @After method tears this activity down, so the test destroys it itself.
        controller.pause().stop().destroy();
    }
}
