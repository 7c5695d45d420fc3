// Stand-in for Apache Cordova's CordovaActivity, as the app's modified Cordova has it (not served here):
// an activity showing one Cordova web view (appView), built in onCreate from res/xml/config.xml, with a
// page-load spinner (progbV), a spacer under the page kept for the soft keyboard (endvV), its content
// view (contentV) and a launcher image, hidden, that it hands to handlerLauncher().
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

public class CordovaActivity extends Activity {

    public static String TAG = "CordovaActivity";

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;
    protected ProgressBar progbV;
    protected View endvV;
    protected View contentV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this);
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
        Config.parser = parser;
        cordovaInterface = new CordovaInterfaceImpl(this) {
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaActivity.this.onMessage(id, data);
            }
        };
        init();
    }

    protected void init() {
        appView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(this, preferences));
        appView.init(cordovaInterface, pluginEntries, preferences);
        cordovaInterface.onCordovaInit(appView.getPluginManager());

        int match = ViewGroup.LayoutParams.MATCH_PARENT;
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        FrameLayout content = new FrameLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(appView.getView(), new LinearLayout.LayoutParams(match, 0, 1f));
        endvV = new View(this);
        endvV.setVisibility(View.GONE);
        int spacer = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        column.addView(endvV, new LinearLayout.LayoutParams(match, spacer));
        content.addView(column, new FrameLayout.LayoutParams(match, match));
        progbV = new ProgressBar(this);
        progbV.setVisibility(View.GONE);
        content.addView(progbV, new FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER));
        setContentView(content);
        contentV = content;
        handlerLauncher(new ImageView(this));
    }

    /** A screen may show a start image here; by default none is shown. */
    protected void handlerLauncher(ImageView iv) {
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }

    /** Page messages; a page that fails to load is reported to the screen as "ReceivedError". */
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {
            return onMessage("ReceivedError", data);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appView.getEngine().getWebView().destroy();
    }
}
