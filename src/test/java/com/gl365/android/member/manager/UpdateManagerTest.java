package com.gl365.android.member.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.apache.cordova.CordovaInterfaceImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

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
        String reply = "{\"versionCode\":%d,\"versionName\":\"%s\",\"url\":\"https://dl.example.com/member.apk\"}";
        server.enqueue(new MockResponse().setBody(String.format(reply, 80036000, "8.3.7")));
        server.enqueue(new MockResponse().setBody(String.format(reply, 80036001, "8.3.8")));
        server.start();
        System.setProperty("gl.api.url", server.url("/").toString());
        try {
            CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(Robolectric.buildActivity(Activity.class).setup().get());
            UpdateManager.checkUpdate(cordova);
            assertEquals("/app/version", server.takeRequest().getPath());
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

            UpdateManager.checkUpdate(cordova);
            AlertDialog dialog = dialogAfterReply();
            assertNotNull(dialog);
            assertTrue(dialog.isShowing());
            assertTrue(shadowOf(dialog).getMessage().toString().contains("8.3.8"));
            UpdateManager.dismiss();
            assertFalse(dialog.isShowing());
        } finally {
            System.clearProperty("gl.api.url");
            server.shutdown();
        }
    }
}
