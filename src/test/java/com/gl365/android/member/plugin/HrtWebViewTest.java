/*
 * Opens HrtWebActivity through the openHrtWebView action and checks its two WebViews: webView_gl
 * loads index.html and webView_hrt loads the requested page. They talk through the bridge object
 * registered as _jsBridgeNative. A reply to a call comes back to the caller as a javascript: load
 * of _handleMessageFromNative. A notification from the other view is forwarded to the gl view and
 * shown as a toast.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.ui.HrtWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HrtWebViewTest extends PluginTestBase {

    /** A page's call through the JS bridge: WebViewJavascriptBridge.callHandler(name, data, callback). */
    private static void callHandler(WebView web, String name, String data, String callbackId) throws Exception {
        // Fetches the object the WebView registered under that name and calls its callHandler
        // reflectively, as the page's script would.
        Object bridge = shadowOf(web).getJavascriptInterface("_jsBridgeNative");
        java.lang.reflect.Method method = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        // Lets the call through when the bridge class or method is not public.
        method.setAccessible(true);
        method.invoke(bridge, name, data, callbackId);
        // The reply is posted to the main looper; idling loads it before the caller reads the URL.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoPagesTalkThroughTheBridge() throws Exception {
        MainActivity page = openPage();
        assertEquals(1, answer(web(page), exec(web(page), "openHrtWebView", "hrt.html?id=7", "详情")).json().getInt("code"));
        // Builds the activity from the intent the page queued, so it gets the same extras.
        HrtWebActivity hrt = Robolectric.buildActivity(HrtWebActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        WebView gl = hrt.findViewById(R.id.webView_gl);
        WebView other = hrt.findViewById(R.id.webView_hrt);
        assertEquals("详情", ((TextView) hrt.findViewById(R.id.hrt_title)).getText().toString());
        assertEquals("file:///android_asset/www/hrt.html?id=7", shadowOf(other).getLastLoadedUrl());
        assertEquals("file:///android_asset/www/index.html", shadowOf(gl).getLastLoadedUrl());

        callHandler(gl, "isApp", "", "cb_1");
        // The reply is javascript:...(" + JSON string literal + "); the substring drops the prefix
        // and the closing two characters, and JSONTokener.nextValue unquotes the literal into the
        // message JSON.
        String reply = shadowOf(gl).getLastLoadedUrl();
        String prefix = "javascript:WebViewJavascriptBridge._handleMessageFromNative(";
        assertTrue(reply, reply.startsWith(prefix));
        JSONObject message = new JSONObject((String) new org.json.JSONTokener(
                reply.substring(prefix.length(), reply.length() - 2)).nextValue());
        // responseId echoes the callback id, and responseData holds a second JSON text with code
        // and isApp.
        assertEquals("cb_1", message.getString("responseId"));
        JSONObject isApp = new JSONObject(message.getString("responseData"));
        assertEquals(1, isApp.getInt("code"));
        assertEquals("app", isApp.getString("isApp"));

        // No callback id: onNotify forwards the array to the gl view as javascript:onNotify(...)
        // and toasts its first entry.
        callHandler(other, "onNotify", "[\"验证码已发送\"]", null);
        assertEquals("javascript:onNotify([\"验证码已发送\"])", shadowOf(gl).getLastLoadedUrl());
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }
}
