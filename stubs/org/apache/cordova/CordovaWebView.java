// Stand-in for Apache Cordova's CordovaWebView (not served here): one web view with its plugins.
package org.apache.cordova;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public interface CordovaWebView {

    boolean isInitialized();

    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    PluginManager getPluginManager();

    View getView();

    /** Loads a page, or runs a "javascript:" url in the current page. */
    void loadUrl(String url);

    void showWebPage(String url, boolean openExternal, boolean clearHistory, Map<String, Object> params);

    void handleStart();

    void handleStop();

    /** The host is closing: the web view is destroyed (the plugins here have no destroy hook). */
    void handleDestroy();

    CordovaWebViewEngine getEngine();

    Context getContext();
}
