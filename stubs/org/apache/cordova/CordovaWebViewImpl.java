// Stand-in for Apache Cordova's CordovaWebViewImpl, as the app's modified Cordova has it (not served
// here): a CordovaWebView over the engine's android.webkit.WebView.
package org.apache.cordova;

import android.content.Context;
import android.view.View;

import org.apache.cordova.engine.SystemWebViewEngine;

import java.util.List;
import java.util.Map;

public class CordovaWebViewImpl implements CordovaWebView {

    /**
     * Set by the app's screens while a native screen or dialog of theirs (card scanning, password,
     * picture choice) holds the back key. This stand-in has no back-key handling of its own that
     * would have to stand aside for it.
     */
    public static boolean isOCR = false;

    private final CordovaWebViewEngine engine;
    private PluginManager pluginManager;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
    }

    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        return new SystemWebViewEngine(context, preferences);
    }

    @Override
    public boolean isInitialized() {
        return pluginManager != null;
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        if (isInitialized()) {
            throw new IllegalStateException("CordovaWebView.init() called twice");
        }
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        engine.getWebView().init(pluginManager);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public View getView() {
        return engine.getView();
    }

    @Override
    public void loadUrl(String url) {
        engine.getWebView().loadUrl(url);
    }

    @Override
    public void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params) {
        // openExternal and params are ignored, so the url always loads here; Cordova's opens an
        // external app when openExternal is set.
        if (clearHistory) {
            engine.getWebView().clearHistory();
        }
        loadUrl(url);
    }

    @Override
    public void handleStart() {
    }

    @Override
    public void handleStop() {
    }

    @Override
    public void handleDestroy() {
        engine.getWebView().destroy();
    }

    @Override
    public CordovaWebViewEngine getEngine() {
        return engine;
    }

    @Override
    public Context getContext() {
        return engine.getView().getContext();
    }
}
