/*
 * Drives the GL plugin's actions from a page in MainActivity, using the exec and answer helpers of
 * PluginTestBase. Each test checks the code an action answers and its side effects. These include
 * the activities it starts, the MemberSession and Preferences state, rows in the common and
 * per-member databases, the clipboard and EventBus events. Several checks idle the main looper
 * first because the action's work is posted there. getNextStartedActivity pops one queued start
 * per call, so those checks follow the order in which the actions ran.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.webkit.WebView;

import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.MainActivityLogin;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.CommonDBHelper;
import com.gl365.android.member.manager.Config;
import com.gl365.android.member.manager.DBManager;
import com.gl365.android.member.manager.MessageManager;
import com.gl365.android.member.util.SystemUtil;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class GLPluginTest extends PluginTestBase {

    /**
     * Last tab event received; it is only set while movesBetweenPages has this instance registered
     * on the default EventBus.
     */
    private FragmentActivity.MainIndex tab;

    @Subscribe
    public void onTab(FragmentActivity.MainIndex event) {
        tab = event;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Member 1001's copy of the system messages, in his own database. */
    private static long memberSystemMessages() {
        // Opens the file gl_member_1001 read-only and counts the rows of the table that
        // MessageManager.getTableName gives for "system"; try-with-resources closes the database.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app().getDatabasePath("gl_member_1001").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            return DatabaseUtils.queryNumEntries(db, MessageManager.getTableName("system"));
        }
    }

    @Test
    public void anUnknownActionIsRefused() throws Exception {
        WebView web = web(openPage());
        Answer answer = answer(web, exec(web, "noSuchAction"));
        assertFalse(answer.ok);
        // The message is compared together with its JSON quotes.
        assertEquals("\"Invalid action: noSuchAction\"", answer.message);
    }

    @Test
    public void signsInAndOutOfTheAppAndTheIm() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        // No user yet: the login page opens and the page hears "other".
        assertEquals(2, answer(web, exec(web, "login", "", "onLogin")).json().getInt("code"));
        // The empty-user login started MainActivityLogin, with a cordova_url that carries
        // from=glshapp.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivityLogin.class.getName(), next.getComponent().getClassName());
        assertEquals("index.html#/login?from=glshapp", next.getStringExtra("cordova_url"));
        // mobileLogin with no user logged in also answers 2 and queues another login page.
        assertEquals(2, answer(web, exec(web, "mobileLogin")).json().getInt("code"));
        assertEquals(MainActivityLogin.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // One system message is written to the common table before login; after login the member
        // count must be 1, so the message reaches member 1001's own database.
        ContentValues notice = new ContentValues();
        notice.put("title", "系统消息");
        DBManager.insert(CommonDBHelper.class, "message_table_system", notice);
        String user = "{\"user_id\":\"1001\",\"mobile\":\"13800000000\",\"nickname\":\"乐友\",\"token\":\"t-1001\"}";
        // A user JSON with user_id and token answers 1 and fills the session, the IM login
        // preferences and the JPush alias, which equals user_id.
        assertEquals(1, answer(web, exec(web, "login", user, "onLogin")).json().getInt("code"));
        assertTrue(MemberSession.getSession().isLogin());
        assertEquals("1001", MemberSession.getSession().getMemberEntity().getUser_id());
        assertTrue(Preferences.IsLogin());
        assertEquals("t-1001", Preferences.getAppkeyUserToken());
        assertEquals("1001", JPushInterface.getAlias(app()));

        // With both accid and token, the account is stored in Preferences and reported by the IM
        // AuthService.
        assertEquals(1, answer(web, exec(web, "nimLogin", "{\"accid\":\"gl1001\",\"token\":\"im-t\"}")).json().getInt("code"));
        assertEquals("gl1001", Preferences.getUserAccount());
        assertEquals("gl1001", NIMClient.getService(AuthService.class).getAccount());
        // An IM account without a token is refused by the IM service.
        assertEquals(0, answer(web, exec(web, "nimLogin", "{\"accid\":\"gl1002\"}")).json().getInt("code"));

        // appExit answers 1 only when the backend's logout says "000000".
        MockWebServer server = new MockWebServer();
        // The first logout reply "000001" must give code 0, and the second, "000000", code 1.
        server.enqueue(new MockResponse().setBody("{\"result\":\"000001\"}"));
        server.enqueue(new MockResponse().setBody("{\"result\":\"000000\"}"));
        System.setProperty(Config2.API_URL_PROPERTY, server.url("/").toString());
        try {
            assertEquals(0, answer(web, exec(web, "appExit")).json().getInt("code"));
            assertEquals(1, answer(web, exec(web, "appExit")).json().getInt("code"));
        } finally {
            System.clearProperty(Config2.API_URL_PROPERTY);
            server.shutdown();
        }

        assertEquals(1, memberSystemMessages());
        // loginout gives no answer that is read here; its effects show only after the main looper
        // runs its posted work.
        exec(web, "loginout");
        shadowOf(Looper.getMainLooper()).idle();
        // After logout, member 1001's system message table is empty.
        assertEquals(0, memberSystemMessages());
        assertFalse(MemberSession.getSession().isLogin());
        assertFalse(Preferences.IsLogin());
        // Token and alias are reset to empty strings rather than left as they were.
        assertEquals("", Preferences.getAppkeyUserToken());
        assertEquals("", JPushInterface.getAlias(app()));
    }

    @Test
    public void answersTheMessageCentre() throws Exception {
        // One unread system message (status "0"); insert returns its row id, which
        // setMessageHasRead later takes as a string.
        ContentValues cv = new ContentValues();
        cv.put("title", "系统消息");
        cv.put("time", "2024-01-01 10:00:00");
        cv.put("status", "0");
        int id = DBManager.insert(CommonDBHelper.class, "message_table_system", cv);
        WebView web = web(openPage());

        // Arguments are the message type, the page number 1 and 10; the rows sit under data.list.
        JSONObject list = answer(web, exec(web, "getMessageList", "system", 1, 10)).json();
        assertEquals("系统消息", list.getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("title"));
        // Unread counts are keyed by type under data; marking the row read takes "system" from 1
        // to 0.
        assertEquals(1, answer(web, exec(web, "getUnreadMessageCount")).json().getJSONObject("data").getInt("system"));
        assertEquals(1, answer(web, exec(web, "setMessageHasRead", "system", String.valueOf(id))).json().getInt("code"));
        assertEquals(0, answer(web, exec(web, "getUnreadMessageCount")).json().getJSONObject("data").getInt("system"));
        // A type that has no table is answered as a failure instead of never.
        assertEquals(0, answer(web, exec(web, "getMessageList", "nosuchtype", 1, 10)).json().getInt("code"));
        // A page number that is not a number is refused by the dispatcher.
        assertFalse(answer(web, exec(web, "getMessageList", "system", "one", 10)).ok);
    }

    @Test
    public void movesBetweenPages() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        // newOpen starts a new MainActivity with the given path in its cordova_url extra.
        exec(web, "newOpen", "index.html#/giftMall");
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("index.html#/giftMall", next.getStringExtra("cordova_url"));

        // Registered only around tabChange, and unregistered in finally so that a failed assert
        // does not leave this instance subscribed.
        EventBus.getDefault().register(this);
        try {
            assertEquals(1, answer(web, exec(web, "tabChange", 3)).json().getInt("code"));
            assertEquals(3, tab.index);
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // The service id is stored in Preferences, and MessageActivity is started.
        assertEquals(1, answer(web, exec(web, "contactCustomerService", "kefu01")).json().getInt("code"));
        assertEquals("kefu01", Preferences.getOnlineserviceId());
        assertEquals(MessageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The AI chat needs both of its arguments: with one, only a toast, and no chat opens.
        exec(web, "toAiChat", "home");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("智能客服前端没有传值", ShadowToast.getTextOfLatestToast());
        // Null means that no activity was queued after the toast.
        assertNull(shadowOf(page).getNextStartedActivity());

        exec(web, "sendTip", "M1", "9.9", "a@b.c");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("index.html#/sendTip?merchantNo=M1&amount=9.9&email=a%40b.c",
                shadowOf(page).getNextStartedActivity().getStringExtra("cordova_url"));
        // No looper idle is needed here: the ACTION_VIEW start with the URL as data is already
        // queued when exec returns.
        exec(web, "openSystemBrowser", "https://m.example.com/help");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://m.example.com/help", browser.getDataString());

        // closePage finishes the page, so closeApp is tried from a second, fresh page.
        exec(web, "closePage");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        MainActivity other = openPage();
        exec(web(other), "closeApp");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void answersDeviceAndDataQuestions() throws Exception {
        WebView web = web(openPage());
        // The standard MD5 digest of "abc" in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72",
                answer(web, exec(web, "getMD5", "abc")).json().getJSONObject("data").getString("md5"));
        // The deployment's RSA key is blanked, so encryption is refused.
        assertEquals(0, answer(web, exec(web, "getRSA", "abc")).json().getInt("code"));
        // loginEncrypt answers 0 here as well.
        assertEquals(0, answer(web, exec(web, "loginEncrypt", "code1", "onEncrypt")).json().getInt("code"));
        // The version code is answered as a string and must equal what SystemUtil reports.
        assertEquals(SystemUtil.getVersionCode(app()),
                answer(web, exec(web, "getVersionCode")).json().getJSONObject("data").getString("versionCode"));
        assertEquals(Config.CLIENT_ID,
                answer(web, exec(web, "getDeviceIdAndClientId")).json().getJSONObject("data").getString("clientId"));
        assertTrue(answer(web, exec(web, "isNetworkConnected")).json().getJSONObject("data").getBoolean("isConnected"));

        // addLocalWebviewData stores a key/value pair that getDataLocalToNet reads back as
        // data.value.
        assertEquals(1, answer(web, exec(web, "addLocalWebviewData", "draft", "hello")).json().getInt("code"));
        assertEquals("hello", answer(web, exec(web, "getDataLocalToNet", "draft")).json().getJSONObject("data").getString("value"));

        // Each popup counter counts its own calls: two giftPagePopup calls give 2, while the
        // single nearbyPagePopup call gives 1.
        exec(web, "giftPagePopup");
        assertEquals(2, answer(web, exec(web, "giftPagePopup")).json().getJSONObject("data").getInt("count"));
        assertEquals(1, answer(web, exec(web, "nearbyPagePopup")).json().getJSONObject("data").getInt("count"));

        // isFirst is true on the first call only.
        assertTrue(answer(web, exec(web, "firstLaunchApp")).json().getJSONObject("data").getBoolean("isFirst"));
        assertFalse(answer(web, exec(web, "firstLaunchApp")).json().getJSONObject("data").getBoolean("isFirst"));

        // The switch state is stored and answered as a string.
        exec(web, "setNotifySwitch", "0");
        assertEquals("0", answer(web, exec(web, "getNotifySwitch")).json().getJSONObject("data").getString("state"));
        exec(web, "setNotifySwitch", "1");
        assertEquals("1", answer(web, exec(web, "getNotifySwitch")).json().getJSONObject("data").getString("state"));

        // The copied text must be the first item of the primary clip.
        assertEquals(1, answer(web, exec(web, "copyText", "GL-2024")).json().getInt("code"));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GL-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void bindingACardTellsThePage() throws Exception {
        WebView web = web(openPage());
        // MainActivity hands the event to the page at once; the action's own answer follows.
        String call = exec(web, "bindCard", "6222000000000000", "1");
        // The cb4bindCard(1) load is checked before the answer to the call is read.
        assertEquals("javascript:cb4bindCard(1)", shadowOf(web).getLastLoadedUrl());
        assertEquals(1, answer(web, call).json().getInt("code"));
        // openUsr with two arguments makes the page load cb4fftFinished(1).
        exec(web, "openUsr", "a", "b");
        assertEquals("javascript:cb4fftFinished(1)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void navigationOpensTheInstalledMapApp() throws Exception {
        // Installs a package named com.baidu.BaiduMap in the shadow package manager; the started
        // intent must target it.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        MainActivity page = openPage();
        WebView web = web(page);
        // The arguments are 1 followed by two coordinate pairs.
        assertEquals(1, answer(web, exec(web, "navigation", 1, 22.54, 114.05, 22.55, 114.06)).json().getInt("code"));
        assertEquals("com.baidu.BaiduMap", shadowOf(page).getNextStartedActivity().getPackage());
    }
}
