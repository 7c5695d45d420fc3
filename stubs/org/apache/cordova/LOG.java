// Stand-in for Apache Cordova's LOG (log helper): not served here; the tree calls only e(tag, msg, t).
package org.apache.cordova;

import android.util.Log;

public class LOG {

    public static void e(String tag, String s, Throwable e) {
        Log.e(tag, s, e);
    }
}
