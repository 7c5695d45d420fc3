package com.gl365.android.member;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gl365.android.member.adapter.FirstUserDialogAdapter;
import com.gl365.android.member.adapter.FirstUserDialogAdapterKanjia;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.db.DatabaseHelper;
import com.gl365.android.member.entity.KanjiaList;
import com.gl365.android.member.fragment.HomeFragment;
import com.gl365.android.member.fragment.HomeFragment1;
import com.gl365.android.member.fragment.HomeFragment2;
import com.gl365.android.member.fragment.HomeFragment3;
import com.gl365.android.member.fragment.IMFragment;
import com.gl365.android.member.fragment.MeFragment;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.manager.LauncherManager;
import com.gl365.android.member.service.ActionServiceImpl;
import com.gl365.android.member.ui.WelcomeActivity;
import com.gl365.android.member.ui.view.FirstUserDialog;
import com.gl365.android.member.ui.view.HostLodingDialog;
import com.gl365.android.member.util.NetUtils;
import com.gl365.android.member.util.SPUtil;
import com.gl365.android.member.util.StatusBarUtil;
import com.gl365.android.member.util.TextUtil;
import com.gl365.android.member.util.ToastUtil;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.UMengEventNew;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nim.uikit.business.utils.AndriodCallbake;
import com.netease.nim.uikit.common.util.ScreenUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.RobotService;
import com.netease.nimlib.sdk.robot.RobotServiceObserve;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotChangedNotify;
import com.netease.nimlib.service.ResponseService;
import com.nim.android.seesion.SessionHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主View
 */
public class FragmentActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
    /**
     * Points at the most recently created instance. It is set in onCreate only after the task-root
     * check passes, and it is never cleared in onDestroy.
     */
    public static FragmentActivity instance;
    public static String indexS = "index";
    /**
     * Static, so it outlives this activity. onRequestPermissionsResult reports to it only when the
     * request code is 887. checkPermission requests with code 100, so that request never reaches
     * it.
     */
    static PermiSonin permiSonin;
    /**
     * Reset to 0 in onDestroy. The shown code does nothing else with it.
     */
    public static int hotindex = 0;
    public static boolean isdownload = false;
    public static boolean isdownloading = false;
    public static boolean isWebReady = false;
    int index = 0;
    public HostLodingDialog hostLodingDialog;
    View launcher_imageV;
    /**
     * Stays true until a gift or bargain dialog has been shown once. The MainIndex handler reads
     * it so the dialog fetch is repeated only for a logged-in user who has not seen a dialog yet.
     */
    boolean isfirt = true;
    /**
     * Set true when the screen turns off and false when it turns on or the activity resumes. The
     * delayed message in myhandler closes all activities only if this is still true when the
     * message arrives.
     */
    boolean istofinish;
    long timeshow = 0L;
    /**
     * Receives the message posted five minutes after screen-off. Messages are never removed on
     * screen-on, so a message arriving after the flag went false does nothing. A later screen-off
     * removes the pending message before posting its own.
     */
    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.e("收到消息：", " " + istofinish);
            if (istofinish) {
                GLApplication.getInstance().removeALLActivity_();
            }
        }
    };
    private ImageView launcher;
    private ArrayList<Fragment> fragments;
    private long exitTime;

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the IM response service every time the activity becomes visible. From Android O
        // on it has to go through startForegroundService.
        Intent intent =new Intent(this,ResponseService.class);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            startForegroundService(intent);
        }else{
            startService(intent);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Holds the tab index last passed to setIndexS, from 0 to 4.
     */
    int pageindex = 0;//当前页面标记

    /**
     * Launches with a plain intent and no flags. A second copy that is not the task root finishes
     * itself in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, FragmentActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run before the early return so the activity lifecycle stays valid.
        super.onCreate(savedInstanceState);
        // 不是任务栈根时直接结束
        if (!isTaskRoot()) {
            // Uses myfinish because the overridden finish() only shows the "press again to exit"
            // toast the first time. None of the setup below runs for this copy.
            myfinish();
            return;
        }
        Window w = getWindow();

        Log.e("trettruturtyuty", Config2.getApiURl(this));
        // Lets the main screen appear over the lock screen and wake the display.
        w.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        FragmentActivity.instance = this;


        ScreenUtils.statusBarColor(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        StatusBarUtil.setStatusBarColor(this, 0xffffff);
        setContentView(R.layout.activity_fragment);

        Bundle bundle = getIntent().getExtras();
        // When started with cdvStartInBackground=true, the task is sent to the back right away but
        // setup still runs.
        if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // mNavigationStatusObserver hides the launcher's parent view whenever the navigation-bar
        // setting changes.
        ScreenUtils.registerNavigationBarObserver(this, mNavigationStatusObserver);

        lx_msgV = findViewById(R.id.lx_msg);
        totopv = findViewById(R.id.totopv);
        menu_fujian = findViewById(R.id.menu_fujian);
        menu_geile = findViewById(R.id.menu_geile);
        menu_lexin = findViewById(R.id.menu_lexin);
        menu_oder = findViewById(R.id.menu_oder);
        menu_me = findViewById(R.id.menu_me);
        // oldV is the tab to re-check when a tab that needs login is tapped while logged out.
        oldV = menu_fujian;
        launcher_imageV = findViewById(R.id.sproot);
        menu_fujian.setOnClickListener(this);
        menu_geile.setOnClickListener(this);
        menu_lexin.setOnClickListener(this);
        menu_oder.setOnClickListener(this);
        menu_me.setOnClickListener(this);

        // fragments
        fragments = new ArrayList();
        fragments.add(HomeFragment.newInstance("index.html#/newHome?from=glshapp", 0));
        fragments.add(HomeFragment1.newInstance("index.html#/index?from=glshapp", 1));
        fragments.add(IMFragment.newInstance(2));
        fragments.add(HomeFragment3.newInstance("index.html#/userCenter/order?from=glshapp", 3));
        fragments.add(MeFragment.newInstance("index.html#/userCenter?from=glshapp", 4));
        supportFragmentManage = getSupportFragmentManager();
        // Adds only tabs 1 and 0 here. Tabs 2 to 4 are added hidden once the server confirms the
        // login, or lazily on first selection.
        initfragment0(1);

        // Sets the local login flag from the stored token first, then corrects it from the
        // server's reply.
        getApiIsLogin();
        List<NimRobotInfo> robots = NIMClient.getService(RobotService.class).getAllRobots();
        Log.e("wwwww", "Robot" + robots);

        NIMClient.getService(RobotServiceObserve.class)
                .observeRobotChangedNotify(robotChangedNotifyObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);

        // Must be matched by the unregister in onDestroy. A second registration of the same
        // subscriber makes EventBus throw.
        EventBus.getDefault().register(this);

        AndriodCallbake andriodCallbake = AndriodCallbake.getInstance(this);

        // Web pages ask for navigation through this callback. URLs containing the login route open
        // the login screen with a slide-up animation, and all others open MainActivity with a
        // slide-from-right animation.
        andriodCallbake.setCallBack(new AndriodCallbake.CallBack() {
            @Override
            public void start(String url) {
                Log.e("eeeeeeeeeeurl:", url);

                if (url.contains("index.html#/login")) {

                    MainActivityLogin.start(FragmentActivity.this, url);

                    Log.e("eeeeeeee_login", url);
                    overridePendingTransition(R.anim.activity_open_up, R.anim.activity_close_nono);
                } else {
                    MainActivity.start(FragmentActivity.this, url);
                    Log.e("eeeeeeee_nonologin", url);
                    overridePendingTransition(R.anim.activity_translate_right_in, R.anim.activity_translate_right_out);
                }
            }
        });
        newUserDialog();
        // Two channels are created: "appnot" with high importance and "compose" with default
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "appnot";
            String channelName = "消息";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(channelId, channelName, importance);

            channelId = "compose";
            channelName = "app消息";
            importance = NotificationManager.IMPORTANCE_DEFAULT;
            createNotificationChannel(channelId, channelName, importance);
        }
        Intent intent = getIntent();
        // Opened from an IM notification. The payload is handled only when logged in, and it is
        // removed from the intent so the same chat is not reopened later from this intent. Only
        // the first message decides whether a P2P or team session opens; other session types are
        // ignored.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") && Preferences.IsLogin()) {
            // 点击通知栏跳转到该Activity
            ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (messages.size() > 0) {
                IMMessage message = messages.get(0);
                intent.removeExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
                switch (message.getSessionType()) {
                    case P2P:
                        SessionHelper.startP2PSession(FragmentActivity.this, message.getSessionId());
                        break;
                    case Team:
                        SessionHelper.startTeamSession(FragmentActivity.this, message.getSessionId());
                        break;
                    default:
                        break;
                }
            }
        }
        // With nofitsr the splash view is hidden after 3 seconds. Otherwise LauncherManager runs
        // first, and its callback leaves fullscreen and hides the splash 3 seconds later. A
        // SplashGO event can hide it sooner.
        boolean nofitsr = getIntent().getBooleanExtra("nofitsr", false);
        if (nofitsr) {
            launcher_imageV.postDelayed(new Runnable() {
                @Override
                public void run() {

                    launcher_imageV.setVisibility(View.GONE);
                }
            }, 3000);

        } else {


            final View sproot2 = findViewById(R.id.sproot2);
            LauncherManager.start(this, sproot2, new LauncherManager.CallBack() {
                @Override
                public void handle() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    launcher_imageV.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            launcher_imageV.setVisibility(View.GONE);
                        }
                    }, 3000);
                }
            }, false);
        }

        totopv.setOnClickListener(this);

        GLApplication.getInstance().addActivity_(this);
        // Screen on/off tracking, which drives the auto-close after five minutes of screen-off, is
        // registered only on API 27 and above. The receiver stays null below that, and onDestroy
        // checks for null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            registSreenStatusReceiver();
        }
    }

    private void getApiIsLogin() {

        // A missing or empty token means logged out. This local guess is used until the server
        // replies.
        final String appkeyUserToken = Preferences.getAppkeyUserToken();
        if (TextUtil.isEmpty(appkeyUserToken)) {
            Preferences.SetIsLogin(false);
        } else {
            Preferences.SetIsLogin(true);
        }
        Map hashMap = NetUtils.setPostHead(this, Preferences.getAppkeyUserToken());
        NetUtils.getInstance().postDataAsynToNet(Config2.getApiURl(this) + "lifeAPI/msg/getRecentNews", hashMap, "{}", new NetUtils.MyNetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String src = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(src);
                    String result = jsonObject.getString("result");
                    // The result code "000001" is treated as a token the server does not accept.
                    // Any other parseable result counts as logged in and adds the remaining tabs.
                    // A failed request keeps the local guess.
                    if ("000001".equals(result)) {
                        Preferences.SetIsLogin(false);
                        isokloding = true;
                    } else {
                        Preferences.SetIsLogin(true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initfragment4();
                            }
                        });
                        Log.e("是否登录", "认证token是登录状态,所以初始化 三个页面");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.e("wwww111", src);
            }

            @Override
            public void failed(Call call, IOException e) {
                Log.e("wwww", "failed");

            }
        });

    }

    void setImYuandian(boolean isshow) {


        // Assumes that index 2 of fragments is an IMFragment. The badge view stays null until that
        // fragment's view exists, hence the null checks.
        IMFragment imFragment = (IMFragment) fragments.get(2);
        if (isshow) {
            if (imFragment.msg_yuandianV != null) {
                imFragment.msg_yuandianV.setVisibility(View.VISIBLE);
            }
        } else {
            if (imFragment.msg_yuandianV != null) {
                imFragment.msg_yuandianV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Counts above 99 are shown as "99+". A count of zero or less hides both badges. lx_msgV only
     * ever gets an empty text and works as a plain dot.
     */
    public void setmsgNumber(int numbers) {

        IMFragment imFragment = (IMFragment) fragments.get(2);
        if (numbers > 0) {
            setImYuandian(true);
            if (numbers > 99) {
                if (imFragment.msg_yuandianV != null) {
                    imFragment.msg_yuandianV.setText("99+");
                }
                if (lx_msgV != null) {
                    lx_msgV.setText("");
                }
            } else {
                if (lx_msgV != null) {
                    lx_msgV.setText("");
                }
                if (imFragment.msg_yuandianV != null) {
                    imFragment.msg_yuandianV.setText(numbers + "");
                }

            }

            if (lx_msgV != null) {
                lx_msgV.setVisibility(View.VISIBLE);
            }
            if (imFragment.msg_yuandianV != null) {
                imFragment.msg_yuandianV.setVisibility(View.VISIBLE);
            }
        } else {
            setImYuandian(false);
            if (lx_msgV != null) {
                lx_msgV.setVisibility(View.INVISIBLE);
            }
            if (imFragment.msg_yuandianV != null) {
                imFragment.msg_yuandianV.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A copy that finished in onCreate set nothing up; the rest belongs to the live instance.
        if (fragments == null) {
            return;
        }
        BDLocationManager.stopLocation();
        // Location listeners are static in BDLocationManager, so they are cleared here to avoid
        // holding on to a destroyed activity.
        BDLocationManager.mLocationListener.clear();
        EventBus.getDefault().unregister(this);
        NIMClient.getService(RobotServiceObserve.class).observeRobotChangedNotify(robotChangedNotifyObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, false);
        Log.e("eeeeeeeeeee", "FragmentActivity+onDestroy");
        hotindex = 0;

        ActionServiceImpl.indexLocation = 0;
        // The receiver is registered only on API 27 and above, so it can be null here.
        if (mScreenStatusReceiver != null) {
            unregisterReceiver(mScreenStatusReceiver);
        }
        GLApplication.getInstance().removeActivity_(this);
    }


    private Observer<RobotChangedNotify> robotChangedNotifyObserver = new Observer<RobotChangedNotify>() {
        @Override
        public void onEvent(RobotChangedNotify robotChangedNotify) {

        }

    };
    // 收到消息时乐信角标显示未读总数
    private Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            setmsgNumber(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        }
    };
    RadioButton menu_fujian, menu_geile, menu_lexin, menu_oder, menu_me;
    RadioButton oldV;

    TextView lx_msgV;
    View totopv;

    private ContentObserver mNavigationStatusObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Settings.System.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);
            } else {
                Settings.Global.getInt(getContentResolver(),
                        "navigationbar_is_min", 0);
            }

            // The two settings reads above have no effect on the result. Any navigation-bar change
            // just hides the launcher's parent if it is still showing.
            if (launcher != null && ((View) launcher.getParent()).getVisibility() != View.GONE) {
                ((View) launcher.getParent()).setVisibility(View.GONE);
            }

        }
    };

    public void toTopShow(boolean isshow) {
        toTop = isshow;
        if (toTop) {
            totopv.setVisibility(View.VISIBLE);
        } else {
            totopv.setVisibility(View.GONE);
        }
    }

    // 点击切换
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.totopv:
                totopv.setVisibility(View.GONE);
                ((HomeFragment) fragments.get(0)).setToTop();


                break;
            case R.id.menu_fujian:

                setIndexS(0);
                totopv.setVisibility(View.VISIBLE);
                oldV = menu_fujian;
                break;
            case R.id.menu_geile:

                setIndexS(1);
                totopv.setVisibility(View.GONE);
                oldV = menu_geile;
                break;
            case R.id.menu_lexin:

                // The IM tab sets oldV back to the home tab rather than to itself.
                if (Preferences.IsLogin()) {
                    setIndexS(2);
                    oldV = menu_fujian;
                } else {
                    // For a logged-out user the tap opens login instead. After 1.2 s the radio
                    // selection goes back to oldV, so the tapped tab does not stay checked.
                    AndriodCallbake.startActivity("index.html#/login?from=glshapp");
                    menu_lexin.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menu_lexin.setChecked(false);
                            oldV.setChecked(true);
                        }
                    }, 1200);
                }
                totopv.setVisibility(View.GONE);
                break;
            case R.id.menu_oder:

                if (Preferences.IsLogin()) {
                    setIndexS(3);
                    oldV = menu_oder;
                } else {

                    AndriodCallbake.startActivity("index.html#/login?from=glshapp");
                    menu_oder.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menu_oder.setChecked(false);
                            oldV.setChecked(true);
                        }
                    }, 1200);
                }

                totopv.setVisibility(View.GONE);
                break;
            case R.id.menu_me:

                if (Preferences.IsLogin()) {
                    setIndexS(4);
                    oldV = menu_me;
                } else {
                    AndriodCallbake.startActivity("index.html#/login?from=glshapp");
                    menu_me.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menu_me.setChecked(false);
                            oldV.setChecked(true);
                        }
                    }, 1200);
                }

                totopv.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // 从会话回来时已读的消息不再计入
        setmsgNumber(NIMClient.getService(MsgService.class).getTotalUnreadCount());
        // The message dot is hidden whenever the user is not logged in.
        if (!Preferences.IsLogin()) {
            lx_msgV.setVisibility(View.INVISIBLE);
        }

        istofinish = false;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Copies the bundled database out of assets into private storage on a background thread.
     * Errors are only logged and the task still returns true. The welcome screen starts right
     * away, without waiting for the copy to finish.
     */
    private void initializeDatabase(final Context context) {
        new AsyncTask<Object, Integer, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Object... params) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = context.getAssets().open("GivePleasureMember2.db");
                    fos = context.openFileOutput("GivePleasureMember2.db", Context.MODE_PRIVATE);

                    int count = 0;
                    byte[] buffer = new byte[1024];
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // The database helper and default city are set only after the copy attempt, on the
                // main thread.
                DatabaseHelper databaseHelper = new DatabaseHelper(context, context.getFilesDir().getAbsolutePath() + "/");
                MemberSession.getSession().setDatabaseHelper(databaseHelper);

                SPUtil.put(context, "default_city_code", context.getString(R.string.default_city_code));
                SPUtil.put(context, "default_city", context.getString(R.string.default_city_name));
            }
        }.execute();

        startWelcomeActivity(context);

        launcher_imageV.setVisibility(View.GONE);

    }

    private static void startWelcomeActivity(Context context) {
        Intent intent = new Intent(context, WelcomeActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards results to every attached fragment, because fragments hosted here may have
        // started the request themselves.
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }


    }

    @Override
    public void finish() {
        Log.e("ddddddddd", "finish 再按一次退出程序");
        // Back or finish() within 2000 ms of the previous toast closes the activity. Otherwise it
        // only shows the toast again and restarts the window. exitTime starts at 0, so the first
        // press always shows the toast.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        Log.e("ddddddddd", "onBackPressed 再按一次退出程序");
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("ddddddddd", "onKeyDown 再按一次退出程序");
        // Back is consumed here, so onBackPressed is normally not reached through the key path.
        // All three exit paths share exitTime.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                super.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bypasses the double-press check in finish().
     */
    public void myfinish() {
        Log.e("myfinish", "myfinish");
        super.finish();
    }

    boolean isokloding;


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SplashGO event) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        launcher_imageV.setVisibility(View.GONE);
        Log.e("显示界面", "ddddddddddddd");


    }

    boolean toTop;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final MainIndex event) {
        Log.e("eeeeeeeesdsdsfsd", "切换刷新" + event.index);
        // The index check uses the field index, which is never set in the shown code and stays 0.
        // So only the first branch ever runs, and the HomeFragment2 casts never execute.
        if (event.index == 0 && Preferences.IsLogin() && isfirt) {
            newUserDialog();
        }
        // Switching is delayed 500 ms, so the event's target tab is applied after the current
        // layout pass.
        menu_fujian.postDelayed(new Runnable() {
            @Override
            public void run() {
                setIndexS(event.index);
            }
        }, 500);


        if (index == 0) {
            if (!Preferences.IsLogin()) {
                lx_msgV.setVisibility(View.INVISIBLE);

            } else {
                isokloding = true;


            }
        } else if (2 == index) {
            ((HomeFragment2) fragments.get(index)).loadURL("javascript:reflashPage()");
            ((HomeFragment2) fragments.get(index)).loadURL("javascript:reflashPage2()");

        } else if (3 == index) {
            ((HomeFragment3) fragments.get(index)).loadURL("javascript:reflashPage()");
            ((HomeFragment3) fragments.get(index)).loadURL("javascript:reflashPage2()");

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginOut event) {
        // Clears the stored token and both IM logins before closing. super.finish() skips the
        // double-press check.
        Preferences.saveUserToken("");

        NimUIKit.logout();
        NimUIKit.setAccount("");

        NIMClient.getService(AuthService.class).logout();

        super.finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToCityList event) {
        ((HomeFragment) fragments.get(0)).loadURL("javascript:chooseCity()");
    }

    /**
     * Runs in onCreate and again on MainIndex(0) while isfirt holds. It can show more than one
     * dialog if both replies arrive before a dialog has been shown.
     */
    public void newUserDialog() {
        Map hashMap = NetUtils.setPostHead(this, Preferences.getAppkeyUserToken());
        NetUtils.getInstance().postDataAsynToNet(Config2.getApiURl(this) + "kstore/mobile/gl/newGift/getNewGiftByCurrentTime", hashMap, new JSONObject().toString(), new NetUtils.MyNetCall() {

            @Override
            public void success(Call call, Response response) throws IOException {
                String jsonsrc = response.body().string();
                Log.e("wwwwwwjosn:", jsonsrc);
                Gson gson = new Gson();
                KanjiaList parsed = null;
                try {
                    // A body that cannot be parsed leaves kanjiaList null.
                    parsed = gson.fromJson(jsonsrc,
                            KanjiaList.class);
                } catch (Exception e) {

                }
                // Each reply keeps its own result, so a second request in flight cannot swap it.
                final KanjiaList kanjiaList = parsed;

                if (null == kanjiaList) {
                    return;
                }
                if (null == kanjiaList.getData()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 1 shows the new-user gift list. Any other type shows the user's
                        // bargain list. Either dialog is shown only when its list is non-empty.
                        if (1 == kanjiaList.getData().getType()) {
                            if (kanjiaList.getData() != null) {
                                if (kanjiaList.getData().getNewGiftVo() != null) {
                                    if (kanjiaList.getData().getNewGiftVo().size() > 0) {

                                        final FirstUserDialog firstUserDialog = new FirstUserDialog(FragmentActivity.this);
                                        firstUserDialog.title_textV.setText("新人大礼包");
                                        firstUserDialog.list.clear();

                                        firstUserDialog.list.addAll(kanjiaList.getData().getNewGiftVo());

                                        FirstUserDialogAdapter firstUserDialogAdapter = new FirstUserDialogAdapter(FragmentActivity.this, firstUserDialog.list) {
                                            @Override
                                            public void itemOnClick() {
                                            }
                                        };

                                        firstUserDialog.recycler_viewV.setAdapter(firstUserDialogAdapter);

                                        firstUserDialog.show();
                                        isfirt = false;
                                    }
                                }
                            }

                        } else {
                            // 砍价Code

                            if (kanjiaList.getData() != null) {
                                if (kanjiaList.getData().getBargainGoodsInfoVo() != null) {
                                    if (kanjiaList.getData().getBargainGoodsInfoVo().size() > 0) {
                                        final FirstUserDialog firstUserDialog = new FirstUserDialog(FragmentActivity.this);
                                        firstUserDialog.setsee_more();
                                        firstUserDialog.title_textV.setText("我的砍价");

                                        firstUserDialog.list.clear();

                                        firstUserDialog.list.addAll(kanjiaList.getData().getBargainGoodsInfoVo());

                                        FirstUserDialogAdapterKanjia firstUserDialogAdapterkanjia = new FirstUserDialogAdapterKanjia(FragmentActivity.this, firstUserDialog.list) {
                                            @Override
                                            public void itemOnClick() {
                                            }
                                        };

                                        firstUserDialog.recycler_viewV.setAdapter(firstUserDialogAdapterkanjia);

                                        firstUserDialog.show();
                                        isfirt = false;
                                    }
                                }
                            }

                        }

                    }
                });
            }

            @Override
            public void failed(Call call, IOException e) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UMengEventNew event) {
        MobclickAgent.onEvent(this, event.getEventId(), event.getLab());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toas(ToastSrc text) {
        Toast.makeText(this, text.textsrc, Toast.LENGTH_LONG).show();
    }

    void checkPermission() {
        List<String> permissionsList = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (checkSelfPermission("android.permission.WAKE_LOCK") != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add("android.permission.WAKE_LOCK");
            }
            if (permissionsList.size() != 0) {
                // Request code 100 does not match the 887 that onRequestPermissionsResult
                // forwards.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("权限申请码====", requestCode + "   ");
        for (int i = 0; i < permissions.length; i++) {
            Log.e("权限申请====", permissions[i]);
            // Only storage, camera and location denials get a toast.
            if ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLong(this, "储存权限已被禁止");
            } else if ("android.permission.CAMERA".equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLong(this, "相机权限已被禁止");
            } else if ("android.permission.ACCESS_FINE_LOCATION".equals(permissions[i]) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                ToastUtil.showLong(this, "定位权限已被禁止");
            }
        }
        boolean grant = true;
        // An empty result, as happens when the request is interrupted, counts as not granted.
        if (grantResults.length == 0) {
            grant = false;
        }
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                grant = false;
            }
        }
        if (ActionServiceImpl.REQUEST_PERMISSION == requestCode && permiSonin != null) {
            permiSonin.onpermisinon(grant);
        }
    }

    // 权限接口
    public abstract static class PermiSonin {
        public abstract void onpermisinon(boolean success);
    }

    public static void setPermiSonin(PermiSonin callback) {
        permiSonin = callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hostcode(Downloading downloading) {

        // The first Downloading event creates and shows the progress dialog. Later events only
        // update it. The dialog is never dismissed or reset here.
        if (hostLodingDialog == null) {
            hostLodingDialog = new HostLodingDialog(this);
            hostLodingDialog.show();
        }
        hostLodingDialog.setjdt(downloading.propint, downloading.maxint);
    }

    /**
     * Checks exactly one tab button, then makes sure that index's fragment is attached and shown.
     * Valid indices are 0 to 4. Any other value leaves the buttons alone and fails at
     * fragments.get.
     */
    private void setIndexS(int index) {
        if (index == 0) {
            menu_fujian.setChecked(true);
            menu_lexin.setChecked(false);
            menu_geile.setChecked(false);
            menu_oder.setChecked(false);
            menu_me.setChecked(false);

        } else if (index == 1) {
            menu_fujian.setChecked(false);
            menu_lexin.setChecked(false);
            menu_geile.setChecked(true);
            menu_oder.setChecked(false);
            menu_me.setChecked(false);

        } else if (index == 2) {
            menu_fujian.setChecked(false);
            menu_lexin.setChecked(true);
            menu_geile.setChecked(false);
            menu_oder.setChecked(false);
            menu_me.setChecked(false);
            IMFragment iMFragment = (IMFragment) fragments.get(2);
            if (iMFragment.getView() != null) {
                if (iMFragment.qua_Fragment.appView != null) {
                    iMFragment.qua_Fragment.appView.getEngine().getView().setFocusable(true);
                    iMFragment.qua_Fragment.appView.getEngine().getView().setFocusableInTouchMode(true);
                    iMFragment.qua_Fragment.appView.getEngine().getView().requestFocus();
                    iMFragment.qua_Fragment.onHiddenChanged(false);
                }
                MobclickAgent.onEvent(this, "homeNav", "点击乐友");
            }
        } else if (index == 3) {
            menu_fujian.setChecked(false);
            menu_lexin.setChecked(false);
            menu_geile.setChecked(false);
            menu_oder.setChecked(true);
            menu_me.setChecked(false);

        } else if (index == 4) {
            menu_fujian.setChecked(false);
            menu_lexin.setChecked(false);
            menu_geile.setChecked(false);
            menu_oder.setChecked(false);
            menu_me.setChecked(true);

        }
        pageindex = index;
        // Looked up by tag rather than by the list, so fragments restored by the manager are
        // found. A first-time add only shows the new fragment and does not hide the others.
        // commitAllowingStateLoss lets this run from delayed callbacks after onSaveInstanceState.
        if (supportFragmentManage.findFragmentByTag("" + index) == null) {
            supportFragmentManage.beginTransaction()
                    .add(R.id.vpage, fragments.get(index), "" + index)
                    .show(fragments.get(index))
                    .commitAllowingStateLoss();
        } else {
            if (index == 0) {
                supportFragmentManage.beginTransaction()
                        .hide(fragments.get(1))
                        .hide(fragments.get(2))
                        .hide(fragments.get(3))
                        .hide(fragments.get(4))
                        .show(fragments.get(index))
                        .commitAllowingStateLoss();
            } else if (index == 1) {
                supportFragmentManage.beginTransaction()
                        .hide(fragments.get(0))
                        .hide(fragments.get(2))
                        .hide(fragments.get(3))
                        .hide(fragments.get(4))
                        .show(fragments.get(index))
                        .commitAllowingStateLoss();
            } else if (index == 2) {
                supportFragmentManage.beginTransaction()
                        .hide(fragments.get(0))
                        .hide(fragments.get(1))
                        .hide(fragments.get(3))
                        .hide(fragments.get(4))
                        .show(fragments.get(index))
                        .commitAllowingStateLoss();
            } else if (index == 3) {
                supportFragmentManage.beginTransaction()
                        .hide(fragments.get(0))
                        .hide(fragments.get(1))
                        .hide(fragments.get(2))
                        .hide(fragments.get(4))
                        .show(fragments.get(index))
                        .commitAllowingStateLoss();
            } else if (index == 4) {
                supportFragmentManage.beginTransaction()
                        .hide(fragments.get(0))
                        .hide(fragments.get(1))
                        .hide(fragments.get(2))
                        .hide(fragments.get(3))
                        .show(fragments.get(index))
                        .commitAllowingStateLoss();
            }

        }

    }

    FragmentManager supportFragmentManage;

    /**
     * Adds fragments from index down to 0 without hiding them. The tag check avoids duplicates
     * after a restore.
     */
    private void initfragment0(int index) {
        for (int i = index; i >= 0; i--) {
            if (supportFragmentManage.findFragmentByTag("" + i) == null) {
                supportFragmentManage.beginTransaction()
                        .add(R.id.vpage, fragments.get(i), "" + i)
                        .commitAllowingStateLoss();
            }
        }

    }

    /**
     * Adds tabs 2 to 4 hidden once the server confirms login, so that later selections take the
     * hide/show branch.
     */
    private void initfragment4() {
        for (int i = 2; i <= 4; i++) {
            if (supportFragmentManage.findFragmentByTag("" + i) == null) {
                supportFragmentManage.beginTransaction()
                        .add(R.id.vpage, fragments.get(i), "" + i)
                        .hide(fragments.get(i))
                        .commitAllowingStateLoss();
            }
        }

    }

    public static class MainIndex {
        public int index;

        public MainIndex(int index) {
            this.index = index;
        }

    }

    public static class SplashGO {
    }

    public static class LoginOut {
    }

    public static class ToCityList {
    }

    public static class ToastSrc {
        public String textsrc;

        public ToastSrc(String text) {
            textsrc = text;
        }
    }

    public static class Downloading {
        public int maxint = 0;
        public int propint = 0;
    }

    ScreenStatusReceiver mScreenStatusReceiver;

    /**
     * 注册锁屏广播监听器
     */
    private void registSreenStatusReceiver() {
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);//亮屏广播
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);//锁屏屏广播
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    class ScreenStatusReceiver extends BroadcastReceiver {
        String SCREEN_ON = "android.intent.action.SCREEN_ON";
        String SCREEN_OFF = "android.intent.action.SCREEN_OFF";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (SCREEN_ON.equals(intent.getAction())) {
                Log.e("是否息屏", SCREEN_ON);
                //亮屏
                istofinish = false;

            } else if (SCREEN_OFF.equals(intent.getAction())) {
                //锁屏
                Log.e("是否息屏", SCREEN_OFF);
                istofinish = true;
                myhandler.removeMessages(111);
                // 5 * 60 * 1000 = 300000 ms. Five minutes after screen-off, all activities are
                // removed unless the screen came back on or the activity resumed in the meantime.
                myhandler.sendEmptyMessageDelayed(111, 5 * 60 * 1000);
            }
        }
    }

}
