/*
 * Checks MainActivity's WebView screen under Robolectric. It covers which URL gets loaded for a
 * start() call or a deep link, how page-client callbacks, a long press and messages change the
 * screen, and how EventBus events turn into javascript: calls into the page. Every activity is
 * opened through open(), which records its controller so that closeAll() can tear each one down
 * after the test. The test object subscribes to EventBus only inside pageEventsDriveTheScreen, and
 * uses loadOver to count the load-finished events posted there.
 */
package com.gl365.android.member;

import static com.gl365.android.member.plugin.PluginTestBase.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.gl365.android.member.event.BindCardEvent;
import com.gl365.android.member.event.ExitEvent;
import com.gl365.android.member.event.PayEvent;
import com.gl365.android.member.event.ReceiveMessage;
import com.gl365.android.member.event.UserLoginEvent;
import com.gl365.android.member.event.WebLoadOverEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each controller opened by open(), in opening order; closeAll() pauses, stops and destroys
     * them after every test.
     */
    private final List<ActivityController<MainActivity>> opened = new ArrayList<>();
    /**
     * Number of WebLoadOverEvent posts received while this test is registered on EventBus.
     */
    private int loadOver;

    @After
    public void closeAll() {
        for (ActivityController<MainActivity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    @Subscribe
    public void onLoadOver(WebLoadOverEvent event) {
        loadOver++;
    }

    /** Starts MainActivity by the intent MainActivity.start() sends (or the one given). */
    private MainActivity open(String url, Intent intent) {
        // With no intent given, a plain Activity calls MainActivity.start() and the intent it
        // started is used, so the test gets exactly the extras that start() sets.
        if (intent == null) {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            MainActivity.start(from, url);
            intent = shadowOf(from).getNextStartedActivity();
        }
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static WebView web(Activity a) {
        // find comes from PluginTestBase and looks for a WebView anywhere under the decor view.
        return find(a.getWindow().getDecorView(), WebView.class);
    }

    private static String lastUrl(Activity a) {
        // The shadow's last loaded URL, which the later tests also read for the javascript: URLs
        // the activity loads.
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    @Test
    public void opensThePageItIsGiven() {
        assertEquals("file:///android_asset/www/index.html#/userCenter/news?from=glshapp",
                lastUrl(open("index.html#/userCenter/news?from=glshapp", null)));
        assertEquals("https://m.example.com/activity?id=3", lastUrl(open("https://m.example.com/activity?id=3", null)));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("glmember://open?url=index.html%23%2FgiftMall"))
                .setClassName("com.gl365.android.member", MainActivity.class.getName());
        assertEquals("file:///android_asset/www/index.html#/giftMall", lastUrl(open(null, link)));
        // Without a url parameter, the link falls back to the bare index.html.
        link.setData(Uri.parse("glmember://open"));
        assertEquals("file:///android_asset/www/index.html", lastUrl(open(null, link)));
    }

    @Test
    public void pageEventsDriveTheScreen() {
        EventBus.getDefault().register(this);
        try {
            MainActivity a = open("index.html#/giftMall?from=glshapp", null);
            WebView web = web(a);
            WebViewClient client = shadowOf(web).getWebViewClient();
            ProgressBar spinner = find(a.getWindow().getDecorView(), ProgressBar.class);
            // The client callbacks are called directly. A started page shows the spinner, and a
            // finished page posts one WebLoadOverEvent but hides the spinner only after a delay,
            // which is why 1000 ms of looper time pass before the GONE check.
            client.onPageStarted(web, "file:///android_asset/www/index.html", null);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            client.onPageFinished(web, "file:///android_asset/www/index.html");
            assertEquals(1, loadOver);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(View.GONE, spinner.getVisibility());

            // A long press on an image hit opens a dialog, and btCancel dismisses it.
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "https://img.example.com/a.png"));
            shadowOf(web).getOnLongClickListener().onLongClick(web);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.btCancel).performClick();
            assertTrue(!dialog.isShowing());

            // The "exit" message finishes the activity.
            a.onMessage("exit", null);
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }

        // A connection error while loading finishes the activity.
        MainActivity failing = open("https://m.example.com/down", null);
        shadowOf(web(failing)).getWebViewClient().onReceivedError(web(failing), WebViewClient.ERROR_CONNECT, "refused", "https://m.example.com/down");
        assertTrue(failing.isFinishing());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(from, "index.html#/userCenter/news?from=glshapp");
        // With the extra type "222" added to start()'s intent, finishing the activity also starts
        // FragmentActivity.
        MainActivity fromNotice = open(null, shadowOf(from).getNextStartedActivity().putExtra("type", "222"));
        fromNotice.finish();
        Intent next = shadowOf(fromNotice).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.gl365.android.member.FragmentActivity", next.getComponent().getClassName());
    }

    @Test
    public void nativeEventsReachThePage() {
        MainActivity a = open("index.html#/userCenter?from=glshapp", null);
        EventBus bus = EventBus.getDefault();
        // Each native event maps to one page call: login passes its token to broadcastLogout, the
        // bind-card text picks cb4bindCard, cb4fftFinished or closeWebView, a payment calls
        // h5OpenApp, and a message count goes to broadcastMsgNum with its type.
        bus.post(new UserLoginEvent("t0k"));
        assertEquals("javascript:broadcastLogout({\"code\":1,\"data\":{\"token\":\"t0k\"}})", lastUrl(a));
        bus.post(new BindCardEvent("bindCard"));
        assertEquals("javascript:cb4bindCard(1)", lastUrl(a));
        bus.post(new BindCardEvent("Finished"));
        assertEquals("javascript:cb4fftFinished(1)", lastUrl(a));
        bus.post(new BindCardEvent("cancel"));
        assertEquals("javascript:closeWebView()", lastUrl(a));
        bus.post(new PayEvent());
        assertEquals("javascript:h5OpenApp()", lastUrl(a));
        bus.post(new ReceiveMessage("news", 3));
        assertEquals("javascript:broadcastMsgNum({\"code\":1,\"data\":{\"count\":3,\"type\":\"news\"}})", lastUrl(a));
        // ExitEvent finishes the activity, just as the "exit" message does.
        bus.post(new ExitEvent());
        assertTrue(a.isFinishing());
    }
}
