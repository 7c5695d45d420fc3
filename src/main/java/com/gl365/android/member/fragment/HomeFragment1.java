/*
 * Hosts a Cordova web view inside a fragment and loads one page into it, taken from the hot-update
 * storage folder when that folder holds an index.html and from the bundled asset folder otherwise.
 * initView parses the Cordova config, builds the Cordova interface and web view, places the view
 * in the layout and chooses the start URL from the fragment arguments. Lifecycle callbacks are
 * passed to the web view, and resume or re-show runs the page's JavaScript refresh functions.
 * EventBus events for login changes, hot-update completion and reload requests reuse the shared
 * plugin, rootpath and url fields to push a token or reload the page. Messages from the Cordova
 * interface drive the progress bar and the error dialog.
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

public class HomeFragment1 extends BaseFragment implements CordovaInterface {
    /**
     * Filled by loadConfig, which must run before makeWebViewEngine and appView.init because both
     * read it.
     */
    protected CordovaPreferences preferences;                               // Preferences defined in config.xml
    /**
     * Plugin list from the same config parse, handed to appView.init.
     */
    protected ArrayList<PluginEntry> pluginEntries;  // List of plugin objects to load
    public CordovaWebView appView;
    /**
     * Interface passed to the web view and its plugins; its onMessage calls are forwarded to this
     * fragment's onMessage.
     */
    public CordovaInterfaceImpl cordovaInterface;
    /**
     * Relative page path from the "url" argument, appended either to the hot-update root path or
     * to the asset folder.
     */
    String url;
    /**
     * Tab position from the "index" argument; it stays 0 until initView reads it, and it decides
     * the scroll listener, the progress bar and the refresh rules.
     */
    int indexpage;

    /**
     * Stores the page path and tab index in the arguments bundle, so initView can read them back
     * from getArguments().
     */
    public static HomeFragment1 newInstance(String url, int index) {
        HomeFragment1 homeFragment = new HomeFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("index", index);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.appView.handleStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the page's turnOffScreen function each time the fragment pauses.
        appView.loadUrl("javascript:turnOffScreen()");
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.appView == null) {
            return;
        }
        this.appView.handleStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        // Only the tab at index 0 reports scroll position to the activity's back-to-top control.
        if (indexpage == 0) {
            webViewScroolChangeListener((FragmentActivity) getActivity());
        }
    }


    /**
     * webview 滑动的检测
     */
    private void webViewScroolChangeListener(final FragmentActivity activity) {
        // Reads the web view's own scrollY rather than the callback arguments, and calls toTopShow
        // only when scrolling crosses scroHeight. For example, scrolling 0 to 600 calls
        // toTopShow(true) once, 600 to 700 makes no call, and 700 to 400 calls toTopShow(false).
        appView.getEngine().getWebView().setOnCustomScrollChangeListener(new SystemWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                int scrollY = appView.getEngine().getWebView().getScrollY();
                Log.e("scrollY1:", "" + scrollY);
                if (scrollY > scroHeight) {
                    if (!isshow) {
                        isshow = true;
                        activity.toTopShow(isshow);
                    }
                } else {
                    if (isshow) {
                        isshow = false;
                        activity.toTopShow(isshow);
                    }
                }
            }
        });
    }

    /**
     * Scroll threshold, in pixels of scrollY, past which the back-to-top control is shown.
     */
    int scroHeight = 500;
    /**
     * Last state sent to toTopShow, so each crossing of the threshold is reported only once.
     */
    boolean isshow;
    boolean isfirst = true;
    boolean isfirstpage = true;

    public void setToTop() {
        // Scrolls the web page back to its top-left corner.
        appView.getEngine().getWebView().scrollTo(0, 0);
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Load Cordova configuration
        loadConfig();

        // The interface is built before the web view, since init needs it, and onCordovaInit must
        // follow init so it gets the plugin manager.
        this.cordovaInterface = makeCordovaInterface();
        this.appView = makeWebView();
        if (!this.appView.isInitialized()) {
            this.appView.init(this.cordovaInterface, pluginEntries, preferences);
        }
        this.cordovaInterface.onCordovaInit(this.appView.getPluginManager());
        // When the config sets DefaultVolumeStream to "media" in any letter case, the hardware
        // volume keys control the music stream.
        String volumePref = preferences.getString("DefaultVolumeStream", "");
        if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        // The web view is made before the layout is inflated, and only its view is then added to
        // the rootview container.
        view = inflater.inflate(R.layout.home_fragment, null);
        ViewGroup rootviewV = (ViewGroup) this.view.findViewById(R.id.rootview);
        reflayoutV = (RelativeLayout) this.view.findViewById(R.id.reflayout);
        progbV = (ProgressBar) this.view.findViewById(R.id.progb22);
        // Tints the indeterminate spinner with the huang2 color.
        progbV.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.huang2), android.graphics.PorterDuff.Mode.SRC_IN);
        rootviewV.addView(this.appView.getView());
        this.url = getArguments().getString("url");
        indexpage = getArguments().getInt("index");
        Log.e("wwwwHomeFragment:", url);
        // The hot-update plugin is looked up by name from this web view's plugin manager and kept
        // for the event handlers below.
        plugin = (HotCodePushPlugin) appView.getPluginManager().getPlugin("HotCodePush");
        boolean pluginReadyForWork = plugin.isPluginReadyForWork();
        // Any case that is not a ready plugin with a non-empty root path whose index.html exists
        // falls back to the bundled asset folder.
        if (pluginReadyForWork) {
            // plugin is ready to work
            rootpath = plugin.redirectToLocalStorageIndexPagePaht();
            if (rootpath != null) {

                if (!TextUtil.isEmpty(rootpath)) {
                    // Drops the first five characters of the root path and appends index.html to
                    // form the file to check. For example, a root path of "file:/x/www/" gives the
                    // file "/x/www/index.html", while the URL loaded is "file:/x/www/" plus url.
                    File file = new File((rootpath.substring(5, rootpath.length()) + "index.html"));
                    Log.e("dddfdfdfdfd", "" + file.exists());
                    if (!TextUtil.isEmpty(rootpath) && file.exists()) {
                        appView.loadUrl(rootpath + url);
                    } else {
                        appView.loadUrl("file:///android_asset/www/" + url);
                    }
                } else {
                    appView.loadUrl("file:///android_asset/www/" + url);
                }

            } else {
                appView.loadUrl("file:///android_asset/www/" + url);
            }
        } else {
            appView.loadUrl("file:///android_asset/www/" + url);
        }

        return view;
    }

    /**
     * 隐藏切换的监听
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Acts only when the fragment becomes visible and initView has already found the plugin.
        if (!hidden && plugin != null) {
            boolean pluginReadyForWork = plugin.isPluginReadyForWork();
            // Both branches run the same two refresh functions; the ready branch also re-reads
            // rootpath and calls the web view directly instead of going through loadURL.
            if (pluginReadyForWork) {
                // plugin is ready to work
                rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                appView.loadUrl("javascript:reflashPage()");
                appView.loadUrl("javascript:reflashPage2()");
            } else {
                loadURL("javascript:reflashPage()");
                loadURL("javascript:reflashPage2()");
            }
        }
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        // Reads the app's Cordova config, then merges the launching intent's extras into the
        // preferences.
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
        // Stores the parser in Cordova's static Config, so it is shared by all code that reads
        // Config.
        Config.parser = parser;
    }

    @Override
    public void onDestroy() {
        // Stops the web view first, then removes this fragment from EventBus so no event arrives
        // after destroy.
        this.appView.handleStop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
        // Unregisters the engine's broadcast receiver if it has one; a failure is logged so
        // handleDestroy below still runs.
        if (engine != null && engine.receiver != null) {
            try {
                appView.getContext().unregisterReceiver(engine.receiver);
            } catch (Exception e) {
                LOG.e("HomeFragment", "Error unregistering configuration receiver: " + e.getMessage(), e);
            }
        }
        appView.handleDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tabs 0 and 1 refresh on every resume, while other tabs refresh only when the user is
        // logged in. In both cases reflashPage runs only while ActionServiceImpl.indexLocation is
        // below 5, and reflashPage2 always runs.
        if (indexpage == 0 || indexpage == 1) {
            if (ActionServiceImpl.indexLocation < 5) {
                loadURL("javascript:reflashPage()");
            }
            loadURL("javascript:reflashPage2()");
        } else {
            // 对于其他页面如果是登录状态就重新刷新一下页面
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
        // Empty strings and the literal text "null" are ignored, so a missing value never reaches
        // the web view.
        if (TextUtil.isEmpty(url) || "null".equals(url)) {

        } else {
            this.appView.loadUrl(url);
        }
    }

    protected CordovaInterfaceImpl makeCordovaInterface() {
        // Anonymous subclass whose only change is to pass every Cordova message to this fragment's
        // onMessage.
        return new CordovaInterfaceImpl(getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return HomeFragment1.this.onMessage(id, data);
            }
        };
    }

    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        // Engine choice depends on preferences, so loadConfig must have run first.
        return CordovaWebViewImpl.createEngine(getActivity(), preferences);
    }

    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        final HomeFragment1 me = this;

        // If errorUrl specified, then load it
        final String errorUrl = preferences.getString("errorUrl", null);
        if ((errorUrl != null) && (!failingUrl.equals(errorUrl)) && (appView != null)) {
            // Load URL on UI thread
            view.post(new Runnable() {
                public void run() {
                    me.appView.showWebPage(errorUrl, false, true, null);
                }
            });
        }

        // If not, then display error dialog
        else {
            // Host-lookup failures set exit to false, and the posted runnable then does nothing;
            // every other error hides the web view and shows a dialog with the description and
            // failing URL.
            final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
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
        // Handles the ids sent through the Cordova interface; unknown ids are ignored, and null is
        // always returned.
        if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                // Reads errorCode, description and url from the JSON payload; a missing key throws
                // JSONException, which is only printed.
                this.onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("exit".equals(id)) {
            getActivity().finish();
        } else if (id.equals("onPageStarted")) {
            // The spinner is shown for page starts on every tab except index 0.
            if (indexpage != 0) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        progbV.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else if (id.equals("onPageFinished")) {
            // Hides the spinner one second after the page finishes loading.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progbV.setVisibility(View.GONE);
                }
            }, 1000);
        }
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }

    ProgressBar progbV;

    /**
     * 登录或者退出的监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) {
        try {
            // Wraps the event's token in a JSON object and passes it as the argument to the page's
            // broadcastLogout function.
            JSONObject json = JSONManager.create(1).put("token", event.getToken()).getJson();
            loadURL("javascript:broadcastLogout(" + json + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ExecutorService getThreadPool() {
        return null;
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

    public void displayError(final String title, final String message, final String button, final boolean exit) {
        // Builds and shows the dialog on the view's message queue; it cannot be cancelled and its
        // single button only dismisses it, and any exception while showing is swallowed.
        view.post(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    dlg.setCancelable(false);


                    dlg.setPositiveButton(button,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to cordovaInterface so the plugin that started the activity receives
        // them.
        cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    RelativeLayout reflayoutV;
    /**
     * Found in initView, or looked up in hostcode if still null; shared by all reload handlers.
     */
    HotCodePushPlugin plugin;
    /**
     * Last root path reported by the plugin, refreshed on each reload so it follows the newest hot
     * update.
     */
    String rootpath;


    /**
     * 热更后 重新加载
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcode(MainActivity.HotCode event) {
        FragmentActivity activity = (FragmentActivity) getActivity();
        Log.e("rrrrrrr", "热更后 重新加载1111");
        // Fetches the plugin again if initView has not stored it; if it is still null the event is
        // ignored.
        if (plugin == null) {
            plugin = (HotCodePushPlugin) appView.getPluginManager().getPlugin("HotCodePush");
        }

        if (plugin != null) {
            boolean pluginReadyForWork = plugin.isPluginReadyForWork();
            if (pluginReadyForWork) {
                // plugin is ready to work
                String path = "" + plugin.redirectToLocalStorageIndexPagePaht();
                Log.e("rrrrrrr", "热更后 重新加载1222200" + path);
                Log.e("rrrrrrr", "热更后 重新加载1222211" + rootpath + url);

                //1，版本更新
                rootpath = plugin.redirectToLocalStorageIndexPagePaht();

                // Waits 500 ms, then reads the root path again before choosing between the updated
                // copy and the bundled asset page. Only the updated copy is followed by
                // location.replace.
                reflayoutV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                        if (!TextUtil.isEmpty(rootpath)) {
                            File file = new File((rootpath.substring(5, rootpath.length()) + "index.html"));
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
        // Same choice as in hostcode but done at once, and location.replace runs after either page
        // is loaded.
        boolean pluginReadyForWork = plugin.isPluginReadyForWork();
        if (pluginReadyForWork) {
            // plugin is ready to work
            String path = "" + plugin.redirectToLocalStorageIndexPagePaht();
            Log.e("rrrrrrr", "热更后 重新加载3333333555" + path);
            Log.e("rrrrrrr", "热更后 重新加载1222211" + rootpath + url);
            rootpath = plugin.redirectToLocalStorageIndexPagePaht();
            if (!TextUtil.isEmpty(rootpath)) {
                File file = new File((rootpath.substring(5, rootpath.length()) + "index.html"));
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

    /**
     * Empty marker class; posting an instance on EventBus triggers reflashPage below.
     */
    public static class ReflashPage {

    }

    /**
     * 重置到加载的链接。
     *
     * @param reflashPage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflashPage(ReflashPage reflashPage) {
        if (appView != null) {
            // After two seconds, reloads url from the current root path when its index.html
            // exists, else from the asset folder; nothing happens when appView is null.
            progbV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                    if (!TextUtil.isEmpty(rootpath)) {
                        File file = new File((rootpath.substring(5, rootpath.length()) + "index.html"));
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


    /**
     * Standalone CordovaInterface whose thread pool is created once in the constructor; message
     * and permission calls do nothing, and hasPermission always returns false.
     */
    private class MyCordovaInterface implements CordovaInterface {
        private final ExecutorService threadPool;

        MyCordovaInterface() {
            // Cached pool: threads are created as tasks need them and idle threads are reused.
            threadPool = Executors.newCachedThreadPool();
        }

        @Override
        public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

        }

        @Override
        public void setActivityResultCallback(CordovaPlugin plugin) {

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
        public Activity getActivity() {
            return (Activity) context;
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
}
