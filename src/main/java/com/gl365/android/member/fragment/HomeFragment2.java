/*
 * Hosts a Cordova web view inside a tab fragment and acts as its CordovaInterface. It builds the
 * engine from config.xml and loads the page named by the "url" argument, either from the
 * hot-code-push local folder or from the bundled assets. It reacts to lifecycle changes and
 * EventBus events by calling page JavaScript functions or by reloading the page. Engine messages
 * show and hide a spinner. A scroll listener toggles the activity's to-top control. The lifecycle
 * handlers and event subscribers rely on appView, plugin, url and indexpage having been set by
 * initView.
 */
package com.gl365.android.member.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.event.UserLoginEvent;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.service.ActionServiceImpl;
import com.gl365.android.member.util.TextUtil;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.nordnetab.chcp.main.HotCodePushPlugin;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.Config;
import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CordovaInterface itself, but plugins see the separate cordovaInterface field built in
 * makeCordovaInterface. Engine messages reach onMessage here through that field.
 */
public class HomeFragment2 extends BaseFragment implements CordovaInterface {
    public CordovaWebView appView;
    ProgressBar progbV;
    public CordovaInterfaceImpl cordovaInterface;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    String url;
    HotCodePushPlugin plugin;
    String rootpath;
    RelativeLayout reflayoutV;
    /**
     * Last visibility value sent to toTopShow, so the activity is called only when the state
     * flips, not on every scroll event.
     */
    boolean isshow;
    /**
     * Tab index from the arguments. Tab 0 gets the scroll listener and never shows the spinner on
     * page start. Tabs 0 and 1 refresh on resume without a login check.
     */
    int indexpage;
    /**
     * Scroll offset in pixels above which the to-top control is shown.
     */
    int scroHeight = 500;
    boolean isfirst = true;
    boolean isfirstpage = true;
    /**
     * The "url" and "index" keys are read back in initView. The url is a page path relative to the
     * web root and is appended to either the asset base or the hot-update root.
     */
    public static HomeFragment2 newInstance(String url,int index) {
        HomeFragment2 fragment = new HomeFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onStart() {
        super.onStart();
        appView.handleStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the page's own turnOffScreen function each time the fragment pauses.
        appView.loadUrl("javascript:turnOffScreen()");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (appView == null) {
            return;
        }
        appView.handleStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // indexpage is only assigned in initView, so this check relies on initView having run
        // first.
        if (indexpage == 0) {
            webViewScroolChangeListener((FragmentActivity) getActivity());
        }
    }

    private void webViewScroolChangeListener( final FragmentActivity activity) {
        appView.getEngine().getWebView().setOnCustomScrollChangeListener(new SystemWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // Reads the web view's scroll offset directly. With scroHeight 500: at 600 with
                // isshow false, toTopShow(true) is called once. At 700 nothing is called. Back at
                // 400, toTopShow(false) is called once.
                int scrollY = appView.getEngine().getWebView().getScrollY();
                Log.e("scrollY1:", "" + scrollY);
                if (scrollY > scroHeight) {
                    if (isshow == false) {
                        isshow = true;
                        activity.toTopShow(isshow);
                    }
                } else {
                    if (isshow == true) {
                        isshow = false;
                        activity.toTopShow(isshow);
                    }
                }
            }
        });
    }
    public void setToTop(){
            // Jumps straight to the top-left with no animation.
            appView.getEngine().getWebView().scrollTo(0, 0);
    }
    @Override
    public View initView(LayoutInflater inflater) {
        // Config must load first, because makeWebViewEngine reads preferences and init needs both
        // pluginEntries and preferences.
        loadConfig();
        cordovaInterface = makeCordovaInterface();
        appView = makeWebView();

        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }

        // Gives the plugin manager to the interface so that later activity results can be routed
        // to the plugin that asked for them.
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        String volumePref = preferences.getString("DefaultVolumeStream", "");
        // A DefaultVolumeStream value of "media", in any letter case, makes the hardware volume
        // keys adjust the music stream.
        if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }


        view = inflater.inflate(R.layout.home_fragment, null);
        ViewGroup rootviewV = view.findViewById(R.id.rootview);
        reflayoutV = view.findViewById(R.id.reflayout);
        progbV = view.findViewById(R.id.progb22);
        progbV.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.huang2), PorterDuff.Mode.SRC_IN);

        // The web view is attached before any URL is loaded.
        rootviewV.addView(appView.getView());
        url = getArguments().getString("url");
        indexpage = getArguments().getInt("index");
        Log.e("wwwwHomeFragment:", url);
        // The HotCodePush plugin decides which folder serves the page, and this reference is
        // reused by the refresh and event handlers.
        plugin = (HotCodePushPlugin) appView.getPluginManager().getPlugin("HotCodePush");
        boolean pluginReadyForWork = plugin.isPluginReadyForWork();
        // Only one case loads rootpath + url: the plugin is ready, rootpath is non-null and
        // non-empty, and index.html exists under it. Every other case loads the bundled asset
        // copy.
        if (pluginReadyForWork) {
            rootpath = plugin.redirectToLocalStorageIndexPagePaht();

            if (rootpath != null) {
                if (TextUtil.isEmpty(rootpath)) {
                    appView.loadUrl("file:///android_asset/www/" + url);
                } else {
                    File file = new File(rootpath.substring(5, rootpath.length()) + "index.html");
                    Log.e("dddfdfdfdfd", "" + file.exists());
                    if (!TextUtil.isEmpty(rootpath) && file.exists()) {
                        appView.loadUrl(rootpath + url);
                    } else {
                        appView.loadUrl("file:///android_asset/www/" + url);
                    }
                }

            } else {
                appView.loadUrl("file:///android_asset/www/" + url);
            }

        } else {
            appView.loadUrl("file:///android_asset/www/" + url);
        }
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs only when the fragment becomes visible and plugin has been set. Both branches call
        // reflashPage and reflashPage2. The ready branch also refreshes rootpath, while the other
        // branch goes through loadURL's logging and empty check.
        if (!hidden) {
            if (plugin != null) {
                boolean pluginReadyForWork = plugin.isPluginReadyForWork();
                if (pluginReadyForWork) {
                    rootpath = plugin.redirectToLocalStorageIndexPagePaht();

                    appView.loadUrl("javascript:reflashPage()");
                    appView.loadUrl("javascript:reflashPage2()");
                } else {
                    loadURL("javascript:reflashPage()");
                    loadURL("javascript:reflashPage2()");
                }
            }

        }
    }

    protected void loadConfig() {
        // Parses config.xml through the activity and overlays the activity intent's extras onto
        // the preferences. It also stores the parser in the static Config.parser for other Cordova
        // code to read.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
        Config.parser = parser;
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
    }

    @Override
    public void onDestroy() {
        // Stops the page first and drops the EventBus registration made in onActivityCreated. It
        // then unregisters the engine's configuration receiver, logging any exception so that
        // handleDestroy still runs.
        appView.handleStop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
        if (engine != null) {
            if (engine.receiver != null) {
                try {
                    appView.getContext().unregisterReceiver(engine.receiver);
                } catch (Exception e) {
                    LOG.e("HomeFragment", "Error unregistering configuration receiver: " + e.getMessage(), e);
                }
            }

        }
        appView.handleDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs 0 and 1 always refresh, and other tabs refresh only when logged in. reflashPage
        // runs only while ActionServiceImpl.indexLocation is below 5. For example, indexLocation 5
        // on tab 1 sends only reflashPage2.
        if (indexpage == 0 || indexpage == 1) {
            if (ActionServiceImpl.indexLocation < 5) {
                loadURL("javascript:reflashPage()");
            }
            loadURL("javascript:reflashPage2()");
        } else {
            if (Preferences.IsLogin()) {
                if (ActionServiceImpl.indexLocation < 5) {
                    loadURL("javascript:reflashPage()");
                }
                loadURL("javascript:reflashPage2()");
            }
        }
    }

    public void loadURL(String url) {
        Log.e("wwwwwwwurl:刷新：", "" + url);
        // Skips empty input and the literal text "null", such as comes from concatenating a null
        // reference.
        if (!TextUtil.isEmpty(url) && !"null".equals(url)) {
            appView.loadUrl(url);
        }
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        // Forwards every engine message to the fragment's onMessage, which is how page start,
        // finish and error events reach this class.
        return new CordovaInterfaceImpl(getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return HomeFragment2.this.onMessage(id, data);
            }

        };
    }


    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(getActivity(), preferences);
    }


    /**
     * Host-lookup failures set exit to false. A configured errorUrl that differs from the failing
     * URL is shown instead of the page. Otherwise the view is hidden and a dialog is shown only
     * when exit is true, so a host-lookup failure with no errorUrl changes nothing visible.
     */
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        final HomeFragment2 me = HomeFragment2.this;

        final boolean exit = errorCode != WebViewClient.ERROR_HOST_LOOKUP;
        // If errorUrl specified, then load it
        final String errorUrl = preferences.getString("errorUrl", null);
        // The errorUrl comparison stops a failing error page from being reloaded in a loop.
        if ((errorUrl != null) && (!failingUrl.equals(errorUrl)) && (appView != null)) {
            // Load URL on UI thread
            view.post(new Runnable() {
                public void run() {
                    appView.showWebPage(errorUrl, false, true, null);
                }
            });
        }
        // If not, then display error dialog
        else {
            view.post(new Runnable() {
                public void run() {
                    if (exit) {
                        appView.getView().setVisibility(View.GONE);
                        me.displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        }
    }

    @Override
    public Object onMessage(String id, Object data) {

        // onReceivedError data is a JSONObject with errorCode, description and url. A missing key
        // throws JSONException, which is printed and then ignored. Every id returns null.
        if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                this.onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("exit".equals(id)) {
            getActivity().finish();
        } else if (id.equals("onPageStarted")) {
            if (indexpage != 0) {
                // Posting to view runs the change on the UI thread. The spinner is shown on page
                // start for every tab except 0.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        progbV.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (id.equals("onPageFinished")) {
            // The spinner stays visible for one second after the page finishes.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progbV.setVisibility(View.GONE);
                }
            }, 1000);
        }
        return null;
    }

    /**
     * Minimal CordovaInterface whose only state is a cached thread pool. It ignores results and
     * permission requests, and hasPermission reports false.
     */
    private class MyCordovaInterface implements CordovaInterface {

        private final ExecutorService threadPool = Executors.newCachedThreadPool();

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {

        }

        @Override
        public Activity getActivity() {
            return (Activity) context;
        }

        @Override
        public Object onMessage(String id, Object data) {
            return null;
        }

        @Override
        public ExecutorService getThreadPool() {
            return threadPool;
        }

        @Override
        public void requestPermission(CordovaPlugin cordovaPlugin, int requestCode, String permission) {

        }

        @Override
        public void requestPermissions(CordovaPlugin cordovaPlugin, int requestCode, String[] permissions) {

        }

        @Override
        public boolean hasPermission(String permission) {
            return false;
        }
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
    }


    public void displayError(final String title, final String message, final String button, final boolean exit) {
        // Builds a non-cancelable dialog whose single button only dismisses it. Any exception
        // while building or showing the dialog is discarded.
        view.post(new Runnable() {
            public void run() {

                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    dlg.setCancelable(false);
                    dlg.setPositiveButton(button,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    dlg.create();
                    dlg.show();
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void requestPermission(CordovaPlugin cordovaPlugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin cordovaPlugin, int requestCode, String[] permissions) {

    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Cordova interface so that it reaches the plugin registered as
        // the result callback.
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcode(MainActivity.HotCode event) {
        final FragmentActivity activity = (FragmentActivity) getActivity();
        Log.e("rrrrrrr", "热更后 重新加载1111");
        if (plugin == null) {
            plugin = (HotCodePushPlugin) appView.getPluginManager().getPlugin("HotCodePush");
        }
        if (plugin != null) {
            boolean pluginReadyForWork = plugin.isPluginReadyForWork();
            if (pluginReadyForWork) {
                String path = "" + plugin.redirectToLocalStorageIndexPagePaht();
                Log.e("rrrrrrr", "热更后 重新加载1222200" + path);
                Log.e("rrrrrrr", "热更后 重新加载1222211" + rootpath + url);
                rootpath = plugin.redirectToLocalStorageIndexPagePaht();

                // After a 500 ms delay, re-reads the root path and repeats initView's choice of
                // folder. On a hot-update load it also calls location.replace in the page.
                reflayoutV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                        if (!TextUtil.isEmpty(rootpath)) {
                            File file = new File(rootpath.substring(5, rootpath.length()) + "index.html");
                            if (!TextUtil.isEmpty(rootpath) && file.exists()) {
                                appView.loadUrl(rootpath + url);
                                appView.loadUrl("javascript:location.replace()");
                            } else {
                                appView.loadUrl("file:///android_asset/www/" + url);
                            }

                        } else {
                            appView.loadUrl("file:///android_asset/www/" + url);
                        }

                    }
                }, 500);
            } else {
                Log.e("rrrrrrr", "热更后没准备好111111");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcodeReadyForWork(MainActivity.HotCodeReadyForWork event) {
        Log.e("rrrrrrr", "热更后 重新加载3666666666666");
        boolean pluginReadyForWork = plugin.isPluginReadyForWork();
        if (pluginReadyForWork) {
            String path = "" + plugin.redirectToLocalStorageIndexPagePaht();
            Log.e("rrrrrrr", "热更后 重新加载3333333555" + path);
            Log.e("rrrrrrr", "热更后 重新加载1222211" + rootpath + url);
            rootpath = plugin.redirectToLocalStorageIndexPagePaht();
            if (!TextUtil.isEmpty(rootpath)) {
                // Uses the same five-character strip as initView to find index.html on disk.
                File file = new File(rootpath.substring(5, rootpath.length()) + "index.html");
                if (!TextUtil.isEmpty(rootpath) && file.exists()) {
                    appView.loadUrl(rootpath + url);
                } else {
                    appView.loadUrl("file:///android_asset/www/" + url);
                }
            } else {
                appView.loadUrl("file:///android_asset/www/" + url);
            }
            appView.loadUrl("javascript:location.replace()");
        } else {
            Log.e("rrrrrrr", "热更后没准备好222");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) {
        try {
            // The token is wrapped in a JSON object whose text form becomes the call's argument,
            // for example broadcastLogout({"token":"abc"}).
            JSONObject data = JSONManager.create(1).put("token", event.getToken()).getJson();
            loadURL("javascript:broadcastLogout(" + data + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty marker event: posting one on the EventBus makes every registered instance reload its
     * page.
     */
    public static class ReflashPage {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflashPage(ReflashPage reflashPage) {
        // Waits two seconds and then reloads. It uses the hot-update folder when rootpath is
        // non-empty and its index.html exists, and the bundled asset copy otherwise.
        if (appView != null) {
            progbV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                    if (!TextUtil.isEmpty(rootpath)) {
                        File file = new File(rootpath.substring(5, rootpath.length()) + "index.html");
                        if (file.exists()) {
                            appView.loadUrl(rootpath + url);
                        } else {
                            appView.loadUrl("file:///android_asset/www/" + url);
                        }
                    } else {
                        appView.loadUrl("file:///android_asset/www/" + url);
                    }

                }
            }, 2000);
        }

    }


}
