/*
 * Keeps a static handle to the running application, sets shared values at start-up, and tracks a
 * list of open activities so they can be closed together. onCreate sets the singleton first, then
 * the category URL and screen constants, then starts the IM client, the UI kit and the session
 * helper in that order. A saved login is restored only when both the account and the token are
 * present. Activities join and leave the list through addActivity_ and removeActivity_
 * (BaseActivity calls both), and removeALLActivity_ finishes whatever is still listed.
 */
package com.gl365.android.member;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.gl365.android.member.common.Constants;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.business.session.common.MemberCache;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nim.android.seesion.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class GLApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static GLApplication instance;

    // 当前打开的Activity
    private final List<Activity> activities = new ArrayList<Activity>();

    public static GLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that any code reached below that calls getInstance gets
        // this object.
        instance = this;
        MemberCache.setContext(this);
        Config2.FUJianICURL = Config2.getApiURl(this) + "lifeAPI/category/v1/list";
        // 弹窗宽度等用到的屏幕尺寸
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Constants.SCREEN_WIDTH = dm.widthPixels;
        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system dimension does not exist, and the stored height
        // is then 0.
        Constants.STATUS_BAR_HEIGHT = statusBarId > 0 ? getResources().getDimensionPixelSize(statusBarId) : 0;
        // IM：保存的账号重新登录，初始化 UIKit，注册自定义消息
        String imAccount = Preferences.getUserAccount();
        String imToken = Preferences.getUserToken();
        // Both values must be non-empty: an account without a token, or a token without an
        // account, starts the client with no login and gives UIKit no account.
        boolean imSaved = !TextUtils.isEmpty(imAccount) && !TextUtils.isEmpty(imToken);
        NIMClient.init(this, imSaved ? new LoginInfo(imAccount, imToken) : null);
        NimUIKit.init(this);
        if (imSaved) {
            NimUIKit.setAccount(imAccount);
        }
        SessionHelper.init();
    }

    public void addActivity_(Activity activity) {
        // The contains check makes a second registration of the same activity a no-op, so the list
        // holds it once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity_(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有已登记的Activity
     */
    public void removeALLActivity_() {
        // Loops over a copy so that changes to the list, for example through removeActivity_,
        // cannot break the iteration.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // 主页的finish()要按两次才退出，用myfinish直接关闭
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).myfinish();
            } else {
                activity.finish();
            }
        }
        // Empties the list at once, since each finished activity reaches removeActivity_ only
        // later, when it is destroyed.
        activities.clear();
    }
}
