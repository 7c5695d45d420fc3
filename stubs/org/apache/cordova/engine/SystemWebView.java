// Stand-in for Apache Cordova's SystemWebView, as the app's modified Cordova has it (not served here):
// an android.webkit.WebView that reports scrolling to a ScrollInterface and hands the page's events to
// its host as messages: onPageStarted and onPageFinished (the url), onReceivedError ({errorCode,
// description, url}) and, on a long press on an image, savePicture (the image url). The page calls
// plugins through the JavaScript object _cordovaNative.exec(service, action, callbackId, argsJson).
package org.apache.cordova.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.cordova.PluginManager;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemWebView extends WebView {

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }

    private ScrollInterface scrollInterface;

    public SystemWebView(Context context) {
        super(context);
    }

    public void setOnCustomScrollChangeListener(ScrollInterface scrollInterface) {
        this.scrollInterface = scrollInterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollInterface != null) {
            scrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    public void init(final PluginManager pluginManager) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pluginManager.postMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pluginManager.postMessage("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("errorCode", errorCode);
                    data.put("description", description);
                    data.put("url", failingUrl);
                    pluginManager.postMessage("onReceivedError", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                if (result != null && (result.getType() == HitTestResult.IMAGE_TYPE
                        || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    pluginManager.postMessage("savePicture", result.getExtra());
                    return true;
                }
                return false;
            }
        });
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void exec(String service, String action, String callbackId, String argsJson) {
                pluginManager.exec(service, action, callbackId, argsJson);
            }
        }, "_cordovaNative");
    }
}
