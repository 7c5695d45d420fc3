/*
 * Robolectric tests that drive the main tabbed screen, FragmentActivity, against a MockWebServer.
 * The server answers the login check and the new-user gift query, and gives 404 for every other
 * path. Each test sets the server's replies through the volatile fields, opens the screen with
 * open or openLoggedIn, then steps the paused main looper with idle, later and until so that
 * posted work and OkHttp callbacks land. Tab pages are looked up by their fragment tags "0" to
 * "4", and RecordingWebView keeps every loaded url so that refresh scripts can be compared in
 * order.
 */
package com.gl365.android.member;

import static com.gl365.android.member.plugin.PluginTestBase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.event.UserLoginEvent;
import com.gl365.android.member.fragment.IMFragment;
import com.gl365.android.member.fragment.IM_Fragment;
import com.gl365.android.member.im.activity.AddFriendActivity;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.service.ActionServiceImpl;
import com.gl365.android.member.ui.view.FirstUserDialog;
import com.gl365.android.member.ui.view.HostLodingDialog;
import com.gl365.android.member.util.SPUtil;
import com.gl365.android.member.util.SystemUtil;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.UMengEventNew;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.NoSubscriberEvent;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Installing the recording shadow here makes every WebView in every test a RecordingWebView, which
 * is what lets loaded() cast the extracted shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentActivityTest.RecordingWebView.class)
public class FragmentActivityTest {

    /** Keeps every url a web view is given (the plain shadow keeps only the last). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Grows for the whole life of the web view, so tests clear it just before the step they
         * check and then compare the exact list that step produced.
         */
        public final List<String> loaded = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            // The url is recorded before delegating, so the base shadow's getLastLoadedUrl still
            // works for the assertions that use it.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    /**
     * Body of the login-check reply; with this one the screen drops the login, as
     * theBackendDecidesTheLogin shows.
     */
    private static final String LOGGED_OUT = "{\"result\":\"000001\"}";
    private static final String LOGGED_IN = "{\"result\":\"000000\",\"data\":[]}";

    private Application app;
    private MockWebServer server;
    /**
     * Appended under its own lock from the server's dispatch thread; open compares its size before
     * and after starting the screen to know that a new check arrived.
     */
    private final List<RecordedRequest> loginChecks = new ArrayList<>();
    /**
     * Volatile because the dispatcher reads it on the server's thread while the test thread swaps
     * it between opens.
     */
    private volatile String loginReply = LOGGED_OUT;
    private volatile String giftReply = "{}";
    private ActivityController<FragmentActivity> controller;
    private FragmentActivity activity;
    /**
     * Originals of events that EventBus posted with no subscriber, filled only while
     * eventsDriveTheScreen has this test registered.
     */
    private final List<Object> unheard = new ArrayList<>();

    @Before
    public void backend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        // Routes by the exact request path; query strings or other paths fall through to the 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("/lifeAPI/msg/getRecentNews".equals(request.getPath())) {
                    synchronized (loginChecks) {
                        loginChecks.add(request);
                    }
                    return new MockResponse().setBody(loginReply);
                }
                if ("/kstore/mobile/gl/newGift/getNewGiftByCurrentTime".equals(request.getPath())) {
                    return new MockResponse().setBody(giftReply);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // Set after start so that the url carries the port the server actually bound.
        System.setProperty(Config2.API_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void close() throws Exception {
        // The screen is torn down before the property and the server go, so nothing it does while
        // closing is left with no backend.
        closeScreen();
        System.clearProperty(Config2.API_URL_PROPERTY);
        server.shutdown();
    }

    private void closeScreen() {
        if (controller != null) {
            // Walks the lifecycle in order, and the null makes a second call a no-op, since open
            // also calls this.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * EventBus posts a NoSubscriberEvent when nothing is subscribed to an event; keeping its
     * original lets a test prove that an event was heard.
     */
    @Subscribe
    public void onNoSubscriber(NoSubscriberEvent event) {
        unheard.add(event.originalEvent);
    }

    /** Starts the main screen by the launcher's intent (plus the extras given), then waits for the login check. */
    private void open(Intent extras) throws Exception {
        // Only one main screen is live at a time, so the fragment and view lookups always hit the
        // newest one.
        closeScreen();
        // Starts from the package's launch intent, the same one the launcher would send, so that
        // extras are the only difference between tests.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (extras != null) {
            launch.putExtras(extras);
        }
        // Baseline taken before the start, so the wait below ends on this screen's own login check
        // and not on an earlier one.
        int checks = loginChecks.size();
        // Throws away intents left over from earlier steps, so nextStarted afterwards sees only
        // what this screen starts.
        drainStarted();
        controller = Robolectric.buildActivity(FragmentActivity.class, launch).setup();
        activity = controller.get();
        until(() -> loginChecks.size() > checks);
        Thread.sleep(100); // the reply's callback runs on OkHttp's thread
        idle();
    }

    /** Signed in with the app's token, the backend accepting it, and in the IM as "me" with two friends. */
    private void openLoggedIn() throws Exception {
        Preferences.setAppkeyUserToken("tok");
        loginReply = LOGGED_IN;
        open(null);
        // Tab 4 is only created once the login is accepted, so its presence marks the end of the
        // logged-in setup.
        until(() -> fragment(4) != null);
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "t"));
        NimUIKit.setAccount("me");
        UserService users = NIMClient.getService(UserService.class);
        // User infos give the IM lists their display names; "amy" has an info but is not yet a
        // friend, which the add-friend test relies on.
        for (String[] u : new String[][]{{"me", "小明"}, {"friend", "阿花"}, {"bob", "小波"}, {"amy", "阿美"}}) {
            users.putUserInfo(new NimUserInfo(u[0], u[1], null));
        }
        NIMClient.getService(FriendService.class).addFriend("friend");
        NIMClient.getService(FriendService.class).addFriend("bob");
    }

    private static void idle() {
        // Runs every task already due on the paused main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(long ms) {
        // Advances the looper clock by the given time and runs whatever delayed tasks fall due,
        // such as the splash timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void until(Callable<Boolean> done) throws Exception {
        // At most 100 rounds of 50 ms, about five seconds; each round idles the looper so that
        // callbacks posted from other threads get to run.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        // A last check after the loop, so that a condition that never turns true fails with "timed
        // out".
        assertTrue("timed out", done.call());
    }

    private Fragment fragment(int tab) {
        // Tab pages are added under their tab index as tag: fujian is "0", geile "1", lexin "2",
        // oder "3" and me "4", as the tap tests show.
        return activity.getSupportFragmentManager().findFragmentByTag("" + tab);
    }

    private RadioButton tab(int id) {
        return (RadioButton) activity.findViewById(id);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static WebView web(Fragment page) {
        return find(page.getView(), WebView.class);
    }

    private static List<String> loaded(Fragment page) {
        // Works only because the class-level Config installs RecordingWebView for WebView.
        RecordingWebView shadow = Shadow.extract(web(page));
        return shadow.loaded;
    }

    private static List<String> texts(View view) {
        // Measures at 1080 wide and lays out up to 1920 tall, so that list and recycler children
        // exist before they are read.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE hides its whole subtree, so nothing under it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are taken depth first in child order and empty ones are skipped, so the resulting
        // list reads like the screen from top to bottom.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private Intent nextStarted() {
        // Pops one started intent per call and gives null once none are left.
        return shadowOf(app).getNextStartedActivity();
    }

    private void drainStarted() {
        // Empty body: each call in the condition removes one intent.
        while (nextStarted() != null) {
        }
    }

    private static void assertOpens(Intent intent, Class<?> screen, String url) {
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The page a started screen opens travels in the "cordova_url" extra.
        assertEquals(url, intent.getStringExtra("cordova_url"));
    }

    private static void assertChat(Intent intent, SessionTypeEnum type, String sessionId) {
        assertNotNull(intent);
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        // A chat is fixed by both its session type and its account or team id.
        assertEquals(type, intent.getSerializableExtra(MessageActivity.EXTRA_TYPE));
        assertEquals(sessionId, intent.getStringExtra(MessageActivity.EXTRA_ACCOUNT));
    }

    @Test
    public void startCopiesTheAreaDatabaseDropsTheSplashAndShowsTheHomePage() throws Exception {
        // A helper on the cache dir, installed so the test can tell when the screen swaps in the
        // helper for the copied database.
        DatabaseHelper none = new DatabaseHelper(app, app.getCacheDir().getAbsolutePath() + "/");
        MemberSession.getSession().setDatabaseHelper(none);
        open(null);
        View splash = activity.findViewById(R.id.sproot);
        until(() -> MemberSession.getSession().getDatabaseHelper() != none);

        assertTrue(new File(app.getFilesDir(), "GivePleasureMember2.db").exists());
        // A lookup by area name on the new helper proves the copied file is readable, and also
        // checks the id it holds.
        assertEquals(77, MemberSession.getSession().getDatabaseHelper().findAreaByAreaName("深圳").getAreaId());
        assertEquals("true", SPUtil.get(app, "database_initialized", "false"));
        assertEquals(SystemUtil.getVersionCode(app), SPUtil.get(app, "versioncode", ""));
        // The splash still shows right after start and is gone once 3000 ms of looper time have
        // passed.
        assertEquals(View.VISIBLE, splash.getVisibility());
        later(3000);
        assertEquals(View.GONE, splash.getVisibility());

        // Tab 1 is built while logged out, but tab 2 only after a login.
        assertNotNull(fragment(1));
        assertNull(fragment(2));
        assertTrue(tab(R.id.menu_fujian).isChecked());
        // Each of the first two tabs loads its own page of the bundled www index first.
        assertEquals("file:///android_asset/www/index.html#/newHome?from=glshapp", loaded(fragment(0)).get(0));
        assertEquals("file:///android_asset/www/index.html#/index?from=glshapp", loaded(fragment(1)).get(0));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The screen sets up both notification channels with their importance.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("appnot").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notifications.getNotificationChannel("compose").getImportance());
    }

    @Test
    public void theBackendDecidesTheLogin() throws Exception {
        Preferences.setAppkeyUserToken("old");
        open(null);
        // The login check sends the stored token in a "token" header with an empty JSON body.
        assertEquals("old", loginChecks.get(0).getHeader("token"));
        assertEquals("{}", loginChecks.get(0).getBody().readUtf8());
        until(() -> !Preferences.IsLogin());
        assertNull(fragment(2));

        // An empty token with an accepting reply still logs in, so it is the backend's answer and
        // not the stored token that decides.
        Preferences.setAppkeyUserToken("");
        loginReply = LOGGED_IN;
        open(null);
        until(() -> fragment(4) != null);
        assertTrue(Preferences.IsLogin());
        // After a login, tabs 2 to 4 are built hidden and the home tab stays shown.
        for (int i = 2; i <= 4; i++) {
            assertTrue(fragment(i).isHidden());
        }
        assertFalse(fragment(0).isHidden());
    }

    @Test
    public void loggedOutTabsOpenTheLoginAndGoBackToThePreviousTab() throws Exception {
        open(null);
        // The geile tab needs no login and shows tab 1 in place of home.
        tap(R.id.menu_geile);
        assertTrue(fragment(0).isHidden());
        assertFalse(fragment(1).isHidden());
        drainStarted();
        for (int id : new int[]{R.id.menu_lexin, R.id.menu_oder, R.id.menu_me}) {
            tap(id);
            // Each login-only tab starts the login screen instead, and 1200 ms later the radio
            // group is back on the tab that was shown before.
            assertOpens(nextStarted(), MainActivityLogin.class, "index.html#/login?from=glshapp");
            later(1200);
            assertFalse(tab(id).isChecked());
            assertTrue(tab(R.id.menu_geile).isChecked());
        }
        assertNull(fragment(2));
    }

    @Test
    public void loggedInTabsShowTheirPageAndToTopScrollsHome() throws Exception {
        openLoggedIn();
        WebView home = web(fragment(0));
        View toTop = activity.findViewById(R.id.totopv);
        // Scrolling home 800 pixels down brings up the to-top button; it hides on other tabs and
        // comes back with home.
        home.scrollTo(0, 800);
        assertEquals(View.VISIBLE, toTop.getVisibility());
        tap(R.id.menu_oder);
        assertFalse(fragment(3).isHidden());
        assertTrue(fragment(0).isHidden());
        assertEquals(View.GONE, toTop.getVisibility());
        tap(R.id.menu_me);
        assertFalse(fragment(4).isHidden());
        assertTrue(fragment(3).isHidden());
        tap(R.id.menu_fujian);
        assertEquals(View.VISIBLE, toTop.getVisibility());

        // The button scrolls home back to the top, which hides the button again.
        toTop.performClick();
        assertEquals(0, home.getScrollY());
        assertEquals(View.GONE, toTop.getVisibility());
    }

    @Test
    public void tabPagesShowTheSpinnerWhileLoadingAndTheirLoadErrors() throws Exception {
        String errorUrl = "file:///android_asset/www/index.html#/error";
        // The "errorUrl" extra tells the tab pages which page to show when a load fails.
        open(new Intent().putExtra("errorUrl", errorUrl));
        for (int tab = 0; tab <= 1; tab++) {
            WebView page = web(fragment(tab));
            View spinner = fragment(tab).getView().findViewById(R.id.progb22);
            WebViewClient client = shadowOf(page).getWebViewClient();
            // Finishing a load hides the spinner after 1000 ms; starting one shows it again on tab
            // 1 only, while home keeps it hidden.
            client.onPageFinished(page, errorUrl);
            later(1000);
            assertEquals(View.GONE, spinner.getVisibility());
            client.onPageStarted(page, errorUrl, null);
            idle();
            assertEquals(tab == 0 ? View.GONE : View.VISIBLE, spinner.getVisibility());
        }

        WebView home = web(fragment(0));
        WebViewClient client = shadowOf(home).getWebViewClient();
        // A failed load of any other page makes home load the error page, with no dialog.
        client.onReceivedError(home, WebViewClient.ERROR_CONNECT, "refused", "file:///android_asset/www/index.html#/newHome");
        idle();
        assertEquals(errorUrl, shadowOf(home).getLastLoadedUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A host lookup failure on the error page itself stays silent.
        client.onReceivedError(home, WebViewClient.ERROR_HOST_LOOKUP, "no host", errorUrl);
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A connect failure on the error page shows a dialog reading "description (url)" and hides
        // the web view.
        client.onReceivedError(home, WebViewClient.ERROR_CONNECT, "refused", errorUrl);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("refused (" + errorUrl + ")", shadowOf(dialog).getMessage().toString());
        assertEquals(View.GONE, home.getVisibility());
    }

    @Test
    public void tabPagesRefreshOnResumeAndShowAndHearTheLogin() throws Exception {
        openLoggedIn();
        // Tab 2's web page lives in the IM fragment's qua_Fragment, not in the IM fragment itself.
        List<Fragment> pages = Arrays.asList(fragment(0), fragment(1), ((IMFragment) fragment(2)).qua_Fragment, fragment(3), fragment(4));
        List<String> refresh = Arrays.asList("javascript:turnOffScreen()", "javascript:reflashPage()", "javascript:reflashPage2()");
        for (Fragment page : pages) {
            loaded(page).clear();
        }
        // A resume makes each of the five pages load the three scripts, in this order.
        controller.pause().resume();
        for (Fragment page : pages) {
            assertEquals(refresh, loaded(page));
        }

        // Logged out with ActionServiceImpl.indexLocation at 5, a resume sends tab 1 turnOffScreen
        // and reflashPage2, and tab 3 only turnOffScreen.
        Preferences.SetIsLogin(false);
        ActionServiceImpl.indexLocation = 5;
        for (Fragment page : pages) {
            loaded(page).clear();
        }
        controller.pause().resume();
        assertEquals(Arrays.asList("javascript:turnOffScreen()", "javascript:reflashPage2()"), loaded(fragment(1)));
        assertEquals(Arrays.asList("javascript:turnOffScreen()"), loaded(fragment(3)));
        // Both statics outlive the test, so they are put back before going on.
        ActionServiceImpl.indexLocation = 0;
        Preferences.SetIsLogin(true);

        // Going back to home from another tab reloads reflashPage and reflashPage2 but not
        // turnOffScreen.
        tap(R.id.menu_oder);
        loaded(fragment(0)).clear();
        tap(R.id.menu_fujian);
        assertEquals(refresh.subList(1, 3), loaded(fragment(0)));

        // A UserLoginEvent makes every page's last load a broadcastLogout script carrying the
        // token in its JSON data.
        EventBus.getDefault().post(new UserLoginEvent("t0k"));
        for (Fragment page : pages) {
            assertEquals("javascript:broadcastLogout({\"code\":1,\"data\":{\"token\":\"t0k\"}})", shadowOf(web(page)).getLastLoadedUrl());
        }
    }

    @Test
    public void newUserGetsTheGiftDialogAndABargainerTheBargainDialog() throws Exception {
        // A type 1 reply lists new-user gifts: one coupon and one goods item.
        giftReply = "{\"data\":{\"type\":1,\"newGiftVo\":[{\"isCoupon\":1,\"couponName\":\"新人券\",\"fullbuyPrice\":100,\"reducePrice\":20},"
                + "{\"isCoupon\":0,\"goodsInfoId\":7,\"goodsInfoName\":\"保温杯\",\"goodsInfoPreferPrice\":\"59.00\"}]}}";
        open(null);
        until(() -> ShadowDialog.getLatestDialog() instanceof FirstUserDialog);
        Dialog gifts = ShadowDialog.getLatestDialog();
        assertTrue(gifts.isShowing());
        // Read in order: title, close, coupon name, "满100减20" built from fullbuyPrice 100 and
        // reducePrice 20, goods name, and the price string after "￥".
        assertEquals(Arrays.asList("新人大礼包", "关闭", "新人券", "满100减20", "保温杯", "￥59.00"), texts(gifts.getWindow().getDecorView()));

        // A type 2 reply lists bargains instead and gets the same dialog class with other content.
        giftReply = "{\"data\":{\"type\":2,\"bargainGoodsInfoVo\":[{\"goodsInfoId\":9,\"goodsInfoName\":\"电饭煲\",\"freeOrderNum\":3,"
                + "\"goodsInfoPreferPrice\":199,\"isSponsorOrPartic\":1,\"bargainId\":\"b1\",\"userId\":\"u1\",\"shareSign\":\"s1\"}]}}";
        // Without the reset the first dialog would still be the latest one and the wait below
        // would end at once.
        ShadowDialog.reset();
        open(null);
        until(() -> ShadowDialog.getLatestDialog() instanceof FirstUserDialog);
        Dialog bargains = ShadowDialog.getLatestDialog();
        // freeOrderNum 3 fills the offer line, the numeric price 199 shows as "￥199.0", and
        // isSponsorOrPartic 1 gives "参与".
        assertEquals(Arrays.asList("我的砍价", "关闭", "电饭煲", "3人购买发起者享1次赠送", "￥199.0", "参与", "查看更多"),
                texts(bargains.getWindow().getDecorView()));
        drainStarted();
        // "See more" opens the bargain list page in MainActivity.
        bargains.findViewById(R.id.see_more).performClick();
        assertOpens(nextStarted(), MainActivity.class, "index.html#/giftMall/myBargin?from=glshapp");
    }

    @Test
    public void aScrolledBargainRowShowsOnlyItsOwnBadge() throws Exception {
        StringBuilder bargains = new StringBuilder();
        // 40 rows named 砍0 to 砍39, with isSponsorOrPartic alternating 0 and 1 and no price.
        for (int i = 0; i < 40; i++) {
            bargains.append(i == 0 ? "" : ",").append("{\"goodsInfoName\":\"砍").append(i).append("\",\"isSponsorOrPartic\":").append(i % 2).append("}");
        }
        giftReply = "{\"data\":{\"type\":2,\"bargainGoodsInfoVo\":[" + bargains + "]}}";
        open(null);
        until(() -> ShadowDialog.getLatestDialog() instanceof FirstUserDialog);
        FirstUserDialog dialog = (FirstUserDialog) ShadowDialog.getLatestDialog();
        // Called only for its layout, so the recycler has rows before it is scrolled.
        texts(dialog.getWindow().getDecorView());
        // Scrolling far down makes the recycler bind reused rows to new items.
        dialog.recycler_viewV.scrollBy(0, 3000);
        for (int i = 0; i < dialog.recycler_viewV.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            collect(dialog.recycler_viewV.getChildAt(i), row);
            // The number after the first character picks the badge: row 砍7 gives 7 % 2 = 1, so
            // "参与", while 砍8 gives "我发起"; a missing price reads "￥0.0".
            String badge = Integer.parseInt(row.get(0).substring(1)) % 2 == 1 ? "参与" : "我发起";
            assertEquals(Arrays.asList(row.get(0), "￥0.0", badge), row);
        }
    }

    @Test
    public void eventsDriveTheScreen() throws Exception {
        openLoggedIn();
        EventBus bus = EventBus.getDefault();
        // Registered to hear NoSubscriberEvent, and unregistered in the finally so the default bus
        // does not keep this test after it ends.
        bus.register(this);
        try {
            // MainIndex(3) switches to the oder tab once 500 ms have passed.
            bus.post(new FragmentActivity.MainIndex(3));
            later(500);
            assertTrue(tab(R.id.menu_oder).isChecked());
            assertFalse(fragment(3).isHidden());
            assertTrue(fragment(0).isHidden());

            bus.post(new FragmentActivity.SplashGO());
            assertEquals(View.GONE, activity.findViewById(R.id.sproot).getVisibility());
            bus.post(new FragmentActivity.ToCityList());
            assertEquals("javascript:chooseCity()", shadowOf(web(fragment(0))).getLastLoadedUrl());
            bus.post(new FragmentActivity.ToastSrc("已复制"));
            assertEquals("已复制", ShadowToast.getTextOfLatestToast());

            // 30 of 120 shows 25% in the loading dialog.
            FragmentActivity.Downloading progress = new FragmentActivity.Downloading();
            progress.propint = 30;
            progress.maxint = 120;
            bus.post(progress);
            HostLodingDialog loading = activity.hostLodingDialog;
            assertTrue(loading.isShowing());
            assertEquals("25%", ((TextView) loading.findViewById(R.id.propbtext)).getText().toString());
            // At 120 of 120 the same dialog stays and reads 99%.
            progress.propint = 120;
            bus.post(progress);
            assertEquals(loading, activity.hostLodingDialog);
            assertEquals("99%", ((TextView) loading.findViewById(R.id.propbtext)).getText().toString());

            UMengEventNew click = new UMengEventNew();
            click.setEventId("clickGift");
            click.setLab("点击礼物");
            bus.post(click);
            // An empty list proves the UMeng event had a subscriber.
            assertTrue(unheard.isEmpty());

            Preferences.saveUserToken("imtoken");
            // LoginOut clears the IM token, the kit account and the IM login, then finishes the
            // screen.
            bus.post(new FragmentActivity.LoginOut());
            assertEquals("", Preferences.getUserToken());
            assertEquals("", NimUIKit.getAccount());
            assertNull(NIMClient.getService(AuthService.class).getAccount());
            assertTrue(activity.isFinishing());
        } finally {
            bus.unregister(this);
        }
    }

    @Test
    public void imTabSwitchesViewsAddsFriendsStartsGroupChatsAndCountsMessages() throws Exception {
        openLoggedIn();
        tap(R.id.menu_lexin);
        IMFragment im = (IMFragment) fragment(2);
        assertFalse(im.isHidden());
        IM_Fragment friends = null;
        // IM_Fragment is not a tab page, so it is found among all the fragments; the last match is
        // kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof IM_Fragment) {
                friends = (IM_Fragment) f;
            }
        }
        // geileim swaps to the friends page and geilequan swaps back to the qua page.
        im.getView().findViewById(R.id.geileim).performClick();
        idle();
        assertTrue(im.qua_Fragment.isHidden());
        assertFalse(friends.isHidden());
        im.getView().findViewById(R.id.geilequan).performClick();
        idle();
        assertFalse(im.qua_Fragment.isHidden());
        assertTrue(friends.isHidden());

        // A count shows on the IM badge and the lexin tab dot; 100 shows as "99+", and 0 makes
        // both invisible.
        activity.setmsgNumber(7);
        assertEquals("7", im.msg_yuandianV.getText().toString());
        assertEquals(View.VISIBLE, im.msg_yuandianV.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lx_msg).getVisibility());
        activity.setmsgNumber(100);
        assertEquals("99+", im.msg_yuandianV.getText().toString());
        activity.setmsgNumber(0);
        assertEquals(View.INVISIBLE, im.msg_yuandianV.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lx_msg).getVisibility());

        drainStarted();
        // The add icon opens a popup; its add-friend row closes the popup and starts
        // AddFriendActivity.
        im.getView().findViewById(R.id.add_ic).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.addfriend).performClick();
        assertFalse(popup.isShowing());
        Intent add = nextStarted();
        assertEquals(AddFriendActivity.class.getName(), add.getComponent().getClassName());

        // Built from the intent the screen started, so it gets the same extras.
        AddFriendActivity adding = Robolectric.buildActivity(AddFriendActivity.class, add).setup().get();
        ((EditText) adding.findViewById(R.id.etSearch)).setText("nobody");
        // "nobody" has no user info, so the screen toasts and stays open.
        adding.findViewById(R.id.addfriend).performClick();
        idle();
        assertEquals("未找到该用户", ShadowToast.getTextOfLatestToast());
        assertFalse(adding.isFinishing());
        ((EditText) adding.findViewById(R.id.etSearch)).setText("amy");
        // "amy" has a user info, so she is added, a toast confirms it and the screen finishes.
        adding.findViewById(R.id.addfriend).performClick();
        idle();
        assertEquals("已添加好友", ShadowToast.getTextOfLatestToast());
        assertTrue(adding.isFinishing());
        // A resume makes the friends page reload, now with amy.
        controller.pause().resume();
        im.getView().findViewById(R.id.geileim).performClick();
        idle();
        ListView list = find(friends.getView(), ListView.class);
        assertTrue(texts(friends.getView()).containsAll(Arrays.asList("阿花", "小波", "阿美")));
        // Row 0 is "friend", so the tap opens a P2P chat with that account.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertChat(nextStarted(), SessionTypeEnum.P2P, "friend");

        im.getView().findViewById(R.id.add_ic).performClick();
        // The group-chat row opens a pick dialog of friends.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.addqunliao).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发起群聊", shadowOf(pick).getTitle().toString());
        // Items 0 and 2 are friend and amy; confirming creates a team named from their names
        // joined by "、" and opens its Team chat.
        shadowOf(pick).clickOnItem(0);
        shadowOf(pick).clickOnItem(2);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent chat = nextStarted();
        String tid = chat.getStringExtra(MessageActivity.EXTRA_ACCOUNT);
        assertChat(chat, SessionTypeEnum.Team, tid);
        assertEquals("阿花、阿美", NIMClient.getService(TeamService.class).queryTeamBlock(tid).getName());
    }

    @Test
    public void recreatedMainScreenKeepsOneImContactsPage() throws Exception {
        openLoggedIn();
        // A recreate must not add a second IM contacts page next to the restored one.
        activity = controller.recreate().get();
        idle();
        int pages = 0;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            pages += f instanceof IM_Fragment ? 1 : 0;
        }
        assertEquals(1, pages);
    }

    @Test
    public void imNotificationOpensItsChatWhenLoggedIn() throws Exception {
        MsgService msgs = NIMClient.getService(MsgService.class);
        // Messages received into the IM service, wrapped as the list the notification extra
        // carries.
        ArrayList<IMMessage> p2p = new ArrayList<>(Arrays.asList(msgs.receive("friend", SessionTypeEnum.P2P, "friend", "在吗", null)));
        ArrayList<IMMessage> team = new ArrayList<>(Arrays.asList(msgs.receive("bob", SessionTypeEnum.Team, "t1", "大家好", null)));

        // While logged out, the notification opens no chat.
        open(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", p2p));
        assertNull(nextStarted());

        Preferences.setAppkeyUserToken("tok");
        loginReply = LOGGED_IN;
        open(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", p2p));
        assertChat(nextStarted(), SessionTypeEnum.P2P, "friend");
        // Once the chat is opened the extra is taken off the screen's intent.
        assertFalse(activity.getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"));
        open(new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", team));
        assertChat(nextStarted(), SessionTypeEnum.Team, "t1");
    }

    @Test
    public void aSecondCopyFinishesAndLeavesTheLiveScreensLocationListeners() throws Exception {
        open(null);
        // A listener registered by this test, so its survival can be checked after the copy
        // closes.
        BDLocationManager.LocationListener waiting = new BDLocationManager.LocationListener(101) {
            @Override
            public void onLocaion(BDLocation location) {
            }
        };
        BDLocationManager.startLocation(waiting);
        ActivityController<FragmentActivity> copy = Robolectric.buildActivity(FragmentActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // A copy that is not the task root finishes at create; destroying it must leave the live
        // screen's location listeners in place.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.create().destroy();
        assertTrue(copy.get().isFinishing());
        assertTrue(BDLocationManager.mLocationListener.contains(waiting));
    }

    @Test
    public void backTwiceWithinTwoSecondsExitsAndTheAppCanCloseIt() throws Exception {
        open(null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first back press only toasts.
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After more than two seconds, the next press counts as a first one again, and only a
        // second press within the window finishes.
        Thread.sleep(2100);
        activity.dispatchKeyEvent(back);
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());

        open(null);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The application can close registered screens, which finishes this one.
        GLApplication.getInstance().removeALLActivity_();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theSplashLeavesOnlyOnceTheAreaDatabaseIsCopied() throws Exception {
        // the area database's copy (an AsyncTask) waits behind this task until it is let go
        CountDownLatch copying = new CountDownLatch(1);
        // Blocks the serial executor, so the database copy queued behind it cannot run yet.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                copying.await();
            } catch (InterruptedException e) {
            }
        });
        try {
            open(null);
            // 5000 ms is past the 3000 ms splash timeout, yet the splash stays while the copy is
            // held.
            later(5000);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.sproot).getVisibility());
        } finally {
            copying.countDown();
        }
        until(() -> {
            // The clock is advanced inside the wait, so a delayed hide falls due once the copy has
            // finished.
            later(1000);
            return activity.findViewById(R.id.sproot).getVisibility() == View.GONE;
        });
    }

    @Test
    public void closingTheMainScreenDestroysTheTabsWebViews() throws Exception {
        openLoggedIn();
        List<WebView> webs = new ArrayList<>();
        // The five pages' web views are taken while the screen is alive, because closing it
        // destroys them.
        for (Fragment page : Arrays.asList(fragment(0), fragment(1), ((IMFragment) fragment(2)).qua_Fragment, fragment(3), fragment(4))) {
            webs.add(web(page));
        }
        closeScreen();
        for (WebView web : webs) {
            assertTrue(shadowOf(web).wasDestroyCalled());
        }
    }
}
