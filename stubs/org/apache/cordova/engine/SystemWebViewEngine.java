// Stand-in for Apache Cordova's SystemWebViewEngine, as the app's modified Cordova has it (not served
// here): the engine over one SystemWebView, with a public configuration receiver field.
package org.apache.cordova.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;

public class SystemWebViewEngine implements CordovaWebViewEngine {

    /** Hosts unregister it when they close; this stand-in registers none, so it stays null. */
    public BroadcastReceiver receiver;

    protected final SystemWebView webView;

    public SystemWebViewEngine(Context context, CordovaPreferences preferences) {
        // Ignores preferences, which Cordova's engine reads settings from.
        webView = new SystemWebView(context);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public SystemWebView getWebView() {
        return webView;
    }
}
