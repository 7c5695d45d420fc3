// Stand-in for Apache Cordova's CordovaWebViewEngine, as the app's modified Cordova has it (not
// served here): the engine also hands out its SystemWebView (getWebView()).
package org.apache.cordova;

import android.view.View;

import org.apache.cordova.engine.SystemWebView;

public interface CordovaWebViewEngine {

    View getView();

    SystemWebView getWebView();
}
