/*
 * Hosts the Cordova web page that serves as the app's main screen and relays native events to it
 * as `javascript:` calls. `onCreate` picks the start page from the `cordova_url` extra or from the
 * deep-link `url` query parameter. An http address loads as it is; otherwise the page comes from
 * hot-code-push storage when that copy exists, or from the bundled assets. EventBus events are
 * handled on the main thread. A notification tap that arrives before the page is ready is held in
 * `pendingNotification` and replayed once the first page-finished signal has passed through
 * `WebLoadOverEvent` and a 600 ms delay.
 */
package com.gl365.android.member;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.gl365.android.member.event.BindCardEvent;
import com.gl365.android.member.event.ExitEvent;
import com.gl365.android.member.event.PayEvent;
import com.gl365.android.member.event.ReceiveMessage;
import com.gl365.android.member.event.ShowMainContentEvent;
import com.gl365.android.member.event.UMengEvent;
import com.gl365.android.member.event.UserLoginEvent;
import com.gl365.android.member.event.WebLoadOverEvent;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.manager.NotiManager;
import com.gl365.android.member.service.ActionServiceImpl;
import com.gl365.android.member.util.DisplayUtil;
import com.gl365.android.member.util.ImageFactory;
import com.gl365.android.member.util.KeyboardChangeListener;
import com.gl365.android.member.util.StatusBarUtil;
import com.gl365.android.member.util.TextUtil;
import com.gl365.android.member.util.ToastUtil;
import com.netease.nim.uikit.AtyContainer;
import com.netease.nim.uikit.common.util.ScreenUtils;
import com.nordnetab.chcp.main.HotCodePushPlugin;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Method;

import org.apache.cordova.CordovaActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CordovaActivity {
    public static boolean isWelReady = false;
    public static boolean isWebReady = false;
    /**
     * Set in `onCreate` and, for `end`, when the page is first marked loaded, so `end - start`
     * spans creation to first load.
     */
    private long start;
    private long end;
    private ImageView launcher;
    /**
     * Looked up in `onCreate` when the start page is local, and looked up in `hostcode` only if it
     * is still null there.
     */
    HotCodePushPlugin plugin;
    /**
     * The start page; `hostcode` appends it to the hot-update path to reload, and `onMessage`
     * checks it on page finish.
     */
    String url;
    /**
     * The `type` extra; the value "222" makes `finish` open `FragmentActivity` first.
     */
    String in_type;


    /**
     * Replaces every other system UI flag on the view with just `LAYOUT_HIDE_NAVIGATION`, so
     * content is laid out behind the navigation bar.
     */
    public static void hideBottomUI(View v) {
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        v.setSystemUiVisibility(uiOptions);
    }

    /**
     * The `cordova_url` extra is what `onCreate` reads first to choose the page to load.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("cordova_url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // `isfirst` starts true, so the first resume after creation skips the refresh; each later
        // resume asks the page to reload its data.
        if (!isfirst) {
            appView.loadUrl("javascript:reflashPage()");
            appView.loadUrl("javascript:reflashPage2()");
        }
        isfirst = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        checkIntent(intent);
    }

    @Override
    protected void handlerLauncher(ImageView iv) {
    }

    private void checkIntent(Intent intent) {
        // Only intents whose action is `NotiManager.ACTION` count as notification taps; the `type`
        // extra is passed through.
        if (intent != null && NotiManager.ACTION.equals(intent.getAction())) {
            String type = intent.getStringExtra("type");
            notification(type);
        }
    }

    private Runnable pendingNotification;

    private void notification(String type) {
        try {
            JSONObject jData = JSONManager.create(1).put("type", type).getJson();
            // If the page is not ready yet, the call is wrapped and stored, replacing any earlier
            // pending one, so only the latest tap is replayed.
            if (isH5LoadingOver) {
                loadUrl("javascript:newsJupm(" + jData + ")");
                this.pendingNotification = null;
            } else {
                this.pendingNotification = new Runnable() {
                    @Override
                    public void run() {
                        loadUrl("javascript:newsJupm(" + jData + ")");
                        MainActivity.this.pendingNotification = null;
                    }
                };
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReceiveMessage entity) {
        try {
            // The entity is serialised with fastjson, reparsed as an `org.json` object, then
            // wrapped as data in the `JSONManager` envelope.
            JSONObject jData = new JSONObject(com.alibaba.fastjson.JSONObject.toJSONString(entity));
            JSONObject json = JSONManager.create(1).setData(jData).getJson();
            Log.i("wust", "wust-->receive message:" + json);
            loadUrl("javascript:broadcastMsgNum(" + json.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowMainContentEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserLoginEvent event) {

        try {
            // The login token is sent to the page's `broadcastLogout` handler.
            JSONObject jData = JSONManager.create(1).put("token", event.getToken()).getJson();
            loadUrl("javascript:broadcastLogout(" + jData + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BindCardEvent event) {

        // "bindCard" and "Finished" each report success (1) to their own callback; any other type
        // closes the web view.
        String mtype = event.getType();
        if (mtype.equals("bindCard")) {
            loadUrl("javascript:cb4bindCard(" + "1" + ")");
        } else if (mtype.equals("Finished")) {
            loadUrl("javascript:cb4fftFinished(" + "1" + ")");
        } else {
            loadUrl("javascript:closeWebView()");
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExitEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WebLoadOverEvent event) {

        // `flag` lets only the first `WebLoadOverEvent` through, so later page loads do not
        // reschedule the ready mark.
        if (flag) {
            flag = false;
            // After 600 ms the page is marked ready and any stored notification is posted; that
            // runnable clears `pendingNotification` itself.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isH5LoadingOver = true;
                    end = System.currentTimeMillis();
                    if (pendingNotification != null) {
                        handler.post(pendingNotification);
                    }
                }
            }, 600);
        }
    }

    private boolean flag = true;
    private boolean isH5LoadingOver = false;
    private Handler handler = new Handler();

    /**
     * Starts from the framework resource `config_showNavigationBar`, then lets the
     * `qemu.hw.mainkeys` system property override it: "1" means no bar, "0" means a bar. If
     * reflection fails for any reason, the resource value stands.
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;
    }
   /**
    * True until the first `onResume` completes.
    */
   boolean isfirst = true;

    /**
     * Registered in `onCreate` through `ScreenUtils`; on each change it reads
     * `navigationbar_is_min` (default 0) and hides the launcher's parent view when `launcher` is
     * set.
     */
    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int navigationBarIsMin = 0;

            // Below Lollipop the key is read from `Settings.System`, otherwise from
            // `Settings.Global`.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navigationBarIsMin = Settings.System.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);
            } else {
                navigationBarIsMin = Settings.Global.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);
            }
            Log.e(TAG, "onChange: " + navigationBarIsMin);

            if (launcher != null) {
                if (((View) launcher.getParent()).getVisibility() != View.GONE) {
                    ((View) launcher.getParent()).setVisibility(View.GONE);
                }

            }
        }

    } ;

    /**
     * Forwards the event id to Umeng analytics unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UMengEvent event) {
        MobclickAgent.onEvent(this, event.getEventId());
    }

    /**
     * Tells the page through `h5OpenApp`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayEvent event) {
        loadUrl("javascript:h5OpenApp()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registering with EventBus and setting up the window happen before `super.onCreate`.
        EventBus.getDefault().register(this);
        Window win = getWindow();
        win.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ScreenUtils.statusBarColor(this);
        com.gl365.android.member.util.StatusBarUtil.setImmersiveStatusBar(this, true);
        com.gl365.android.member.util.StatusBarUtil.setStatusBarColor(this, 0xffffff);
        super.onCreate(savedInstanceState);
        AtyContainer.getInstance().addActivity(this);
        start = System.currentTimeMillis();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The `cdvStartInBackground` extra sends the task to the back right away, while the
            // page still loads.
            boolean launchInBackground = bundle.getBoolean("cdvStartInBackground", false);
            if (launchInBackground) {
                moveTaskToBack(true);
            }
        }

        ScreenUtils.registerNavigationBarObserver(this, mNavigationStatusObserver);

        url = getIntent().getStringExtra("cordova_url");
        in_type = getIntent().getStringExtra("type");
        Log.e("wwwwwwurl:", "-->" + url);

        if (!TextUtil.isEmpty(url)) {
            if (url.length() > 5 && "http".equals(url.substring(0, 4))) {
                loadUrl(url);
            } else {

                // Order of preference: hot-code-push storage if the plugin is ready, returns a
                // non-empty path and that path holds index.html; otherwise the bundled
                // `android_asset/www` copy.
                boolean isReady = false;
                plugin = (HotCodePushPlugin) appView.getPluginManager().getPlugin("HotCodePush");

                if (plugin != null)
                    isReady = plugin.isPluginReadyForWork();

                if (isReady) {
                  /*如果热跟新完成，loadurl新的url文件*/
                    String path = plugin.redirectToLocalStorageIndexPagePaht();
                    if (!TextUtil.isEmpty(path)) {
                        // Drops the first five characters (the length of a "file:" prefix) to turn
                        // the URL into a file path, then checks for index.html there.
                        File f = new File(path.substring(5, path.length()) + "index.html");

                        if (f.exists()) {
                            loadUrl(path + url);
                        } else {
                            loadUrl("file:///android_asset/www/" + url);
                        }
                    } else {
                        loadUrl("file:///android_asset/www/" + url);
                    }
                } else {
                    loadUrl("file:///android_asset/www/" + url);
                }
            }

        } else {
            // With no `cordova_url`, the deep-link data supplies the page, and an empty or missing
            // `url` parameter means index.html.
            Uri data = getIntent().getData();

            if (data != null) {
                url = data.getQueryParameter("url");
                if (TextUtil.isEmpty(url)) {
                    url = "index.html";
                }
                // Same local-or-remote choice as the `cordova_url` branch above.
                if (url.length() > 5 && "http".equals(url.substring(0, 4))) {
                    loadUrl(url);
                } else {
                    boolean isReady = false;
                    plugin = (HotCodePushPlugin) appView.getPluginManager().getPlugin("HotCodePush");
                    if (plugin != null)
                        isReady = plugin.isPluginReadyForWork();

                    if (isReady) {
                        String path = plugin.redirectToLocalStorageIndexPagePaht();
                        if (!TextUtil.isEmpty(path)) {
                            File f = new File(path.substring(5, path.length()) + "index.html");
                            if (!TextUtil.isEmpty(path) && f.exists()) {
                                loadUrl(path + url);
                            } else {
                                loadUrl("file:///android_asset/www/" + url);
                            }
                        } else {
                            loadUrl("file:///android_asset/www/" + url);
                        }
                    } else {
                        loadUrl("file:///android_asset/www/" + url);
                    }
                }

                // Notification intents and the keyboard listener are handled only on this branch;
                // when `cordova_url` was supplied, a launch notification is not checked here.
                checkIntent(getIntent());

                KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(this);
                // `endvV` is shown while the soft keyboard is up and hidden when it closes.
                KeyboardChangeListener.setListener(MainActivity.this, new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        endvV.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        endvV.setVisibility(View.GONE);
                    }
                });
            }
        }

        // Paired with `removeActivity_` in `onDestroy`, as `AtyContainer` is.
        GLApplication.getInstance().addActivity_(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static class HotCodeReadyForWork {
        //hotcode准备好
    }

    /**
     * Event type received by `hostcode`.
     */
    public static class HotCode {
        //hotcode平台来需要跟新
    }

    /**
     * Undoes every registration made in `onCreate` so events stop reaching a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AtyContainer.getInstance().removeActivity(this);

        GLApplication.getInstance().removeActivity_(this);
    }

    /**
     * "ReceivedError" finishes before the super call, and the super call still runs. "exit"
     * finishes after it. Always returns null.
     */
    @Override
    public Object onMessage(String id, Object data) {

        Log.e("ddddddddddddddsdfs565", "dsfsdf" + id);
        if ("ReceivedError".equals(id)){
            finish();
        }
        super.onMessage(id, data);
        if (id.equals("onPageStarted")) {
            progbV.setVisibility(View.VISIBLE);
        } else if ("onPageFinished".equals(id)) {

            // On the gift-mall search page the soft keyboard is toggled once loading finishes.
            if (url.contains("index.html#/giftMall/searchJump/")) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

            // This post is the only source of `WebLoadOverEvent` here; the handler above turns it
            // into the ready mark.
            EventBus.getDefault().post(new WebLoadOverEvent());

            // The progress view stays 1 s after the page finishes before it is hidden.
            progbV.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progbV.setVisibility(View.GONE);
                }
            }, 1000);

        } else if ("savePicture".equals(id)) {

            saveWebImg(data);

        } else if ("exit".equals(id)) {
            finish();
        }

        return null;
    }

    /**
     * Asks for confirmation before saving the image described by `data`, using `data.toString()`
     * as the source.
     */
    private void saveWebImg(Object data) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();

        View dialogWindow = LayoutInflater.from(this).inflate(R.layout.dialog_save_web_img, null);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is shown before its content is set, then resized to the screen width minus 40
        // dp with wrapped height.
        dialog.show();
        dialog.setContentView(dialogWindow);
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) - DisplayUtil.dip2px(this, 40), WindowManager.LayoutParams.WRAP_CONTENT);
        Button btConfrim = (Button) dialogWindow.findViewById(R.id.btConfirm);
        Button btCancel = (Button) dialogWindow.findViewById(R.id.btCancel);
        btConfrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving runs on a new thread so the main thread is not blocked by
                // `ImageFactory.saveWebImg`.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        ImageFactory.saveWebImg(MainActivity.this, data.toString());
                    }
                }).start();

            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // The back key finishes the activity on key-down instead of stepping back through the page
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                finish();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        Log.e("ddddddddddddddsdfs567", "dfertrty" + "finish");
        // For launches with type "222", `FragmentActivity` is started before this activity closes;
        // otherwise it just closes.
        if("222".equals(in_type)){
            FragmentActivity.start(this);
            super.finish();
        }else {
            super.finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcode(HotCode event) {
        Log.e("rrrrrrr", "热更MainActivity");

        boolean isReady = false;

        // The plugin may still be null if `onCreate` loaded an http address and never looked it
        // up.
        if (plugin == null)
            plugin = (HotCodePushPlugin) appView.getPluginManager().getPlugin("HotCodePush");

        if (plugin != null)
            isReady = plugin.isPluginReadyForWork();
        if (isReady) {

            // After a 500 ms delay the page loads from hot-update storage when index.html exists
            // there, then forces `location.reload`; otherwise it falls back to the bundled assets.
            contentV.postDelayed(new Runnable() {
                @Override
                public void run() {
                      /*如果热跟新完成，loadurl新的url文件*/
                    String path = plugin.redirectToLocalStorageIndexPagePaht();
                    if (!TextUtil.isEmpty(path)) {
                        File f = new File(path.substring(5, path.length()) + "index.html");

                        if (!TextUtil.isEmpty(path) && f.exists()) {
                            loadUrl(path + url);

                            appView.loadUrl("javascript:location.reload()");//刷新页面
                        } else {
                            loadUrl("file:///android_asset/www/" + url);
                        }
                    } else {
                        loadUrl("file:///android_asset/www/" + url);
                    }

                }
            }, 500);
        } else {
            // When the plugin is not ready, nothing is reloaded; the event is only logged.
            Log.e("rrrrrrr", "热更后没准备好5657667");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("权限申请码====", requestCode+"   ");
        // Shows a toast for each denied storage, camera or location permission. The arrays are
        // walked by index on the assumption that they match up.
        for (int i = 0; i < permissions.length; i++) {
            Log.e("权限申请====", permissions[i]);
            if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLong(this, "储存权限已被禁止");
            } else if (android.Manifest.permission.CAMERA.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLong(this, "相机权限已被禁止");
            } else if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLong(this, "定位权限已被禁止");
            }

        }
        // The result is false when nothing came back or any permission was denied; e.g. [GRANTED,
        // DENIED] gives false.
        boolean PermissionSuccess = true;
        if (grantResults.length == 0) {
            PermissionSuccess = false;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                PermissionSuccess = false;
            }
        }

        // Only the `ActionServiceImpl.REQUEST_PERMISSION` code is forwarded, and only when
        // `FragmentActivity.permiSonin` is set.
        if (ActionServiceImpl.REQUEST_PERMISSION == requestCode) {
            if (FragmentActivity.permiSonin != null) {

                FragmentActivity.permiSonin.onpermisinon(PermissionSuccess);
            }
        }

    }


}
