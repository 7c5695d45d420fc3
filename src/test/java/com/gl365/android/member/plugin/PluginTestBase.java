package com.gl365.android.member.plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gl365.android.member.MainActivity;

import org.json.JSONArray;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a page in MainActivity and talks to GLPlugin as the page does: the bridge's
 * _cordovaNative.exec(service, action, callbackId, argsJson), the answer read back from the
 * cordova.callbackFromNative(...) call the web view is given.
 */
public abstract class PluginTestBase {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private int nextId;

    @After
    public void closePages() {
        for (ActivityController<? extends Activity> c : opened) {
            c.pause().stop().destroy();
        }
    }

    /** MainActivity started by the intent MainActivity.start() sends. */
    protected MainActivity openPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(from, "index.html#/test?from=glshapp");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
                shadowOf(from).getNextStartedActivity()).setup();
        opened.add(c);
        return c.get();
    }

    protected static WebView web(Activity activity) {
        return find(activity.getWindow().getDecorView(), WebView.class);
    }

    /** The first view of this type in the tree under v. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's bridge call; returns the callback id it used. */
    protected String exec(WebView web, String action, Object... args) throws Exception {
        String callbackId = "GLPlugin" + (++nextId);
        Object bridge = shadowOf(web).getJavascriptInterface("_cordovaNative");
        assertNotNull("no bridge in the page", bridge);
        java.lang.reflect.Method method = bridge.getClass()
                .getMethod("exec", String.class, String.class, String.class, String.class);
        method.setAccessible(true);
        method.invoke(bridge, "GLPlugin", action, callbackId, new JSONArray(args).toString());
        return callbackId;
    }

    /** The answer the page got for this call, waiting up to 5 s for work off the main thread. */
    protected Answer answer(WebView web, String callbackId) throws Exception {
        String prefix = "javascript:cordova.callbackFromNative(\"" + callbackId + "\",";
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(web).getLastLoadedUrl();
            if (url != null && url.startsWith(prefix)) {
                String rest = url.substring(prefix.length());
                boolean ok = rest.startsWith("true");
                String message = rest.substring(rest.indexOf('[') + 1, rest.lastIndexOf("],false)"));
                return new Answer(ok, message);
            }
            Thread.sleep(50);
        }
        fail("no answer for " + callbackId + "; last: " + shadowOf(web).getLastLoadedUrl());
        return null;
    }

    /** One answer: success or error, and its message (JSON text, a quoted string, or empty). */
    protected static class Answer {
        public final boolean ok;
        public final String message;

        Answer(boolean ok, String message) {
            this.ok = ok;
            this.message = message;
        }

        /** The reply's {"code", "data"} object. */
        public org.json.JSONObject json() throws org.json.JSONException {
            return new org.json.JSONObject(message);
        }
    }
}
