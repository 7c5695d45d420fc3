/*
 * Hosts a Cordova web view inside a fragment and loads one page, named by the url argument, either
 * from the hot-code-push plugin's local storage folder or from the bundled www assets. initView
 * parses config.xml, builds the Cordova interface and web view, then picks the source by checking
 * that the plugin is ready and that index.html exists in that folder. The hot-code and refresh
 * event handlers repeat the same choice later. Lifecycle callbacks are forwarded to the web view
 * and call page JavaScript functions to refresh it, while onMessage turns Cordova page and error
 * messages into progress-bar and dialog changes. EventBus registration in onActivityCreated is
 * paired with unregistration in onDestroy.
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
import com.gl365.android.member.manager.UpdateManager;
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

public class HomeFragment extends BaseFragment implements CordovaInterface {

    /**
     * Stores the page path and tab index in the fragment arguments, which survive recreation;
     * initView reads them back into url and indexpage.
     */
    public static HomeFragment newInstance(String url,int index) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relative page path appended either to rootpath or to the bundled www asset prefix whenever
     * the page is (re)loaded.
     */
    String url;
    /**
     * Tab position. 0 suppresses the loading spinner, enables the scroll listener and dismisses
     * the update dialog on pause; 0 and 1 refresh on resume even without a login.
     */
    int indexpage;
    @Override
    public View initView(LayoutInflater inflater) {
        // loadConfig must run first, because makeWebViewEngine reads preferences and appView.init
        // needs both preferences and pluginEntries.
        loadConfig();
        this.cordovaInterface = this.makeCordovaInterface();

        this.appView = this.makeWebView();

        if(!this.appView.isInitialized()) {
            this.appView.init(this.cordovaInterface, pluginEntries, this.preferences);
        }

        // Runs after init so that the plugin manager it receives already exists.
        this.cordovaInterface.onCordovaInit(this.appView.getPluginManager());
        String volumePref = preferences.getString("DefaultVolumeStream", "");
        // Lower-casing with a fixed locale makes a value such as "Media" match too.
        if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        view = inflater.inflate(R.layout.home_fragment, null);
        ViewGroup rootviewV=(ViewGroup) view.findViewById(R.id.rootview);
        reflayoutV=(RelativeLayout) view.findViewById(R.id.reflayout);
        progbV=(ProgressBar) view.findViewById(R.id.progb22);
        progbV.getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.huang2), PorterDuff.Mode.SRC_IN);
        rootviewV.addView(this.appView.getView());
        url = getArguments().getString("url");
        indexpage = getArguments().getInt("index");
        Log.e("wwwwHomeFragment:",url);
        // The lookup only works once appView has been initialised above, so the plugin is fetched
        // here rather than at field creation.
        plugin = (HotCodePushPlugin) this.appView.getPluginManager().getPlugin("HotCodePush");
        boolean ready = plugin.isPluginReadyForWork();
        if(ready){
            rootpath = plugin.redirectToLocalStorageIndexPagePaht();
            if(rootpath!=null){
                if(!TextUtil.isEmpty( rootpath)){
                    // drop the "file:" scheme to check the local index.html on disk
                    String rtPathStr = rootpath.substring(5,rootpath.length());
                    File file = new File(rtPathStr+"index.html");
                    Log.e("dddfdfdfdfd",""+file.exists());
                    // Every fallback branch loads the same bundled copy, so a missing plugin
                    // readiness, null or empty path, or missing index.html all show the packaged
                    // page.
                    if(!TextUtil.isEmpty( rootpath)&&file.exists()){
                        appView.loadUrl(rootpath+url);
                    }else {
                        appView.loadUrl("file:///android_asset/www/" + url);
                    }
                }else {
                    appView.loadUrl("file:///android_asset/www/" + url);
                }
            }else {
                appView.loadUrl("file:///android_asset/www/" + url);
            }
        }else {
            appView.loadUrl("file:///android_asset/www/" + url);
        }
        return view;
    }

    /**
     * Cached hot-code-push plugin. onHiddenChanged skips its work while this is null, and hostcode
     * fetches the plugin again if it is null.
     */
    HotCodePushPlugin plugin;
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            if(plugin!=null){
                boolean ready = plugin.isPluginReadyForWork();
                if(ready){
                    rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                    appView.loadUrl("javascript:reflashPage()");
                    appView.loadUrl("javascript:reflashPage2()");
                }else {
                    loadURL("javascript:reflashPage()");
                    loadURL("javascript:reflashPage2()");
                }
            }
        }
    }

    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;

    /**
     * Reads config.xml from the activity, overlays the launching intent's extras onto the
     * preferences, and publishes the parser through Config.parser for code that reads the static
     * copy.
     */
    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(this.getActivity());
        this.preferences = parser.getPreferences();
        this.preferences.setPreferencesBundle(this.getActivity().getIntent().getExtras());
        this.pluginEntries = parser.getPluginEntries();
        Config.parser = parser;
    }

    @Override
    public void onDestroy() {
        // Stop the web view, drop the EventBus subscription made in onActivityCreated, then
        // unregister the engine's receiver. A failure there is only logged, so handleDestroy still
        // runs last.
        appView.handleStop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SystemWebViewEngine engine = (SystemWebViewEngine) this.appView.getEngine();
        if (engine != null && engine.receiver != null) {
            try {
                this.appView.getContext().unregisterReceiver(engine.receiver);
            } catch (Exception e) {
                LOG.e("HomeFragment", "Error unregistering configuration receiver: " + e.getMessage(), e);
            }
        }
        appView.handleDestroy();
    }


    /**
     * Created in initView; it is the interface handed to plugins through appView.init and the
     * target for forwarded activity results.
     */
    public CordovaInterfaceImpl cordovaInterface;
    public CordovaWebView appView;


    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the update check is repeated each time this fragment returns to
        // the foreground.
        UpdateManager.checkUpdate(cordovaInterface);
        // Tabs 0 and 1 always refresh. Other tabs refresh only for a logged-in user. In both cases
        // reflashPage() additionally requires ActionServiceImpl.indexLocation below 5, while
        // reflashPage2() always runs.
        if(indexpage==0||indexpage==1){
            if(ActionServiceImpl.indexLocation<5){
                loadURL("javascript:reflashPage()");
            }
            loadURL("javascript:reflashPage2()");
         }else{
           if( Preferences.IsLogin()){
               if(ActionServiceImpl.indexLocation<5){
                   loadURL("javascript:reflashPage()");
               }
               loadURL("javascript:reflashPage2()");
           }
        }
    }

    public void loadURL(String url){
        Log.e("wwwwwwwurl:刷新：",""+url);
        // Ignores empty input and the literal text "null", which can appear when a null is
        // concatenated into a string.
        if(TextUtil.isEmpty(url)||"null".equals(url))return;
        appView.loadUrl(url);
    }
    @Override
    public void onStart() {
        super.onStart();
        appView.handleStart();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Every tab tells its page to run turnOffScreen() when paused; only tab 0 also closes the
        // update dialog.
        appView.loadUrl("javascript:turnOffScreen()");//屏幕待机  
        if(indexpage==0){
            UpdateManager.dismiss();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Guards against onStop arriving before initView has created appView.
        if(appView==null)return;
        appView.handleStop();
    }

    /**
     * Standalone CordovaInterface stub. Its callbacks are no-ops, getThreadPool returns its own
     * cached pool, and getActivity casts the context field to an Activity.
     */
    private class MyCordovaInterface implements CordovaInterface{
        private final ExecutorService threadPool = Executors.newCachedThreadPool();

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
    /**
     * Anonymous subclass that routes every Cordova message to this fragment's onMessage, which is
     * how page-start, page-finish, error and exit notifications reach the fragment.
     */
    protected CordovaInterfaceImpl makeCordovaInterface() {
        return new CordovaInterfaceImpl(this.getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return HomeFragment.this.onMessage(id, data);
            }
        };
    }
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(this.makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(this.getActivity(), this.preferences);
    }

    /**
     * Load the configured errorUrl if there is one; otherwise hide the web view and
     * display an error dialog, unless the error code is -2.
     *
     * @param errorCode The error code indicating the type of error that occurred.
     * @param description A String describing the error.
     * @param failingUrl The url that failed to load.
     */
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        final String errorUrl = this.preferences.getString("errorUrl", null);
        // Shows the dialog path when no errorUrl is configured, when the failing page is the
        // errorUrl itself (so it cannot fail in a loop), or when there is no web view.
        if (errorUrl == null || failingUrl.equals(errorUrl) || appView == null) {
            // ERROR_HOST_LOOKUP (-2) leaves exit false, so the posted runnable does nothing and
            // the web view stays visible; any other code hides it and shows the dialog.
            final boolean exit = errorCode != WebViewClient.ERROR_HOST_LOOKUP;
            // No usable errorUrl, so display error dialog
            view.post(new Runnable() {
                public void run() {
                    if (exit) {
                        appView.getView().setVisibility(View.GONE);
                        displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        } else {
            // Load errorUrl
            view.post(new Runnable() {
                public void run() {
                    appView.showWebPage(errorUrl, false, true, null);
                }
            });
        }
    }

    @Override
    public Object onMessage(String id, Object data) {
        if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                this.onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("exit".equals(id)) {
            getActivity().finish();
        }else if(id.equals("onPageStarted")){
            if(indexpage!=0){
                // UI changes are posted to the fragment view so they run on its thread regardless
                // of where Cordova raised the message.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        progbV.setVisibility(View.VISIBLE);
                    }
                });
            }

        }else if(id.equals("onPageFinished")){
            // The spinner is hidden 1000 ms after the page finishes loading rather than
            // immediately.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progbV.setVisibility(View.GONE);
                }
            },1000);
        }
        return null;
    }
    ProgressBar progbV;
    @Override
    public void startActivityForResult(CordovaPlugin cordovaPlugin, Intent intent, int requestCode) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin cordovaPlugin) {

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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) {
        try {
            // Wraps the token in a JSON object and passes it as the argument literal of the page's
            // broadcastLogout function; a JSONException only prints the trace.
            JSONObject broadCast = JSONManager.create(1).put("token", event.getToken()).getJson();
            loadURL("javascript:broadcastLogout(" + broadCast + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a non-cancelable dialog whose single button only dismisses it, and swallows any
     * exception raised while showing it.
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        view.post(new Runnable() {
            public void run() {
                try {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(HomeFragment.this.getActivity());
                    dlg.setMessage(message);
                    dlg.setTitle(title);
                    dlg.setCancelable(false);
                    dlg.setPositiveButton(button,
                            new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    dlg.create();
                    dlg.show();
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards results to cordovaInterface so the plugin that started the activity receives
        // them.
        this.cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }
    RelativeLayout reflayoutV;
    /**
     * Local hot-code-push folder URL, re-read from the plugin before each use. Dropping its first
     * five characters gives the file path; for example, file:/a/ becomes /a/ and the check looks
     * for /a/index.html.
     */
    String rootpath;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcode(MainActivity.HotCode event) {
        FragmentActivity activity= (FragmentActivity) getActivity();
        Log.e("rrrrrrr", "热更后 重新加载1111");
        // Fetches the plugin lazily if it is still null when the event arrives.
        if(plugin==null){
            plugin = (HotCodePushPlugin) this.appView.getPluginManager().getPlugin("HotCodePush");
        }
        if(plugin!=null){
            boolean ready = plugin.isPluginReadyForWork();
            if(ready){
                String path = "" + plugin.redirectToLocalStorageIndexPagePaht();
                Log.e("rrrrrrr", "热更后 重新加载1222200"+path);
                Log.e("rrrrrrr", "热更后 重新加载1222211"+rootpath+url);
                rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                // Waits 500 ms and reads the path again inside the runnable, so the value used is
                // the one current at load time. After loading the stored page, it also runs
                // location.replace() in that page.
                reflayoutV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                        if(!TextUtil.isEmpty( rootpath)){
                            String rtPathStr = rootpath.substring(5,rootpath.length());
                            File file = new File(rtPathStr+"index.html");
                            if(!TextUtil.isEmpty( rootpath)&&file.exists()){
                                appView.loadUrl(rootpath+url);
                                appView.loadUrl("javascript:location.replace()");
                            }else{
                                appView.loadUrl("file:///android_asset/www/" + url);
                            }
                        }else {
                            appView.loadUrl("file:///android_asset/www/" + url);
                        }
                    }
                },500);
            }else {
                Log.e("rrrrrrr", "热更后没准备好111111");
            }
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcodeReadyForWork(MainActivity.HotCodeReadyForWork event) {
        Log.e("rrrrrrr", "热更后 重新加载3666666666666");
        // Reloads immediately, with no delay, and runs location.replace() after whichever page was
        // chosen, including the bundled fallback.
        boolean ready = plugin.isPluginReadyForWork();
        if(ready){
            String path = "" + plugin.redirectToLocalStorageIndexPagePaht();
            Log.e("rrrrrrr", "热更后 重新加载3333333555"+path);
            Log.e("rrrrrrr", "热更后 重新加载1222211"+rootpath+url);
            rootpath = plugin.redirectToLocalStorageIndexPagePaht();
            if(!TextUtil.isEmpty( rootpath)){
                String rtPathStr = rootpath.substring(5,rootpath.length());
                File file = new File(rtPathStr+"index.html");
                if(!TextUtil.isEmpty( rootpath)&&file.exists()){
                    appView.loadUrl(rootpath+url);
                }else{
                    appView.loadUrl("file:///android_asset/www/" + url);
                }
            }else {
                appView.loadUrl("file:///android_asset/www/" + url);
            }
            appView.loadUrl("javascript:location.replace()");
        }else {
            Log.e("rrrrrrr", "热更后没准备好222");
        }
    }
    /**
     * Empty marker event; posting it to EventBus triggers reflashPage below.
     */
    public static class ReflashPage{

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflashPage(ReflashPage  reflashPage) {
        if(appView!=null){
            // Waits 2000 ms, then repeats the storage-or-assets choice. Unlike the other reload
            // paths, it does not check plugin readiness first.
            progbV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootpath = plugin.redirectToLocalStorageIndexPagePaht();
                    if(!TextUtil.isEmpty( rootpath)){
                        String rtPathStr = rootpath.substring(5,rootpath.length());
                        File file = new File(rtPathStr+"index.html");
                        if(file.exists()){
                            appView.loadUrl(rootpath+url);
                        }else{
                            appView.loadUrl("file:///android_asset/www/" + url);
                        }
                    }else {
                        appView.loadUrl("file:///android_asset/www/" + url);
                    }
                }
            },2000);
        }
    }
    /**
     * isshow records whether the back-to-top control is currently shown, so toTopShow is called
     * only when the scroll position crosses the threshold.
     */
    boolean isshow,isfirst=true,isfirstpage=true;
    int  scroHeight = 500;//显示文字阈值
    private void webViewScroolChangeListener(final FragmentActivity activity) {
        appView.getEngine().getWebView().setOnCustomScrollChangeListener(new SystemWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                int scrollY = appView.getEngine().getWebView().getScrollY();
                Log.e("scrollY1:",""+scrollY);
                // With the threshold at 500: scrolling to 600 shows the control once, 620 makes no
                // call, and dropping to 400 hides it once.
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
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads indexpage, so it relies on initView having already stored the tab index; only tab
        // 0 gets the scroll listener.
        EventBus.getDefault().register(this);
        if(indexpage==0){
            webViewScroolChangeListener( (FragmentActivity)getActivity());
        }
    }
    public void setToTop(){
        // Returns silently if the view, its engine or the underlying WebView does not exist yet.
        if(appView==null||appView.getEngine()==null||appView.getEngine().getWebView()==null)return;
        appView.getEngine().getWebView().scrollTo(0, 0);
    }

}
