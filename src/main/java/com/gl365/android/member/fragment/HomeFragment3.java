/*
 * Hosts a Cordova web view inside a fragment and acts as its CordovaInterface. It loads one page
 * path, given as an argument, from the hot-code-push plugin's local storage folder, or from the
 * bundled www assets when that plugin is not ready or its folder lacks index.html. initView must
 * run first, because it builds the preferences, the interface and the web view that the lifecycle
 * and event methods then use through appView. Lifecycle callbacks and EventBus events (login,
 * hot-code updates, ReflashPage) reload the page or call its JavaScript functions. onMessage turns
 * web view page events into progress-bar changes and error handling.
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

public class HomeFragment3 extends BaseFragment implements CordovaInterface {


    /**
     * Created in initView by makeCordovaInterface; it forwards plugin messages back to this
     * fragment's onMessage and is handed activity results in onActivityResult.
     */
    public CordovaInterfaceImpl cordovaInterface;
    /**
     * Built in initView; most methods here dereference it without a check, so they must not run
     * before initView.
     */
    public CordovaWebView appView;
    String url;
    /**
     * Filled from config.xml by loadConfig and passed, with pluginEntries, to appView.init.
     */
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;

    /**
     * HotCodePush plugin taken from appView's plugin manager; it reports whether it is ready and
     * gives the local storage root.
     */
    HotCodePushPlugin plugin;
    /**
     * Used only as the handler that runs the delayed reload in hostcode.
     */
    RelativeLayout reflayoutV;

    /**
     * Spinner shown when a page starts (except for index 0) and hidden one second after a page
     * finishes.
     */
    ProgressBar progbV;

    /**
     * Arguments are read back in initView: "url" becomes the page path and "index" selects scroll
     * tracking, spinner display and refresh rules.
     */
    public static HomeFragment3 newInstance(String url,int index) {
        HomeFragment3 fragment = new HomeFragment3();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the web view and its plugins know the host has started.
        appView.handleStart();
    }



    @Override
    public void onPause() {
        super.onPause();
        // Asks the page to run its turnOffScreen function each time this fragment pauses.
        appView.loadUrl("javascript:turnOffScreen()");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards against a stop that arrives before initView has created the web view.
        if(appView==null){
            return;
        }
        appView.handleStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for the login, hot-code and ReflashPage events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Only index 0, read from the arguments in initView, reports its scroll position, and the
        // cast requires the host to be the app's FragmentActivity.
        if(indexpage==0){
            webViewScroolChangeListener((com.gl365.android.member.FragmentActivity) getActivity());
        }

    }

    /**
     * isshow holds the last state sent, so toTopShow is called only when scroHeight is crossed:
     * scrolling from 400 to 600 sends true once, 700 sends nothing, and going back to 300 sends
     * false.
     */
    private  void  webViewScroolChangeListener(final com.gl365.android.member.FragmentActivity activity){
        appView.getEngine().getWebView().setOnCustomScrollChangeListener(new SystemWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
                // show the "to top" control only while scrolled past scroHeight
                int scrollY = appView.getEngine().getWebView().getScrollY();
                Log.e("scrollY1:",""+scrollY);
                if (scrollY > scroHeight) {
                    if(!isshow){
                        isshow = true;
                        activity.toTopShow(isshow);
                    }

                } else {
                    if(isshow){
                        isshow = false;
                        activity.toTopShow(isshow);
                    }
                }
            }
        });


    }


    public void setToTop() {

        appView.getEngine().getWebView().scrollTo(0, 0);
    }
    /**
     * Scroll distance in pixels that the web view must pass before the to-top control appears.
     */
    int scroHeight = 500;
    boolean isfirst = true;
    boolean isfirstpage = true;
    boolean isshow;
    int indexpage;
    /**
     * Last local storage root returned by the plugin; it can be null or empty, so each reload
     * checks it before use.
     */
    String rootpath;
    @Override
    public View initView(LayoutInflater inflater) {

        // Order matters: loadConfig fills preferences and pluginEntries, which makeWebView
        // (through makeWebViewEngine) and appView.init need, and onCordovaInit must follow init so
        // that the plugin manager exists.
        loadConfig();
        cordovaInterface = makeCordovaInterface();
        appView = makeWebView();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(appView.getPluginManager());


        // Wire the hardware volume controls to control media if desired.
        String volumePref = preferences.getString("DefaultVolumeStream", "");
        if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        view = inflater.inflate(R.layout.home_fragment, null);
        ViewGroup rootviewV = (ViewGroup) view.findViewById(R.id.rootview);

        reflayoutV = (RelativeLayout) view.findViewById(R.id.reflayout);
        progbV = (ProgressBar) view.findViewById(R.id.progb22);
        progbV.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.huang2), android.graphics.PorterDuff.Mode.SRC_IN);

        // Places the web view inside the layout's rootview container.
        rootviewV.addView(appView.getView());


        // url is read after the web view exists but before any loadUrl call below.
        url = getArguments().getString("url");
        indexpage = getArguments().getInt("index");
        Log.e("wwwwHomeFragment:", url);


        // The cast assumes config.xml declares a plugin named HotCodePush.
        plugin = (HotCodePushPlugin) (appView.getPluginManager().getPlugin("HotCodePush"));
        boolean pluginReadyForWork =plugin.isPluginReadyForWork() ;

        // Falls back to the bundled assets when the plugin is not ready, when the root path is
        // null or empty, or when the root folder has no index.html.
        if(pluginReadyForWork){
            rootpath = plugin.redirectToLocalStorageIndexPagePaht();
        if(rootpath!=null){
            if (!TextUtil.isEmpty(rootpath)) {
                File file = new File(rootpath.substring(5, rootpath.length()) + "index.html");
                Log.e("dddfdfdfdfd","" + file.exists());
                if (!TextUtil.isEmpty(rootpath)&& file.exists()) {
                    appView.loadUrl(rootpath + url);
                } else {
                    appView.loadUrl("file:///android_asset/www/" + url);

                }
            } else {
                appView.loadUrl("file:///android_asset/www/" + url);

            }
        }else{
            appView.loadUrl("file:///android_asset/www/" + url);
        }

        }else{
            appView.loadUrl("file:///android_asset/www/" + url);
        }


        return view;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment is shown again, runs reflashPage and reflashPage2 in the page; both
        // branches send the same calls and the ready branch also refreshes rootpath. Nothing
        // happens if the plugin was never found.
        if(!hidden){
            if ((plugin!=null)) {
                boolean pluginReadyForWork =plugin.isPluginReadyForWork() ;
                if(pluginReadyForWork){

                rootpath =plugin.redirectToLocalStorageIndexPagePaht() ;
                    appView.loadUrl("javascript:reflashPage()");
                    appView.loadUrl("javascript:reflashPage2()");
                }else{
                    loadURL("javascript:reflashPage()");
                    loadURL("javascript:reflashPage2()");
                }
            }

        }
    }

    /**
     * Reads config.xml, lets the hosting activity's intent extras take part in preference lookups,
     * and publishes the parser through the static Config.parser.
     */
    protected void loadConfig(){
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(getActivity().getIntent().getExtras());
        pluginEntries = parser.getPluginEntries();
        Config.parser = parser;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroy() {
        // Teardown order: stop the web view, unregister from EventBus, unregister the engine's
        // configuration receiver (a failure is only logged), then destroy the web view.
        appView.handleStop();
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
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
        // Index 0 and 1 always refresh; other pages refresh only when logged in. reflashPage is
        // skipped once ActionServiceImpl.indexLocation reaches 5, so at 5 only reflashPage2 runs.
        if(indexpage==0||indexpage==1){
            if (ActionServiceImpl.indexLocation <5) {
                loadURL("javascript:reflashPage()");
            }
            loadURL("javascript:reflashPage2()");

        }else

            if (Preferences.IsLogin()) {
                if (ActionServiceImpl.indexLocation <5) {
                    loadURL("javascript:reflashPage()");
                }
                loadURL("javascript:reflashPage2()");


                }
        }

    public void loadURL(String url){
        Log.e("wwwwwwwurl:刷新：","" + url);
        // Skips empty input and the literal text "null".
        if (!TextUtil.isEmpty(url)&&!"null".equals(url)) {
            appView.loadUrl(url);
        }
    }

    protected CordovaInterfaceImpl makeCordovaInterface(){
        // The anonymous subclass routes plugin messages to this fragment's onMessage.
        return new CordovaInterfaceImpl(getActivity()) {
            @Override
            public Object onMessage(String id, Object data) {
                return HomeFragment3.this.onMessage(id, data);
            }
        };
    }

    protected CordovaWebView makeWebView(){
        return new CordovaWebViewImpl(makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine(){
        // CordovaWebViewImpl chooses the engine from preferences, so loadConfig must already have
        // run.
        return CordovaWebViewImpl.createEngine(getActivity(), preferences);
    }

    @Override
    public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {

    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes results on so the Cordova interface can deliver them to the plugin that asked for
        // them.
        cordovaInterface.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public boolean hasPermission(String permission) {
        return false;
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {

    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {

    }

    @Override
    public Object onMessage(String id, Object data) {
        // Ids come from the web view engine; UI changes are posted through view so that they run
        // on the main thread.
        if ("onReceivedError".equals(id)) {
            JSONObject d = (JSONObject) data;
            try {
                onReceivedError(d.getInt("errorCode"), d.getString("description"), d.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("exit".equals(id)) {
            getActivity().finish();
        } else if(id.equals("onPageStarted")){
        // No spinner is shown for index 0.
        if(indexpage!=0){
            view.post(new Runnable() {
                @Override
                public void run() {
                    progbV.setVisibility(View.VISIBLE);
                }
            });
        }}

        else if(id.equals("onPageFinished")){
            // The spinner stays visible for one more second after the page finishes loading.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {

                    progbV.setVisibility(View.GONE);
                }
            },1000);
        }

        return null;
    }

    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {
        // Only a host lookup failure is non-fatal; every other error code sets exit to true.
        final boolean exit = !(errorCode == WebViewClient.ERROR_HOST_LOOKUP);
        // If errorUrl specified, then load it
        final String errorUrl = preferences.getString("errorUrl", null);
        // Shows the configured errorUrl unless that page is the one that failed, which would
        // otherwise make it load the failing page again.
        if ((errorUrl != null) && (!failingUrl.equals(errorUrl)) && (appView != null)) {
            view.post(new Runnable() {
                public void run() {
                    appView.showWebPage(errorUrl, false, true, null);
                }
            });
        }
        else {

            // If not, then display error dialog
            view.post(new Runnable() {
                public void run() {
                    // On a host lookup failure nothing is shown and the web view stays visible;
                    // other errors hide it and show a dialog.
                    if (exit) {
                        appView.getView().setVisibility(View.GONE);
                        displayError("Application Error", description + " (" + failingUrl + ")", "OK", exit);
                    }
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) {
        try {
            // The JSON object holding the login token is written straight into the JavaScript call
            // as an object literal argument.
            JSONObject json= JSONManager.create(1).put("token",event.getToken()).getJson();
            loadURL("javascript:broadcastLogout("+json+")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Display an error dialog.
     */
    public void displayError(final String title, final String message, final String button, final boolean exit) {
        // Builds a dialog that can't be cancelled and whose single button only dismisses it; any
        // exception while building or showing it is caught and dropped.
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
    public ExecutorService getThreadPool(){
        return null;
    }

    /**
     * Stand-alone CordovaInterface with its own cached thread pool; it returns context cast to
     * Activity and ignores messages, activity results and permission requests.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcodeReadyForWork(MainActivity.HotCodeReadyForWork event) {
        Log.e("rrrrrrr", "热更后 重新加载3666666666666");
        boolean pluginReadyForWork =plugin.isPluginReadyForWork() ;
        if(pluginReadyForWork){
            String path =plugin.redirectToLocalStorageIndexPagePaht()+"" ;
            Log.e("rrrrrrr", "热更后 重新加载3333333555"+path);
            Log.e("rrrrrrr", "热更后 重新加载1222211"+rootpath+url);
            rootpath =plugin.redirectToLocalStorageIndexPagePaht() ;
            if (!TextUtil.isEmpty(rootpath)) {
                File file = new File(rootpath.substring(5, rootpath.length()) + "index.html");
                if (!TextUtil.isEmpty(rootpath)&& file.exists()) {
                    appView.loadUrl(rootpath + url);
                } else {
                    appView.loadUrl("file:///android_asset/www/" + url);

                }
            } else {
                appView.loadUrl("file:///android_asset/www/" + url);
            }
            appView.loadUrl("javascript:location.replace()");
        }else{
            Log.e("rrrrrrr", "热更后没准备好"+"222");
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcode(MainActivity.HotCode event) {

        com.gl365.android.member.FragmentActivity activity= (com.gl365.android.member.FragmentActivity) getActivity();

    Log.e("rrrrrrr", "热更后 重新加载1111");
    // Fetches the plugin again if initView has not stored one.
    if(plugin==null){
        plugin = ((HotCodePushPlugin)appView.getPluginManager().getPlugin("HotCodePush"));

    }
    if(plugin!=null){
        boolean pluginReadyForWork =plugin.isPluginReadyForWork() ;
        if(pluginReadyForWork){
             String path =plugin.redirectToLocalStorageIndexPagePaht()+"" ;

            Log.e("rrrrrrr", "热更后 重新加载1222200"+path);
            Log.e("rrrrrrr", "热更后 重新加载1222211"+rootpath+url);
            rootpath =plugin.redirectToLocalStorageIndexPagePaht() ;

            // Waits 500 ms, then reads the root path again before choosing where to load from;
            // location.replace() runs only after a local-storage load.
            reflayoutV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rootpath =plugin.redirectToLocalStorageIndexPagePaht() ;
                    if (!TextUtil.isEmpty(rootpath)) {
                        File file = new File(rootpath.substring(5, rootpath.length()) + "index.html");
                        if (!TextUtil.isEmpty(rootpath)&& file.exists()) {
                            appView.loadUrl(rootpath + url);
                            appView.loadUrl("javascript:location.replace()");
                        } else {
                            appView.loadUrl("file:///android_asset/www/" + url);

                        }
                    } else {
                        appView.loadUrl("file:///android_asset/www/" + url);
                    }

                }
            },500);

        }else{
            Log.e("rrrrrrr", "热更后没准备好"+"111111");
        }

    }
    }
    /**
     * Empty marker type; posting an instance on EventBus triggers reflashPage.
     */
    public static class ReflashPage{};


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reflashPage(ReflashPage reflashPage) {

        if(appView!=null){

                // Reloads after 2000 ms, using the same root-path choice as initView.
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
                },2000);
        }
    }

}
