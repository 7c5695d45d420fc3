// Stand-in for the cordova-hot-code-push plugin, as the app's modified copy has it (web-content updates
// from the maker's server; not served here): no update is ever fetched, so no local copy of the web app
// is installed and the pages load from the bundled file:///android_asset/www/.
package com.nordnetab.chcp.main;

import org.apache.cordova.CordovaPlugin;

public class HotCodePushPlugin extends CordovaPlugin {

    /** True once a local copy of the web app is installed and current: never here. */
    public boolean isPluginReadyForWork() {
        return false;
    }

    /** The web root of the installed local copy ("file:...www/"); null while none is installed. */
    public String redirectToLocalStorageIndexPagePaht() {
        return null;
    }
}
