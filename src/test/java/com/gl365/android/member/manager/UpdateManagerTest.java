/*
 * Checks that the updateApk action offers an update dialog only for the second of two backend
 * replies. A MockWebServer serves the replies in order, and its address is passed through the
 * Config2.API_URL_PROPERTY system property. The first reply carries version 8.3.7 and must leave
 * no dialog. The second carries 8.3.8 and must show a dialog that names it, which
 * UpdateManager.dismiss then closes.
 */
package com.gl365.android.member.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.webkit.WebView;

import com.gl365.android.member.plugin.PluginTestBase;
import com.netease.nim.uikit.api.Config2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest extends PluginTestBase {

    /**
     * Polls at most 50 times, 100 ms apart (about 5 seconds), until a dialog exists. It idles the
     * main looper each round so that work posted from the reply gets to run, and returns null if
     * no dialog ever appeared.
     */
    private static AlertDialog dialogAfterReply() throws InterruptedException {
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void offersTheUpdateOnlyWhenTheBackendHasANewerVersion() throws Exception {
        MockWebServer server = new MockWebServer();
        // Reply template: %d is the versionCode and %s the versionName.
        String reply = "{\"versionCode\":%d,\"versionName\":\"%s\",\"url\":\"https://dl.example.com/member.apk\"}";
        // Queued replies are served in order, so the first updateApk call gets 80036000/"8.3.7"
        // and the second gets 80036001/"8.3.8".
        server.enqueue(new MockResponse().setBody(String.format(reply, 80036000, "8.3.7")));
        server.enqueue(new MockResponse().setBody(String.format(reply, 80036001, "8.3.8")));
        server.start();
        System.setProperty(Config2.API_URL_PROPERTY, server.url("/").toString());
        try {
            // The page asks through the plugin's updateApk
            WebView web = web(openPage());
            // The action's own answer is code 1 even for the older version; the request it made
            // must hit /app/version.
            assertEquals(1, answer(web, exec(web, "updateApk")).json().getInt("code"));
            assertEquals("/app/version", server.takeRequest().getPath());
            // Gives the reply half a second and drains the main looper, so a dialog would be up by
            // now if one were coming.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

            exec(web, "updateApk");
            AlertDialog dialog = dialogAfterReply();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertTrue(shadowOf(dialog).getMessage().toString().contains("8.3.8"));
            // Closing through UpdateManager must hide the same dialog the shadow reported.
            UpdateManager.dismiss();
            assertFalse(dialog.isShowing());
        } finally {
            // Cleared in finally so later tests do not send requests to this shut-down server.
            System.clearProperty(Config2.API_URL_PROPERTY);
            server.shutdown();
        }
    }
}
