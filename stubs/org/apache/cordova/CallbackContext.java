// Stand-in for Apache Cordova's CallbackContext (not served here): answers one call of the page,
// as cordova.callbackFromNative(callbackId, isSuccess, status, [message], keepCallback) run in the page.
package org.apache.cordova;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class CallbackContext {

    private final String callbackId;
    private final CordovaWebView webView;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public void success() {
        send(true, "");
    }

    public void success(JSONObject message) {
        send(true, message.toString());
    }

    public void error(String message) {
        send(false, JSONObject.quote(message));
    }

    /**
     * Unlike Cordova, this stub does not drop a second answer to the same call. Every call sends
     * again.
     */
    private void send(boolean ok, String message) {
        final String js = "javascript:cordova.callbackFromNative(" + JSONObject.quote(callbackId) + ","
                + ok + "," + (ok ? 1 : 9) + ",[" + message + "],false)";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(js);
            }
        });
    }
}
