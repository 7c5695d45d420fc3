// Stand-in for the JsBridge library's BridgeWebView (com.github.lzyzsd:jsbridge, not served here): a
// WebView whose page calls native handlers by name. After each page load it defines
// window.WebViewJavascriptBridge (callHandler(name, data, callback), send(data, callback)) over the
// JavaScript object _jsBridgeNative.callHandler(handlerName, data, callbackId); the named handler,
// or the default handler when no name is given, runs on the UI thread and its reply goes back to the
// page's callback through WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData}).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Each handler runs on the UI thread through post, because JavaScript interface calls arrive on a
 * WebView background thread. A call whose name has no handler is dropped, so the page's callback
 * never fires. A reply goes back only when the page passed a callback.
 */
public class BridgeWebView extends WebView {

    private static final String BRIDGE_JS = "javascript:(function(){if(window.WebViewJavascriptBridge){return;}"
            + "var callbacks={},id=0;function call(name,data,cb){var cid=null;if(cb){cid='cb_'+(++id);callbacks[cid]=cb;}"
            + "_jsBridgeNative.callHandler(name,typeof data==='string'?data:JSON.stringify(data),cid);}"
            + "window.WebViewJavascriptBridge={callHandler:call,send:function(data,cb){call(null,data,cb);},"
            + "_handleMessageFromNative:function(m){var msg=JSON.parse(m);var cb=callbacks[msg.responseId];"
            + "if(cb){delete callbacks[msg.responseId];cb(msg.responseData);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrl(BRIDGE_JS);
            }
        });
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void callHandler(final String handlerName, final String data, final String callbackId) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        dispatch(handlerName, data, callbackId);
                    }
                });
            }
        }, "_jsBridgeNative");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    private void dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = TextUtils.isEmpty(handlerName) ? defaultHandler : handlers.get(handlerName);
        if (handler == null) {
            return;
        }
        handler.handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String responseData) {
                if (callbackId == null) {
                    return;
                }
                try {
                    JSONObject message = new JSONObject();
                    message.put("responseId", callbackId);
                    message.put("responseData", responseData);
                    // Percent signs are escaped because a javascript: URL given to loadUrl is
                    // percent-decoded before it runs, which would otherwise alter the reply.
                    loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                            + JSONObject.quote(message.toString()).replace("%", "\\u0025") + ");");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
