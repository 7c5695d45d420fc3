/*
 * Robolectric tests of how the app handles JPush custom messages, sent with
 * JPushInterface.sendMessage and received as the push service's broadcast. They cover four cases:
 * storing system and payment messages for a signed-in user and reporting the unread count to the
 * page; a notification whose tap opens the message page in both a fresh and an already open
 * MainActivity; deleting a system message together with its stored images; and an agent-bind
 * message that shows a confirm dialog and posts to a MockWebServer. signOut ends the shared
 * session after every test, so one test's sign-in cannot carry into the next.
 */
package com.gl365.android.member.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.FragmentActivityTest;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.CommonDBHelper;
import com.gl365.android.member.entity.MemberEntity;
import com.gl365.android.member.manager.DBManager;
import com.gl365.android.member.manager.MessageManager;
import com.gl365.android.member.manager.NotiManager;
import com.gl365.android.member.plugin.PluginTestBase;
import com.netease.nim.uikit.api.Config2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest extends PluginTestBase {

    private static final String SYSTEM = "{\"systemType\":\"system\",\"title\":\"春节活动\",\"content\":\"全场八折\","
            + "\"time\":\"2024-02-01 10:00:00\",\"imgs\":[\"http://img.example.com/%s.png\"]}";

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void signOut() {
        MemberSession.getSession().loginout();
    }

    /** The push cloud sends a custom message to every device; the app gets it as the service's broadcast. */
    private void push(String title, String message) {
        // The send must report true, and the main looper is drained so the broadcast is fully
        // handled before the test goes on.
        assertTrue(JPushInterface.sendMessage(app, null, title, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushedMessagesOfASignedInUserAreListedWithTheUnreadCount() throws Exception {
        // Signs in as user 1001 before any push, so the messages that follow belong to a signed-in
        // user.
        MemberEntity user = new MemberEntity();
        user.user_id = "1001";
        MemberSession.getSession().login(user);
        WebView web = web(openPage());

        push("系统消息", String.format(SYSTEM, "a"));
        push("支付成功", "{\"systemType\":\"payment_app\",\"systemBody\":{\"tranType\":\"pay\",\"tranBody\":"
                + "{\"tranTime\":\"2024-02-02 09:30:00\",\"tranAmount\":\"25.00\",\"merchantName\":\"小店\"}}}");
        // After two pushes the page receives count 2, along with the type of the latest message,
        // payment_app.
        assertEquals("javascript:broadcastMsgNum({\"code\":1,\"data\":{\"count\":2,\"type\":\"payment_app\"}})",
                shadowOf(web).getLastLoadedUrl());

        // The arguments are the list kind "notification", page 1 and page size 10; this one list
        // holds both system and payment messages.
        JSONArray list = answer(web, exec(web, "getMessageList", "notification", 1, 10)).json()
                .getJSONObject("data").getJSONArray("list");
        assertEquals(2, list.length());
        // Index 0 is the payment message, which was pushed second, so the newest message comes
        // first.
        JSONObject payment = list.getJSONObject(0);
        assertEquals("25.00", payment.getString("tranAmount"));
        assertEquals("pay", payment.getString("tranType"));
        // Both messages have status "0", consistent with both being counted as unread above.
        assertEquals("0", payment.getString("status"));
        JSONObject system = list.getJSONObject(1);
        assertEquals("春节活动", system.getString("title"));
        assertEquals("0", system.getString("status"));
        // The image URLs from the push's imgs array are stored and returned with the message.
        assertEquals("http://img.example.com/a.png", system.getJSONArray("imgs").getString(0));
    }

    @Test
    @Config(shadows = FragmentActivityTest.RecordingWebView.class)
    public void theNotificationsTapOpensTheMessagePage() throws Exception {
        // The pushed title becomes the notification's content text.
        push("您有一条新消息", String.format(SYSTEM, "a"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("您有一条新消息", shadowOf(posted.get(0)).getContentText());
        // The saved intent is what tapping the notification would start.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertOpensTheMessagePage(tap);

        // A notification the push service itself showed, tapped.
        JPushInterface.openNotification(app);
        shadowOf(Looper.getMainLooper()).idle();
        // This path starts the activity from the application context, so its intent is read from
        // the application's shadow.
        assertOpensTheMessagePage(shadowOf(app).getNextStartedActivity());
    }

    /** Started by the tap it opens the message page; an open page given the tap goes to it (newsJupm). */
    private void assertOpensTheMessagePage(Intent tap) {
        assertEquals(NotiManager.ACTION, tap.getAction());
        // Two activities are built: one started by the tap itself, and one already open on the
        // home route.
        ActivityController<MainActivity> fresh = Robolectric.buildActivity(MainActivity.class, tap).setup();
        ActivityController<MainActivity> open = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("cordova_url", "index.html#/home?from=glshapp")).setup();
        try {
            assertEquals("file:///android_asset/www/index.html#/userCenter/news?from=glshapp",
                    shadowOf(web(fresh.get())).getLastLoadedUrl());
            WebView web = web(open.get());
            // Marks the open page as loaded and then runs 700 ms of delayed work, so the tap
            // reaches a page that has finished setting up.
            shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/www/index.html");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            open.newIntent(tap);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> loaded = ((FragmentActivityTest.RecordingWebView) Shadow.extract(web)).loaded;
            // Passing loaded.toString() as the message lists every loaded URL if the newsJupm call
            // is missing.
            assertTrue(loaded.toString(), loaded.contains("javascript:newsJupm({\"code\":1,\"data\":{\"type\":\"222\"}})"));
        } finally {
            // Both activities are torn down in finally, so neither outlives this check even when
            // an assertion fails.
            fresh.pause().stop().destroy();
            open.pause().stop().destroy();
        }
    }

    @Test
    public void deletingASystemMessageRemovesItsImages() throws Exception {
        push("系统消息", String.format(SYSTEM, "a"));
        push("系统消息", String.format(SYSTEM, "b"));
        WebView web = web(openPage());
        // Deletes system message id "1"; its images, keyed by CommonDBHelper.getFid("system", 1),
        // must be gone, while message 2's images and its one unread count remain.
        assertEquals(1, answer(web, exec(web, "deleteMessageByBatch", "system", "1")).json().getInt("code"));
        assertTrue(DBManager.getImgs(CommonDBHelper.getFid("system", 1)).isEmpty());
        assertEquals("http://img.example.com/b.png", DBManager.getImgs(CommonDBHelper.getFid("system", 2)).get(0));
        assertEquals(1, MessageManager.getUnreadMessageCount(null));
    }

    @Test
    public void anAgentBindPushAsksTheUserAndPostsTheConfirmation() throws Exception {
        // Bind requests are answered in order from replies: first a non-JSON 502 page, then result
        // "000001", then "000000"; any other path gets a 404.
        MockWebServer server = new MockWebServer();
        final List<String> replies = new ArrayList<>(List.of("<html>502 Bad Gateway</html>",
                "{\"result\":\"000001\",\"description\":\"绑定已过期\"}",
                "{\"result\":\"000000\",\"description\":\"成功\"}"));
        final List<RecordedRequest> binds = new ArrayList<>();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!"/lifeApi/agent/confirmBind".equals(request.getPath())) {
                    return new MockResponse().setResponseCode(404);
                }
                // Locked because dispatch runs on the server's thread while the test thread reads
                // binds.
                synchronized (binds) {
                    binds.add(request);
                    return new MockResponse().setBody(replies.remove(0));
                }
            }
        });
        server.start();
        // Points the app's API base URL at the mock server; it is cleared in finally so later
        // tests do not use it.
        System.setProperty(Config2.API_URL_PROPERTY, server.url("/").toString());
        // The app's launcher activity is started and running when the push arrives; the dialog is
        // then read as the latest one shown.
        ActivityController<FragmentActivity> main = Robolectric.buildActivity(FragmentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        try {
            // A null title is used; agentName appears in the dialog, and agentNo, userId and
            // mobilePhone are posted as agentNo, userId and userMobile.
            push(null, "{\"systemType\":\"AGENT_BIND_USER\",\"agentName\":\"王经理\",\"agentNo\":\"A77\","
                    + "\"userId\":\"1001\",\"mobilePhone\":\"13800000000\"}");
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("代理人:王经理\n请求绑定，是否确认？", ((TextView) dialog.findViewById(R.id.agent_name)).getText().toString());

            dialog.findViewById(R.id.bind_confirm).performClick();
            // The HTML reply yields "绑定失败" and result 000001 yields its description; the dialog
            // stays open after both, and only the 000000 reply closes it.
            assertEquals("绑定失败", toastAfterReply());
            dialog.findViewById(R.id.bind_confirm).performClick();
            assertEquals("绑定已过期", toastAfterReply());
            assertTrue(dialog.isShowing());
            // Only the first request's method and body are checked.
            RecordedRequest request = binds.get(0);
            assertEquals("POST", request.getMethod());
            JSONObject body = new JSONObject(request.getBody().readUtf8());
            assertEquals("1001", body.getString("userId"));
            assertEquals("13800000000", body.getString("userMobile"));
            assertEquals("A77", body.getString("agentNo"));

            dialog.findViewById(R.id.bind_confirm).performClick();
            assertEquals("绑定成功", toastAfterReply());
            assertFalse(dialog.isShowing());
        } finally {
            main.pause().stop().destroy();
            System.clearProperty(Config2.API_URL_PROPERTY);
            server.shutdown();
        }
    }

    /**
     * Resets the toast, then waits up to 50 × 50 ms = 2.5 s, sleeping and draining the main looper
     * each round, because the HTTP reply comes from the server's own thread. It fails with "no
     * toast" if none appears in that time.
     */
    private static String toastAfterReply() throws InterruptedException {
        ShadowToast.reset();
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no toast", ShadowToast.getLatestToast());
        return ShadowToast.getTextOfLatestToast();
    }
}
