// Stand-in for Apache Cordova's CordovaPreferences (not served here): the launching intent's extras
// (res/xml/config.xml sets no <preference>).
package org.apache.cordova;

import android.os.Bundle;


public class CordovaPreferences {

    private Bundle preferencesBundleExtras;

    public void setPreferencesBundle(Bundle extras) {
        preferencesBundleExtras = extras;
    }

    public String getString(String name, String defaultValue) {
        if (preferencesBundleExtras != null && preferencesBundleExtras.get(name) != null) {
            return preferencesBundleExtras.get(name).toString();
        }
        return defaultValue;
    }
}
