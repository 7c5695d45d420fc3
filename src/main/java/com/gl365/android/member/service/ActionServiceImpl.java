/*
 * Carries out the web page's native actions for one Cordova plugin, and holds the callbacks of
 * actions whose answer comes later. Simple actions answer at once through reply or replyValue,
 * which wrap a Config result code, plus any values, in JSONManager JSON. Actions that open another
 * page store their callback in a field and start the page with a request code; onActivityResult
 * uses callbackFor to find that callback and hands the data to ActivityResultManager. Share
 * results for QQ and friends go through onShareResult with shareCallback, and group creation uses
 * its own TeamResult target. Permissions are asked with code 887, and the answer reaches the
 * callback registered with FragmentActivity.setPermiSonin. View work runs through runOnUi, and
 * blocking work runs on Cordova's thread pool.
 */
package com.gl365.android.member.service;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.GLApplication;
import com.gl365.android.member.MainActivity;
import com.gl365.android.member.MainActivityLogin;
import com.gl365.android.member.R;
import com.gl365.android.member.cache.MemberSession;
import com.gl365.android.member.common.Constants;
import com.gl365.android.member.entity.MemberEntity;
import com.gl365.android.member.event.BindCardEvent;
import com.gl365.android.member.event.ExitEvent;
import com.gl365.android.member.event.ShowMainContentEvent;
import com.gl365.android.member.event.UMengEvent;
import com.gl365.android.member.event.UserLoginEvent;
import com.gl365.android.member.im.activity.AddFriendActivity;
import com.gl365.android.member.entity.ShareMedia;
import com.gl365.android.member.listener.LeXinOnShareListener;
import com.gl365.android.member.listener.QQIUiListener;
import com.baidu.location.BDLocation;
import com.gl365.android.member.entity.AreaEntry;
import com.gl365.android.member.manager.BDLocationManager;
import com.gl365.android.member.manager.Config;
import com.gl365.android.member.manager.ActivityResultManager;
import com.gl365.android.member.manager.JPushManager;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.manager.MessageManager;
import com.gl365.android.member.manager.NavigationManager;
import com.gl365.android.member.manager.UpdateManager;
import com.gl365.android.member.util.NetUtils;
import com.gl365.android.member.util.SPUtil;
import com.gl365.android.member.util.SystemUtil;
import com.gl365.android.member.util.ToastUtil;
import com.netease.nim.uikit.api.Config2;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.UMengEventNew;
import com.netease.nim.uikit.business.session.preference.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nim.android.seesion.SessionHelper;
import com.alipay.sdk.app.PayTask;
import com.gl365.android.member.event.PayEvent;
import com.gl365.android.member.ui.HrtWebActivity;
import com.gl365.android.member.ui.view.FirstPrivacy2Dialog;
import com.gl365.android.member.ui.view.FirstPrivacyDialog;
import com.gl365.android.member.ui.view.SecurityPasswordDialog;
import com.gl365.android.member.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.gl365.android.member.manager.SocialShareManager;
import com.gl365.android.member.ui.IMContactSelectActivity;
import com.gl365.android.member.ui.view.CommonShareDialog;
import com.gl365.android.member.ui.view.HaibaoDialog;
import com.gl365.android.member.ui.view.ShareToFriendDetailPopWindow;
import com.gl365.android.member.util.NumberUtil;
import com.netease.nim.uikit.business.entity.RecentChatBean;
import com.netease.nim.uikit.business.entity.ShareEntity;
import com.netease.nim.uikit.business.session.actions.MsgAction;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.tauth.Tencent;
import com.gl365.android.member.ui.SelectCityActivity;
import com.gl365.android.member.ui.view.LocationDialog;
import com.gl365.android.member.ui.view.LocationDialog2;
import com.gl365.android.member.util.TextUtil;
import com.gl365.android.member.ui.view.SelectPictureDialog;
import com.gl365.android.member.util.Base64Utils;
import com.gl365.android.member.util.ImageFactory;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.entity.LocalMedia;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.Response;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;

/**
 * 网页插件动作的实现：一个插件实例一个，保存等待结果的回调
 */
public class ActionServiceImpl implements ActionService {

    /**
     * 各页面 onResume 只在它小于 5 时调用网页的 reflashPage()；主界面关闭时清零
     */
    public static int indexLocation = 0;

    /**
     * Used for every runtime permission request made here and, per the comment in headImageUpload,
     * by the picture dialog as well, so requests from different actions are not told apart by
     * their code.
     */
    public static final int REQUEST_PERMISSION = 887;
    /**
     * Request codes passed to startActivityForResult; onActivityResult and callbackFor route on
     * them, so each must stay distinct from the others and from REQUEST_TEAM (119).
     */
    public static final int REQUEST_CITY = 112;
    public static final int REQUEST_SCAN = 113;
    public static final int REQUEST_CAPTURE = 114;
    public static final int REQUEST_PICK = 115;
    public static final int REQUEST_CROP = 69;
    public static final int REQUEST_MULTI_PICK = 188;
    public static final int REQUEST_ID_CARD = 116;
    public static final int REQUEST_BANK_CARD = 117;
    /**
     * onActivityResult treats code 1 as the friend-share result and 10103 as the QQ share result;
     * these pages are started by the share dialog, not by this class.
     */
    public static final int REQUEST_LEXIN = 1;
    public static final int REQUEST_QQ_SHARE = 10103;

    /**
     * The plugin registered with Cordova: its webView runs JS and posts page messages, and it is
     * the target that receives activity results.
     */
    private CordovaPlugin plugin;
    private CordovaInterface cordova;
    /**
     * Created in init; does the city, scan, crop, photo and card-result work that onActivityResult
     * delegates to it.
     */
    private ActivityResultManager resultManager;

    /**
     * Only one pending callback is held for each kind of page, so a later call of the same action
     * replaces the stored one before its page starts.
     */
    private CallbackContext cityCallback;
    private CallbackContext scanCallback;
    /**
     * Shared by capture, pick and crop, because a photo taken or picked is then cropped before the
     * page gets an answer.
     */
    private CallbackContext photoCallback;
    private CallbackContext multiUploadCallback;
    private CallbackContext idCardCallback;
    private CallbackContext bankCardCallback;
    /**
     * Set only when the share dialog chooses QQ or friends; onShareResult reads it and then clears
     * it.
     */
    private CallbackContext shareCallback;

    @Override
    public void init(CordovaPlugin plugin, CordovaInterface cordova) {
        this.plugin = plugin;
        this.cordova = cordova;
        // resultManager needs both plugin and cordova, which is why init must come before any
        // action that starts a page.
        resultManager = new ActivityResultManager(cordova, plugin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Share codes are checked first, because callbackFor has no entry for 1 or 10103 and would
        // return null for them.
        if (requestCode == REQUEST_QQ_SHARE || requestCode == REQUEST_LEXIN) {
            onShareResult(requestCode, resultCode, intent);
            return;
        }
        // Unknown codes, and codes whose callback was never stored, end here without any reply.
        CallbackContext callbackContext = callbackFor(requestCode);
        if (callbackContext == null) {
            return;
        }
        // 二维码页的照片里没有码：回复失败
        if (requestCode == REQUEST_SCAN && resultCode == com.gl365.android.member.ui.ScanQRCodeActivity.RESULT_NO_CODE) {
            reply(callbackContext, Config.FAIL);
            return;
        }
        // 取消或没有数据时回复取消码，网页的回调不会一直等待
        if (resultCode != Activity.RESULT_OK || (intent == null && requestCode != REQUEST_CAPTURE)) {
            reply(callbackContext, Config.CANCEL);
            return;
        }
        // cropImage receives no callback, so for capture and pick the page's answer depends on the
        // later REQUEST_CROP result, which callbackFor maps to the same photoCallback.
        switch (requestCode) {
            case REQUEST_CITY:
                resultManager.cityResult(intent, callbackContext);
                break;
            case REQUEST_SCAN:
                resultManager.scanResult(intent, callbackContext);
                break;
            case REQUEST_CAPTURE:
                // 有的相机返回不带数据的 intent，拍照总是裁剪临时文件
                resultManager.cropImage(null);
                break;
            case REQUEST_PICK:
                resultManager.cropImage(intent);
                break;
            case REQUEST_CROP:
                resultManager.handleCropResult(intent, callbackContext);
                break;
            case REQUEST_MULTI_PICK:
                onImagesPicked(intent, callbackContext);
                break;
            case REQUEST_ID_CARD:
                resultManager.handleIDCardResult(intent, callbackContext);
                break;
            case REQUEST_BANK_CARD:
                resultManager.handleBankCardResult(intent, callbackContext);
                break;
            default:
                break;
        }
    }

    /**
     * Maps a request code to the callback stored when its page was started. It returns null for
     * codes with no field, including 1, 10103 and 119.
     */
    private CallbackContext callbackFor(int requestCode) {
        switch (requestCode) {
            case REQUEST_CITY:
                return cityCallback;
            case REQUEST_SCAN:
                return scanCallback;
            case REQUEST_CAPTURE:
            case REQUEST_PICK:
            case REQUEST_CROP:
                return photoCallback;
            case REQUEST_MULTI_PICK:
                return multiUploadCallback;
            case REQUEST_ID_CARD:
                return idCardCallback;
            case REQUEST_BANK_CARD:
                return bankCardCallback;
            default:
                return null;
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限都以 887 申请：宿主把结果交给 FragmentActivity.setPermiSonin 设的回调，不经插件
    }

    /**
     * 申请权限：已有时直接回调，否则以 887 申请，宿主把结果交给 FragmentActivity.setPermiSonin 设的回调
     */
    private void withPermissions(String[] permissions, FragmentActivity.PermiSonin result) {
        // granted stays true only if every permission is held, or the device is below API 23,
        // where no runtime check applies; an empty array also counts as granted.
        Activity activity = cordova.getActivity();
        boolean granted = true;
        for (String permission : permissions) {
            granted &= Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.onpermisinon(true);
            return;
        }
        // The callback is registered before requestPermissions, so the host already has it when it
        // delivers the answer. When every permission is held, nothing is registered.
        FragmentActivity.setPermiSonin(result);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, REQUEST_PERMISSION);
        }
    }

    /**
     * 有权限时执行 then，没有时回复失败
     */
    private void whenGranted(String[] permissions, final CallbackContext callbackContext, final Runnable then) {
        // When the permissions are already held, then runs synchronously inside this call;
        // otherwise it runs when the registered callback is invoked.
        withPermissions(permissions, new FragmentActivity.PermiSonin() {
            @Override
            public void onpermisinon(boolean granted) {
                if (granted) {
                    then.run();
                } else {
                    reply(callbackContext, Config.FAIL);
                }
            }
        });
    }

    /**
     * Cordova runs plugin actions off the UI thread, while dialogs, activities and loadUrl need
     * the main thread, so those steps go through here.
     */
    private void runOnUi(Runnable runnable) {
        cordova.getActivity().runOnUiThread(runnable);
    }

    /**
     * 只带结果码的回复（Config：0失败 1成功 2其他 3取消）
     */
    private static void reply(CallbackContext callbackContext, int code) {
        // createJOB builds the JSON holding only the code; if that throws, the page gets an error
        // callback carrying the message instead of a success.
        try {
            callbackContext.success(JSONManager.createJOB(code));
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * Sends a JSONManager already filled with a code and extra keys, as built by replyValue or by
     * the action itself.
     */
    private static void reply(CallbackContext callbackContext, JSONManager manager) {
        callbackContext.success(manager.getJson());
    }

    private void onShareResult(int requestCode, int resultCode, Intent intent) {
        // The callback is taken and cleared before use, so a second result for the same share
        // finds null and returns without replying.
        CallbackContext callbackContext = shareCallback;
        shareCallback = null;
        if (callbackContext == null) {
            return;
        }
        // QQ: the static listener receives the callback first, then Tencent parses the result data
        // and reports through a new QQIUiListener.
        if (requestCode == REQUEST_QQ_SHARE) {
            QQIUiListener.setCallbackContext(callbackContext);
            Tencent.onActivityResultData(requestCode, resultCode, intent, new QQIUiListener());
            return;
        }
        // The listener's static callback has to be set before onCancel or onComplete, since both
        // reply through it.
        LeXinOnShareListener.setCallbackContext(callbackContext);
        if (resultCode != Activity.RESULT_OK || intent == null) {
            new LeXinOnShareListener().onCancel();
            return;
        }
        // The contact picker returns the share entity plus two string lists, friend accounts and
        // team ids, which become RecentChatBean rows for the confirm window.
        final ShareEntity entity = intent.getParcelableExtra(IMContactSelectActivity.EXTRA_SHARE);
        final List<RecentChatBean> friends = new ArrayList<>();
        for (String account : intent.getStringArrayListExtra(IMContactSelectActivity.RESULT_DATA)) {
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
            RecentChatBean bean = new RecentChatBean();
            bean.id = account;
            // A friend with no cached user info is shown with the account id as name and no
            // avatar.
            bean.name = user == null ? account : user.getName();
            bean.headImgUrl = user == null ? null : user.getAvatar();
            friends.add(bean);
        }
        final List<Team> teams = new ArrayList<>();
        for (String teamId : intent.getStringArrayListExtra(IMContactSelectActivity.RESULT_TEAMS)) {
            teams.add(NIMClient.getService(TeamService.class).queryTeamBlock(teamId));
        }
        // all lists friends first and then teams, and is used for display only; sending uses
        // friends and teams separately.
        List<RecentChatBean> all = new ArrayList<>(friends);
        for (Team team : teams) {
            RecentChatBean bean = new RecentChatBean();
            bean.id = team.getId();
            bean.name = team.getName();
            bean.headImgUrl = team.getIcon();
            all.add(bean);
        }
        // 在确认框里确认收件人和留言后，按活动类型给每个好友和群发礼物、砍价或商品卡片
        final ShareToFriendDetailPopWindow confirm = new ShareToFriendDetailPopWindow(cordova.getActivity());
        confirm.setDatas(all);
        confirm.setTitle(entity.title, entity.activityType, entity.giftNum);
        confirm.setOnBtnClickListener(new ShareToFriendDetailPopWindow.OnBtnClickListener() {
            @Override
            public void onBtnClick(String content) {
                MsgAction msgAction = new MsgAction();
                // activityType 2 sends to friends through the Kanjia method, 3 through the Good
                // method, and any other value through the Gift method; the loop below makes the
                // same choice for each team.
                if (entity.activityType == 2) {
                    msgAction.sengdKanjiaP2pMsg(friends, entity, content);
                } else if (entity.activityType == 3) {
                    msgAction.sengdGoodP2pMsg(friends, entity, content);
                } else {
                    msgAction.sengdGiftP2pMsg(friends, entity, content);
                }
                for (Team team : teams) {
                    if (entity.activityType == 2) {
                        msgAction.sengdKanjiaTeamMsg(team, entity, content);
                    } else if (entity.activityType == 3) {
                        msgAction.sengdGoodTeamMsg(team, entity, content);
                    } else {
                        msgAction.sengdGiftTeamMsg(team, entity, content);
                    }
                }
                confirm.dismiss();
                // onComplete receives the total recipient count; for example, 2 friends and 1 team
                // give 3.
                new LeXinOnShareListener().onComplete(friends.size() + teams.size());
            }
        });
        confirm.show();
    }

    private void onImagesPicked(final Intent intent, final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        // Compression decodes and writes files, so it runs on Cordova's thread pool instead of the
        // UI thread.
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 系统相册多选返回的图片，用图片选择库的 Luban 压缩（PictureSelector 本身要 AndroidX，载入不了）
                List<LocalMedia> selectList = new ArrayList<>();
                try {
                    // ignoreBy(0) sets no minimum size, so no image is skipped for being small. If
                    // compression throws, selectList stays empty and handleCropResult is still
                    // called with the empty list.
                    selectList = Luban.with(activity).loadMediaData(pickedImages(intent)).ignoreBy(0).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                resultManager.handleCropResult(activity, selectList, callbackContext);
            }
        });
    }

    // 登录与会话

    @Override
    public void login(String callbackCode, String jsFunction, CallbackContext callbackContext) {
        // 登录页登录成功后带着用户（{"user_id","mobile","nickname","token"}）调用；没有用户时打开登录页
        MemberEntity entity = null;
        // Malformed JSON leaves entity null, which is handled the same way as a missing user.
        try {
            entity = JSON.parseObject(callbackCode, MemberEntity.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no user_id, the login page opens on the UI thread and the answer is STATUS (2), not
        // FAIL.
        if (entity == null || TextUtils.isEmpty(entity.getUser_id())) {
            runOnUi(new Runnable() {
                @Override
                public void run() {
                    MainActivityLogin.start(cordova.getActivity(), "index.html#/login?from=glshapp");
                }
            });
            reply(callbackContext, Config.STATUS);
            return;
        }
        // Order: session, push alias, copied system messages, IM preferences, and then the login
        // event; the page function runs last with the user JSON. For example, jsFunction "onLogin"
        // runs onLogin({...}).
        MemberSession.getSession().login(entity);
        JPushManager.setAlias(entity.getUser_id());
        MessageManager.copySystemMessage();
        Preferences.SetIsLogin(true);
        Preferences.setAppkeyUserToken(entity.token);
        Preferences.saveAPPUserId(entity.getUser_id());
        EventBus.getDefault().post(new UserLoginEvent(entity.token));
        // jsFunction is inserted into the JS unchanged, so it must be a function name or
        // expression the page can evaluate.
        loadJs(jsFunction + "(" + JSON.toJSONString(entity) + ")");
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void loginout(int mode) {
        // Clears state in roughly the reverse order of login, then posts a UserLoginEvent with an
        // empty token so subscribers drop the old token.
        MessageManager.deleteSystemMessage();
        MemberSession.getSession().loginout();
        JPushManager.clearAlias();
        Preferences.SetIsLogin(false);
        Preferences.setAppkeyUserToken("");
        EventBus.getDefault().post(new UserLoginEvent(""));
        // 主界面清除乐信登录并关闭
        EventBus.getDefault().post(new FragmentActivity.LoginOut());
    }

    @Override
    public void nimLogin(String info, CallbackContext callbackContext) {
        // info：{"accid","token"}
        final String accid;
        final String token;
        // A missing key makes fastjson's getString return null instead of throwing, so only
        // unparsable JSON replies FAIL here.
        try {
            com.alibaba.fastjson.JSONObject json = JSON.parseObject(info);
            accid = json.getString("accid");
            token = json.getString("token");
        } catch (Exception e) {
            reply(callbackContext, Config.FAIL);
            return;
        }
        // The IM SDK answers asynchronously; account and token are saved only in onSuccess, so a
        // failed login leaves the values stored before.
        NIMClient.getService(AuthService.class).login(new LoginInfo(accid, token)).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                NimUIKit.setAccount(accid);
                Preferences.saveUserAccount(accid);
                Preferences.saveUserToken(token);
                reply(callbackContext, Config.SUCCESS);
            }

            @Override
            public void onFailed(int code) {
                reply(callbackContext, Config.FAIL);
            }

            @Override
            public void onException(Throwable exception) {
                reply(callbackContext, Config.FAIL);
            }
        });
    }

    @Override
    public void mobileLogin(CallbackContext callbackContext) {
        // An empty user string always takes login's no-user branch: the login page opens and the
        // answer is STATUS.
        login("", "", callbackContext);
    }

    @Override
    public void appExit(CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        // Posts an empty JSON object to the logout endpoint with the current token in the headers;
        // the reply comes later from the network callback.
        NetUtils.getInstance().postDataAsynToNet(Config2.getApiURl(activity) + "lifeAPI/user/logout",
                NetUtils.setPostHead(activity, Preferences.getAppkeyUserToken()), "{}", new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // result stays empty if the body is not JSON or has no result field, which
                        // gives FAIL; only the exact string "000000" gives SUCCESS.
                        String result = "";
                        try {
                            result = new JSONObject(response.body().string()).getString("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        reply(callbackContext, "000000".equals(result) ? Config.SUCCESS : Config.FAIL);
                    }

                    @Override
                    public void failed(Call call, IOException e) {
                        reply(callbackContext, Config.FAIL);
                    }
                });
    }

    @Override
    public void loginEncrypt(String urlCode, String callback, CallbackContext callbackContext) {
        // The whole session user is serialized to JSON and encrypted with the app public key; a
        // null cipher replies FAIL and no JS runs.
        String cipher = rsa(JSON.toJSONString(MemberSession.getSession().getMemberEntity()));
        if (cipher == null) {
            reply(callbackContext, Config.FAIL);
            return;
        }
        // Both values are JSON-quoted before insertion; for example, callback "go" with urlCode
        // "a" runs go("a","<base64>").
        loadJs(callback + "(" + JSONObject.quote(urlCode) + "," + JSONObject.quote(cipher) + ")");
        reply(callbackContext, Config.SUCCESS);
    }

    // 消息中心

    @Override
    public void setMessageHasRead(String type, String id, CallbackContext callbackContext) {
        // MessageManager also receives the callback, and this method then replies SUCCESS right
        // away.
        MessageManager.setMessageHasRead(type, id, callbackContext);
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void deleteMessageByBatch(String type, String ids, CallbackContext callbackContext) {
        MessageManager.deleteMessageByBatch(type, ids, callbackContext);
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void getMessageList(String type, int page, int size, CallbackContext callbackContext) {
        // NOTIFICATION has no table-name requirement; any other type needs a table name from
        // MessageManager, or the answer is FAIL.
        if (!MessageManager.Type.NOTIFICATION.equals(type) && TextUtils.isEmpty(MessageManager.getTableName(type))) {
            reply(callbackContext, Config.FAIL);
            return;
        }
        // The reply with the page of messages comes from MessageManager.
        MessageManager.getMessageList(type, page, size, callbackContext);
    }

    @Override
    public void getUnreadMessageCount(CallbackContext callbackContext) {
        MessageManager.getUnreadMessageCount(callbackContext);
    }

    // 页面跳转

    @Override
    public void newOpen(String url) {
        openPage(url);
    }

    @Override
    public void closePage(int level) {
        // 关闭当前页面（宿主收到 exit 后关闭）
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The host receives an "exit" message through the plugin manager; the method has
                // no callback, so the page gets no answer.
                plugin.webView.getPluginManager().postMessage("exit", null);
            }
        });
    }

    @Override
    public void closeApp() {
        // Posts ExitEvent, then asks the application to finish the activities it tracks.
        EventBus.getDefault().post(new ExitEvent());
        GLApplication.getInstance().removeALLActivity_();
    }

    @Override
    public void tabChange(int index, CallbackContext callbackContext) {
        // The index is not checked here; it goes to the main screen inside a MainIndex event.
        EventBus.getDefault().post(new FragmentActivity.MainIndex(index));
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void showMainContent(CallbackContext callbackContext) {
        // Posts two events, SplashGO and ShowMainContentEvent, and then replies SUCCESS.
        EventBus.getDefault().post(new FragmentActivity.SplashGO());
        EventBus.getDefault().post(new ShowMainContentEvent());
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void giftState(String state, String color) {
        // 主界面底部导航栏：0 显示，1 隐藏；颜色为导航栏背景
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // If the main screen instance is gone, nothing changes.
                if (FragmentActivity.instance == null) {
                    return;
                }
                View menu = FragmentActivity.instance.findViewById(R.id.menu);
                // Any state other than "1", including null or "2", shows the bar.
                menu.setVisibility("1".equals(state) ? View.GONE : View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                // such as "red1"; "#FFFFFF" is accepted.
                menu.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    @Override
    public void openSystemBrowser(String url, CallbackContext callbackContext) {
        // If no app handles the URL, startActivity throws ActivityNotFoundException before the
        // reply line is reached.
        cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void telephone(String number) {
        // ACTION_DIAL only fills in the dialer and does not place the call; for example, number
        // 12345 becomes tel:12345.
        cordova.getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    @Override
    public void navigation(int type, double latStart, double lonStart, double latEnd, double lonEnd, CallbackContext callbackContext) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The reply below is sent straight away; it does not wait for the navigation
                // screen to open.
                NavigationManager.navigate(cordova.getActivity(), type, latStart, lonStart, latEnd, lonEnd);
            }
        });
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void contactCustomerService(String account, CallbackContext callbackContext) {
        // The account is saved as the online service id before the chat session opens.
        Preferences.setOnliServiceId(account);
        startChat(account, callbackContext);
    }

    @Override
    public void toAiChat(String homeSuiParam, String server, CallbackContext callbackContext) {
        startChat(server, callbackContext);
    }

    @Override
    public void addFriend(CallbackContext callbackContext) {
        cordova.getActivity().startActivity(new Intent(cordova.getActivity(), AddFriendActivity.class));
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void updateApk(CallbackContext callbackContext) {
        // The reply does not carry the outcome of the update check.
        UpdateManager.checkUpdate(cordova);
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void sendTip(String merchantNumber, String amount, String email) {
        // Each value is URI-encoded, so characters such as & or # in an email cannot break the
        // hash route; for example, amount "1.5" adds &amount=1.5.
        openPage("index.html#/sendTip?merchantNo=" + Uri.encode(merchantNumber) + "&amount=" + Uri.encode(amount)
                + "&email=" + Uri.encode(email));
    }

    @Override
    public void sendGift(String gift, String phone, String money, String email, String invitationCode) {
        // Same encoding as sendTip, with five query parameters in a fixed order.
        openPage("index.html#/sendGift?gift=" + Uri.encode(gift) + "&phone=" + Uri.encode(phone) + "&money=" + Uri.encode(money)
                + "&email=" + Uri.encode(email) + "&invitationCode=" + Uri.encode(invitationCode));
    }

    @Override
    public void spitslot() {
        openPage("index.html#/spitslot");
    }

    @Override
    public void openUsr(String ignoredFirst, String ignoredSecond, CallbackContext callbackContext) {
        // 个人子商户开通完成：页面收到 cb4fftFinished(1)
        EventBus.getDefault().post(new BindCardEvent("Finished"));
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void bindCard(String ignoredFirst, String ignoredSecond, CallbackContext callbackContext) {
        // 银行卡绑定完成：页面收到 cb4bindCard(1)
        EventBus.getDefault().post(new BindCardEvent("bindCard"));
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void BannerView(String json, CallbackContext callbackContext) {
        // json：{"url"}，打开 Banner 的跳转页
        String url = JSON.parseObject(json).getString("url");
        if (TextUtils.isEmpty(url)) {
            reply(callbackContext, Config.FAIL);
            return;
        }
        openPage(url);
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void BannerViewCanBanck(String json, CallbackContext callbackContext) {
        // 无点击跳转的 Banner：只确认收到
        JSON.parseObject(json);
        reply(callbackContext, Config.SUCCESS);
    }

    // 设备与数据

    @Override
    public void getMD5(String text, CallbackContext callbackContext) {
        try {
            // Hashes the UTF-8 bytes, and the loop writes each byte as two lowercase hex digits,
            // so the result is always 32 characters; for example, byte 0x0a becomes "0a".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            replyValue(callbackContext, "md5", hex.toString());
        } catch (Exception e) {
            reply(callbackContext, Config.FAIL);
        }
    }

    @Override
    public void getRSA(String text, CallbackContext callbackContext) {
        // rsa returns null on any failure, including text longer than one RSA block can hold, and
        // that case replies FAIL.
        String cipher = rsa(text);
        if (cipher == null) {
            reply(callbackContext, Config.FAIL);
            return;
        }
        replyValue(callbackContext, "rsa", cipher);
    }

    @Override
    public void getDeviceIdAndClientId(CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        try {
            // Replies with ANDROID_ID, two fixed Config ids and the push SDK's registration id.
            reply(callbackContext, JSONManager.create(Config.SUCCESS)
                    .put("deviceId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID))
                    .put("clientId", Config.CLIENT_ID)
                    .put("appIdentifier", Config.APP_IDENTIFIER)
                    .put("registrationId", JPushInterface.getRegistrationID(activity)));
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    @Override
    public void getVersionCode(CallbackContext callbackContext) {
        replyValue(callbackContext, "versionCode", SystemUtil.getVersionCode(cordova.getActivity()));
    }

    @Override
    public void getStatusBarHeight(CallbackContext callbackContext) {
        // STATUS_BAR_HEIGHT is in pixels; toDp divides by density, so 72 px at density 3.0 gives
        // 24.
        replyValue(callbackContext, "height", toDp(Constants.STATUS_BAR_HEIGHT));
    }

    @Override
    public void getBottomSafeAreaHeight(CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        int height = 0;
        // getIdentifier returns 0 when the system has no such dimen. height stays 0 unless the
        // device has a navigation bar and the resource exists.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (MainActivity.checkDeviceHasNavigationBar(activity) && id > 0) {
            height = activity.getResources().getDimensionPixelSize(id);
        }
        replyValue(callbackContext, "height", toDp(height));
    }

    @Override
    public void isNetworkConnected(CallbackContext callbackContext) {
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // false here.
        NetworkInfo info = activeNetwork();
        replyValue(callbackContext, "isConnected", info != null && info.isConnected());
    }

    @Override
    public void iswifi(CallbackContext callbackContext) {
        NetworkInfo info = activeNetwork();
        // True only for a connected Wi-Fi network; mobile data gives false even when online.
        replyValue(callbackContext, "isWifi", info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI);
    }

    @Override
    public void isInstallAlipay(CallbackContext callbackContext) {
        boolean installed;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, and that
            // exception is the "not installed" signal.
            cordova.getActivity().getPackageManager().getPackageInfo("com.eg.android.AlipayGphone", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        replyValue(callbackContext, "isInstall", installed);
    }

    @Override
    public void isInstallWeChat(CallbackContext callbackContext) {
        // Creates a new WeChat API instance on each call and does not register it, unlike wxApi().
        replyValue(callbackContext, "isInstall", WXAPIFactory.createWXAPI(cordova.getActivity(), Config.APP_ID).isWXAppInstalled());
    }

    @Override
    public void beepTone(CallbackContext callbackContext) {
        // Plays a 150 ms beep at maximum notification volume; the reply does not wait for the tone
        // to finish.
        new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME).startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void copyText(String text, CallbackContext callbackContext) {
        // Clipboard and toast need the UI thread, so the reply is sent from there, after the copy.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) cordova.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
                ToastUtil.showShort(cordova.getActivity(), "复制成功");
                reply(callbackContext, Config.SUCCESS);
            }
        });
    }

    @Override
    public void getDataLocalToNet(String key, CallbackContext callbackContext) {
        // A missing key reads as the empty-string default.
        replyValue(callbackContext, "value", SPUtil.get(cordova.getActivity(), key, ""));
    }

    @Override
    public void addLocalWebviewData(String key, String value, CallbackContext callbackContext) {
        SPUtil.put(cordova.getActivity(), key, value);
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void firstLaunchApp(CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        // Read, then write: the first call ever returns true and stores false, so every later call
        // returns false.
        boolean first = (Boolean) SPUtil.get(activity, Config.FIRST_LAUNCH_APP, true);
        SPUtil.put(activity, Config.FIRST_LAUNCH_APP, false);
        replyValue(callbackContext, "isFirst", first);
    }

    @Override
    public void giftPagePopup(CallbackContext callbackContext) {
        // Each of the three popup actions keeps its own counter under its own Config key.
        countLaunch(Config.LAUNCH_GIFT_PAGE_COUNT, callbackContext);
    }

    @Override
    public void exchangePagePopup(CallbackContext callbackContext) {
        countLaunch(Config.LAUNCH_EXCHANGE_PAGE_COUNT, callbackContext);
    }

    @Override
    public void nearbyPagePopup(CallbackContext callbackContext) {
        countLaunch(Config.LAUNCH_NEARBY_PAGE_COUNT, callbackContext);
    }

    @Override
    public void setNotifySwitch(CallbackContext callbackContext, String value) {
        // 1 接收推送，0 停止
        if ("0".equals(value)) {
            JPushInterface.stopPush(cordova.getActivity());
        } else {
            JPushInterface.resumePush(cordova.getActivity());
        }
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void getNotifySwitch(CallbackContext callbackContext) {
        // Reports the push SDK's own stopped state as "0" or "1", so it reflects stopPush calls
        // made anywhere in the app.
        replyValue(callbackContext, "state", JPushInterface.isPushStopped(cordova.getActivity()) ? "0" : "1");
    }

    @Override
    public void clickEventStatistics(String eventId, CallbackContext callbackContext) {
        // The analytics event is posted on the bus, and the reply does not depend on any
        // subscriber.
        EventBus.getDefault().post(new UMengEvent(eventId));
        reply(callbackContext, Config.SUCCESS);
    }

    @Override
    public void newClickEventStatistics(String eventId, String label, CallbackContext callbackContext) {
        // Builds the event object with both id and label before posting it, unlike
        // clickEventStatistics.
        UMengEventNew event = new UMengEventNew();
        event.setEventId(eventId);
        event.setLab(label);
        EventBus.getDefault().post(event);
        reply(callbackContext, Config.SUCCESS);
    }

    /**
     * 在网页中调用一段 JS
     */
    private void loadJs(final String js) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // js is appended to a javascript: URL without escaping, so callers quote any
                // values they embed, as loginEncrypt does with JSONObject.quote.
                plugin.webView.loadUrl("javascript:" + js);
            }
        });
    }

    private void openPage(final String url) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Each page opened this way is a new MainActivity loading the given URL, for
                // example "index.html#/spitslot".
                MainActivity.start(cordova.getActivity(), url);
            }
        });
    }

    private void startChat(final String account, CallbackContext callbackContext) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // Opening the session is queued on the UI thread, so the SUCCESS reply below goes
                // out before the chat screen appears.
                SessionHelper.startP2PSession(cordova.getActivity(), account);
            }
        });
        reply(callbackContext, Config.SUCCESS);
    }

    /**
     * 用 Config.PUBLIC_KEY 加密，Base64；公钥不可用时为 null
     */
    private static String rsa(String text) {
        try {
            // Config.PUBLIC_KEY holds a Base64 X.509 public key. The PKCS#1 v1.5 output is Base64
            // without line breaks, so it fits on one line inside JS or JSON.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(Config.PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) cordova.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    private int toDp(int px) {
        // Float division and rounding to the nearest dp: 63 px at density 2.75 is 22.9, giving 23.
        return Math.round(px / cordova.getActivity().getResources().getDisplayMetrics().density);
    }

    /**
     * 页面打开次数加一并回复
     */
    private void countLaunch(String key, CallbackContext callbackContext) {
        // The stored count starts at 0, so the first call replies count 1, the second 2, and so
        // on.
        int count = (Integer) SPUtil.get(cordova.getActivity(), key, 0) + 1;
        SPUtil.put(cordova.getActivity(), key, count);
        replyValue(callbackContext, "count", count);
    }

    private static void replyValue(CallbackContext callbackContext, String key, Object value) {
        try {
            // Wraps a single key and value with SUCCESS; for example, iswifi replies SUCCESS with
            // isWifi true or false.
            reply(callbackContext, JSONManager.create(Config.SUCCESS).put(key, value));
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    // 定位与城市

    @Override
    public void location(final CallbackContext callbackContext) {
        // Counted before the permission outcome is known, so calls that end in a denial also raise
        // indexLocation.
        indexLocation++;
        final Activity activity = cordova.getActivity();
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        final FragmentActivity.PermiSonin result = new FragmentActivity.PermiSonin() {
            @Override
            public void onpermisinon(boolean success) {
                if (success) {
                    locate(callbackContext);
                } else {
                    replyDefaultCity(callbackContext);
                }
            }
        };
        // Only fine location is checked; when it is held, the dialogs are skipped and locating
        // starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            locate(callbackContext);
            return;
        }
        // 先说明用途（拒绝过的用 LocationDialog2），同意后再向系统申请
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // shouldShowRequestPermissionRationale is true after an earlier denial, which
                // picks LocationDialog2; a first request gets LocationDialog.
                if (activity.shouldShowRequestPermissionRationale(permissions[0])) {
                    new LocationDialog2(activity, new LocationDialog2.ResultOnclick() {
                        @Override
                        public void onclick(boolean isEnable) {
                            askLocation(isEnable, permissions, result);
                        }
                    }).show();
                } else {
                    new LocationDialog(activity, new LocationDialog.ResultOnclick() {
                        @Override
                        public void onclick(boolean isEnable) {
                            askLocation(isEnable, permissions, result);
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void cityList(CallbackContext callbackContext) {
        // The callback is stored before SelectCityActivity starts; onActivityResult routes
        // REQUEST_CITY back to it through cityResult.
        cityCallback = callbackContext;
        cordova.startActivityForResult(plugin, new Intent(cordova.getActivity(), SelectCityActivity.class), REQUEST_CITY);
    }

    private void askLocation(boolean isEnable, String[] permissions, FragmentActivity.PermiSonin result) {
        // If the user declines in the explanation dialog, the system request is skipped and the
        // default-city reply follows.
        if (isEnable) {
            withPermissions(permissions, result);
        } else {
            result.onpermisinon(false);
        }
    }

    /**
     * 定位一次：城市在地区库中时回复 {cityId, cityName, latitude, longitude}，否则回复默认城市
     */
    private void locate(final CallbackContext callbackContext) {
        BDLocationManager.startLocation(new BDLocationManager.LocationListener(102) {
            @Override
            public void onLocaion(BDLocation location) {
                // The listener removes itself on the first fix, so each locate call answers once.
                BDLocationManager.mLocationListener.remove(this);
                String city = location.getCity();
                AreaEntry area = TextUtil.isEmptyTrim(city) ? null
                        : MemberSession.getSession().getDatabaseHelper().findAreaByAreaName(city.trim().replace("市", ""));
                if (area == null) {
                    replyDefaultCity(callbackContext);
                    return;
                }
                try {
                    // Coordinates are sent as strings by appending "" to the doubles.
                    reply(callbackContext, JSONManager.create(Config.SUCCESS).put("cityId", area.getAreaId()).put("cityName", area.getAreaName())
                            .put("latitude", location.getLatitude() + "").put("longitude", location.getLongitude() + ""));
                } catch (JSONException e) {
                    callbackContext.error(e.getMessage());
                }
            }
        });
    }

    /**
     * 没有定位结果时的默认城市（启动时写入的 default_city），结果码 2，经纬度为空
     */
    private void replyDefaultCity(CallbackContext callbackContext) {
        Activity activity = cordova.getActivity();
        try {
            // The stored or resource city code is turned into a string with + "" and then parsed
            // to an int, so both stored strings and numbers are accepted.
            reply(callbackContext, JSONManager.create(Config.STATUS)
                    .put("cityId", Integer.parseInt(SPUtil.get(activity, Config.PROPERTY_DEFAULT_CITY_CODE, activity.getString(R.string.default_city_code)) + ""))
                    .put("cityName", SPUtil.get(activity, Config.PROPERTY_DEFAULT_CITY, activity.getString(R.string.default_city_name)))
                    .put("latitude", "").put("longitude", ""));
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    // 乐信好友与群

    @Override
    public void startTeam(final CallbackContext callbackContext) {
        // The page is started with a TeamResult as the result target instead of the plugin, so its
        // result never passes through this class's onActivityResult.
        runOnUi(new Runnable() {
            @Override
            public void run() {
                IMContactSelectActivity.Option option = new IMContactSelectActivity.Option();
                option.title = "发起群聊";
                Intent intent = new Intent(cordova.getActivity(), IMContactSelectActivity.class);
                intent.putExtra(IMContactSelectActivity.EXTRA_DATA, option);
                cordova.startActivityForResult(new TeamResult(callbackContext), intent, REQUEST_TEAM);
            }
        });
    }

    /**
     * Used only with TeamResult, which does not read the code, yet it is kept apart from the codes
     * callbackFor knows.
     */
    private static final int REQUEST_TEAM = 119;

    /**
     * 选好的乐友建群后进入群聊（如 IM_Fragment.addquanliao）；回复 1 带群号，取消 3，失败 0
     */
    private class TeamResult extends CordovaPlugin {
        /**
         * Each startTeam call gets its own TeamResult holding its own callback, so pending group
         * requests do not replace one another.
         */
        private final CallbackContext callbackContext;

        TeamResult(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {
            if (resultCode != Activity.RESULT_OK || intent == null) {
                reply(callbackContext, Config.CANCEL);
                return;
            }
            List<String> members = intent.getStringArrayListExtra(IMContactSelectActivity.RESULT_DATA);
            // Group creation is asynchronous; the reply comes from its callback, with the new team
            // id on success.
            SessionHelper.createTeam(ActionServiceImpl.this.cordova.getActivity(), members, new RequestCallback<Team>() {
                @Override
                public void onSuccess(Team team) {
                    replyValue(callbackContext, "teamId", team.getId());
                }

                @Override
                public void onFailed(int code) {
                    reply(callbackContext, Config.FAIL);
                }

                @Override
                public void onException(Throwable exception) {
                    reply(callbackContext, Config.FAIL);
                }
            });
        }
    }

    // 分享

    /**
     * 分享面板：[0]标题 [1]描述 [2]图片地址 [3]链接 [4]短信文字 [5]"Y"时可分享海报（可省）
     */
    @Override
    public void showShareView(String title, String des, String picUrl, String url, String text, String ishaibao, CallbackContext callbackContext) {
        // The poster option follows ishaibao; the friend-share flag is "0", and activity type and
        // gift count are both 0.
        showShareDialog(title, des, picUrl, url, text, ishaibao, "0", 0, 0, callbackContext);
    }

    /**
     * 分享面板：[0]标题 [1]描述 [2]图片地址 [3]链接 [4]留言（礼品祝福、短信和面板文字）
     * [5]活动类型（1礼品 2砍价 3商品 4、5标题加文字）[6]礼品数（乐友最多可选人数）[7]"1"时可分享给乐友
     */
    @Override
    public void glShare(String title, String des, String picUrl, String url, String text, String geileishow, String giftNum, String activityType, CallbackContext callbackContext) {
        // The poster flag is fixed to "N" here, and non-numeric activityType or giftNum become 0.
        showShareDialog(title, des, picUrl, url, text, "N", geileishow, NumberUtil.parseInt(activityType, 0), NumberUtil.parseInt(giftNum, 0), callbackContext);
    }

    @Override
    public void glShareHaibao(final String dataUri, final CallbackContext callbackContext) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The dialog takes the callback, so the answer to the page comes from the dialog.
                new HaibaoDialog(cordova.getActivity(), dataUri, callbackContext).show();
            }
        });
    }

    /**
     * 短信分享：[0]文字 [1]链接（可空），短信内容为文字加链接，收件人由用户在短信界面选择
     */
    @Override
    public void sendSMS(final String message, final String url, final CallbackContext callbackContext) {
        // For example, message "hi" with url "u" gives "hi u", while an empty url gives the
        // message alone.
        final String text = TextUtils.isEmpty(url) ? message : message + " " + url;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ShareEntity entity = SocialShareManager.initShareEntity(message, "", "", url, "0", "", 0, 0, text);
                SocialShareManager.sendSMS(cordova.getActivity(), entity, callbackContext);
            }
        });
    }

    /**
     * 打开分享面板；选中平台后分享，海报交给网页生成（回复 2 和 shareType 9，网页再调 glShareHaibao），
     * QQ 和乐友的结果经 onShareResult 回复
     */
    private void showShareDialog(final String title, final String des, final String picUrl, final String url, final String text,
                                 final String ishaibao, final String geileishow, final int activityType, final int giftNum,
                                 final CallbackContext callbackContext) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // text is passed twice, as the entity's text and as its final argument, and is
                // also given to the dialog.
                final ShareEntity entity = SocialShareManager.initShareEntity(title, des, picUrl, url, "0", text, activityType, giftNum, text);
                final CommonShareDialog dialog = new CommonShareDialog(cordova.getActivity(), callbackContext, "0", text, title, ishaibao, geileishow);
                dialog.setShareEntity(entity);
                dialog.setOnBtnClickListener(new CommonShareDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(int type) {
                        // Poster: the reply is STATUS with the shareType, and the method returns
                        // without sharing; the page then calls glShareHaibao.
                        if (type == ShareMedia.HAIBAO.getType()) {
                            try {
                                reply(callbackContext, JSONManager.create(Config.STATUS).put("shareType", type));
                            } catch (JSONException e) {
                                callbackContext.error(e.getMessage());
                            }
                            return;
                        }
                        if (type == ShareMedia.QQ.getType() || type == ShareMedia.LEXIN.getType()) {
                            // 对话框直接启动的页面，结果只有登记过的插件才收得到
                            shareCallback = callbackContext;
                            // setActivityResultCallback makes Cordova deliver the next activity
                            // result to the plugin, whose onActivityResult passes codes 1 and
                            // 10103 on to onShareResult.
                            cordova.setActivityResultCallback(plugin);
                        }
                        // For every type that reaches this line, the dialog shares and receives
                        // the callback.
                        dialog.shareWithType(true, type, activityType, giftNum, callbackContext);
                    }
                });
                dialog.showShareDialog(activityType);
            }
        });
    }

    // 扫描

    @Override
    public void scanIdCard(CallbackContext callbackContext) {
        // Stored before the permission check so the result can find it later; a camera denial is
        // answered with FAIL by whenGranted.
        idCardCallback = callbackContext;
        startScanPage(com.gl365.android.member.ui.ScanTempActivity.class, REQUEST_ID_CARD, callbackContext);
    }

    @Override
    public void scanBank(CallbackContext callbackContext) {
        bankCardCallback = callbackContext;
        startScanPage(com.gl365.android.member.ui.ScanBankTempActivity.class, REQUEST_BANK_CARD, callbackContext);
    }

    @Override
    public void scan(String urlcode, CallbackContext callbackContext) {
        scanCallback = callbackContext;
        startScanPage(com.gl365.android.member.ui.ScanQRCodeActivity.class, REQUEST_SCAN, callbackContext);
    }

    @Override
    public void generateCode(String content, CallbackContext callbackContext) {
        try {
            // 400 px square. Encoding errors and JSON errors both go to error() instead of
            // replying with a result code.
            reply(callbackContext, JSONManager.create(Config.SUCCESS).put("image",
                    Config.IMAGE_TYPE_CONNECTIONT_BASE + qrCodePng(content, 400)));
        } catch (com.google.zxing.WriterException | JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    /**
     * 相机权限后打开扫描页，结果由 onActivityResult 回复；没有权限回复失败
     */
    private void startScanPage(final Class<? extends Activity> page, final int requestCode, final CallbackContext callbackContext) {
        whenGranted(new String[]{Manifest.permission.CAMERA}, callbackContext, new Runnable() {
            @Override
            public void run() {
                cordova.startActivityForResult(plugin, new Intent(cordova.getActivity(), page), requestCode);
            }
        });
    }

    /**
     * 文字的二维码（UTF-8），size 像素见方的 PNG，Base64
     */
    private static String qrCodePng(String content, int size) throws com.google.zxing.WriterException {
        // ZXing's default margin is four modules; MARGIN 1 narrows the quiet zone. The matrix is
        // already scaled to size by size, so each pixel is read directly.
        Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
        hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(com.google.zxing.EncodeHintType.MARGIN, 1);
        com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(content, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major index y*size+x; for example, size 400, x 3, y 2 gives index 803.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(pixels, size, size, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The bitmap is freed after compressing; only the PNG bytes are kept and Base64-encoded
        // without line breaks.
        bitmap.recycle();
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    // 图片

    @Override
    public void headImageUpload(final CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String uploadObject) {
        // Upload credentials go into static Config fields before the dialog opens, so the upload
        // that follows uses them.
        setUploadConfig(accessKeyId, accessKeySecret, securityToken, uploadObject);
        photoCallback = callbackContext;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                final SelectPictureDialog dialog = new SelectPictureDialog(cordova.getActivity(), callbackContext);
                // Runs only on a grant: it closes the dialog and starts the camera under
                // REQUEST_CAPTURE. A denial leaves the dialog open and sends no reply.
                final FragmentActivity.PermiSonin takePhoto = new FragmentActivity.PermiSonin() {
                    @Override
                    public void onpermisinon(boolean granted) {
                        if (granted) {
                            dialog.dismissDialog();
                            resultManager.takePhoto(REQUEST_CAPTURE);
                        }
                    }
                };
                // 有相机权限时（对话框自己以 887 申请的结果也到这里）再要存储权限，然后拍照
                final FragmentActivity.PermiSonin camera = new FragmentActivity.PermiSonin() {
                    @Override
                    public void onpermisinon(boolean granted) {
                        if (granted) {
                            withPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, takePhoto);
                        }
                    }
                };
                FragmentActivity.setPermiSonin(camera);
                dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
                    @Override
                    public void OnSelected(View v, int position) {
                        // Position 0 is the camera, 1 the gallery, and anything else cancels with
                        // STATUS (2). Choosing the camera calls camera with true, which then
                        // checks camera and storage together.
                        if (position == 0) {
                            camera.onpermisinon(true);
                        } else if (position == 1) {
                            dialog.dismissDialog();
                            resultManager.pickPhoto(REQUEST_PICK);
                        } else {
                            dialog.dismissDialog();
                            reply(callbackContext, Config.STATUS);
                        }
                    }
                });
                dialog.showDialog(cordova.getActivity());
            }
        });
    }

    @Override
    public void uploadImages(String accessKeyId, String accessKeySecret, String securityToken, String uploadObject, String maxCount, final CallbackContext callbackContext) {
        setUploadConfig(accessKeyId, accessKeySecret, securityToken, uploadObject);
        // maxCount falls back to 9 when it does not parse. pickedImages uses it later, so maxCount
        // "3" with five picked images keeps the first three.
        maxSelectNum = NumberUtil.parseInt(maxCount, 9);
        multiUploadCallback = callbackContext;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                whenGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callbackContext, new Runnable() {
                    @Override
                    public void run() {
                        // 图片选择库的选择页要 AndroidX，这里用系统相册多选
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        // With EXTRA_ALLOW_MULTIPLE, several images come back in ClipData, but a
                        // single image may come back in getData instead; pickedImages handles
                        // both.
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        cordova.startActivityForResult(plugin, intent, REQUEST_MULTI_PICK);
                    }
                });
            }
        });
    }

    @Override
    public void saveImageToPhotosAlbum(final String image, final CallbackContext callbackContext) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                whenGranted(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, callbackContext, new Runnable() {
                    @Override
                    public void run() {
                        // Saving runs on the thread pool. A "data:" prefix means inline Base64,
                        // and anything else is saved as a web image.
                        cordova.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = cordova.getActivity();
                                boolean saved;
                                if (image.startsWith("data:")) {
                                    // The file name is "gl_" plus the current millisecond time
                                    // plus ".png", so repeated saves get different names.
                                    saved = ImageFactory.saveBitmap(activity, Base64Utils.base64ToBitmap(image), "gl_" + System.currentTimeMillis() + ".png");
                                } else {
                                    saved = ImageFactory.saveWebImg(activity, image);
                                }
                                reply(callbackContext, saved ? Config.SUCCESS : Config.FAIL);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Holds the last maxCount from uploadImages, default 9; pickedImages reads it when the picker
     * returns.
     */
    private int maxSelectNum = 9;

    /**
     * 网页给的上传凭证（STS）与对象前缀
     */
    private static void setUploadConfig(String accessKeyId, String accessKeySecret, String securityToken, String uploadObject) {
        // These are global values, so every upload after this call uses the last caller's
        // credentials and object prefix.
        Config.ACCESS_KEY_ID = accessKeyId;
        Config.ACCESS_KEY_SECRET = accessKeySecret;
        Config.SECURITY_TOKEN = securityToken;
        Config.UPLOAD_OBJECT = uploadObject;
    }

    /**
     * 系统相册多选返回的图片（最多 maxSelectNum 张）
     */
    private List<LocalMedia> pickedImages(Intent intent) {
        List<LocalMedia> list = new ArrayList<>();
        ClipData clip = intent.getClipData();
        // ClipData holds a multi-selection; without it, a single image comes from getData, and
        // with neither the list is empty.
        int count = clip != null ? clip.getItemCount() : (intent.getData() != null ? 1 : 0);
        for (int i = 0; i < count && i < maxSelectNum; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath((clip != null ? clip.getItemAt(i).getUri() : intent.getData()).toString());
            // Each item is given the MIME type image/jpeg.
            media.setMimeType("image/jpeg");
            list.add(media);
        }
        return list;
    }

    // 支付、微信、密码键盘、隐私、HRT 页面

    @Override
    public void wxLogin(CallbackContext callbackContext) {
        IWXAPI api = wxApi();
        if (!api.isWXAppInstalled()) {
            wxNotInstalled(callbackContext);
            return;
        }
        // loginCallback is set before sendReq so the WeChat entry activity can answer. If WeChat
        // refuses the request, it is reset to null and FAIL is sent here.
        WXEntryActivity.loginCallback = callbackContext;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state is a fixed prefix plus the current milliseconds, so each request carries a
        // different value.
        req.state = "glshapp" + System.currentTimeMillis();
        if (!api.sendReq(req)) {
            WXEntryActivity.loginCallback = null;
            reply(callbackContext, Config.FAIL);
        }
    }

    @Override
    public void weChatPay(String params, CallbackContext callbackContext) {
        IWXAPI api = wxApi();
        if (!api.isWXAppInstalled()) {
            wxNotInstalled(callbackContext);
            return;
        }
        try {
            // 服务端统一下单后给 APP 的参数；支付结果由 WXPayEntryActivity 以 PayEvent 交给网页
            JSONObject json = new JSONObject(params);
            PayReq req = new PayReq();
            // appid and package fall back to Config.APP_ID and "Sign=WXPay". The other five fields
            // are required, and a missing one throws JSONException, which is answered with
            // error().
            req.appId = json.optString("appid", Config.APP_ID);
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.optString("package", "Sign=WXPay");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // SUCCESS here only means the request was handed to WeChat, not that the payment went
            // through.
            reply(callbackContext, api.sendReq(req) ? Config.SUCCESS : Config.FAIL);
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    @Override
    public void aliPayPay(final String orderInfo, final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, which is why this runs on the
                // thread pool; true asks the SDK to show its loading UI.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                String status = result.get("resultStatus");
                // 9000 成功，6001 用户取消，8000/6004 结果未知（以服务端为准），其余失败
                int code = "9000".equals(status) ? Config.SUCCESS : "6001".equals(status) ? Config.CANCEL
                        : "8000".equals(status) || "6004".equals(status) ? Config.STATUS : Config.FAIL;
                // Only success posts PayEvent. The reply also carries the raw resultStatus and
                // memo; for example, "6001" gives CANCEL (3) with resultStatus "6001".
                if (code == Config.SUCCESS) {
                    EventBus.getDefault().post(new PayEvent());
                }
                try {
                    reply(callbackContext, JSONManager.create(code).put("resultStatus", status).put("memo", result.get("memo")));
                } catch (JSONException e) {
                    callbackContext.error(e.getMessage());
                }
            }
        });
    }

    @Override
    public void launchMiniProgram(String id, CallbackContext callbackContext) {
        IWXAPI api = wxApi();
        if (!api.isWXAppInstalled()) {
            wxNotInstalled(callbackContext);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id;
        // id goes into userName, and the release version of the mini program is always requested.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        reply(callbackContext, api.sendReq(req) ? Config.SUCCESS : Config.FAIL);
    }

    @Override
    public void inputPassword(final String key, final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The dialog receives key and the callback; when input completes, the ciphertext
                // it reports is sent back under "password".
                SecurityPasswordDialog dialog = new SecurityPasswordDialog(activity, key, callbackContext);
                dialog.setOnSelectedListener(new SecurityPasswordDialog.OnSelectedListener() {
                    @Override
                    public void OnSelected(String aesCiphertext) {
                        replyValue(callbackContext, "password", aesCiphertext);
                    }
                });
                dialog.showDialog(activity);
            }
        });
    }

    @Override
    public void showPrivacy(final String stamp, final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A refusal in the first dialog opens a second one, and only a refusal there
                // replies FAIL; agreeing in either dialog ends in agreePrivacy.
                new FirstPrivacyDialog(activity, new FirstPrivacyDialog.ResultOnclick() {
                    @Override
                    public void onclick(boolean agreed) {
                        if (agreed) {
                            agreePrivacy(activity, stamp, callbackContext);
                            return;
                        }
                        // 不同意时再问一次
                        new FirstPrivacy2Dialog(activity, new FirstPrivacy2Dialog.ResultOnclick() {
                            @Override
                            public void onclick(boolean agreed) {
                                if (agreed) {
                                    agreePrivacy(activity, stamp, callbackContext);
                                } else {
                                    reply(callbackContext, Config.FAIL);
                                }
                            }

                            @Override
                            public void onclickurl() {
                            }
                        }).show();
                    }

                    @Override
                    public void onclickurl(String url) {
                        // Links in the first dialog open in a new MainActivity.
                        MainActivity.start(activity, url);
                    }
                }).show();
            }
        });
    }

    @Override
    public void openHrtWebView(String url, String info, CallbackContext callbackContext) {
        // The HRT page opens directly on the calling thread, and SUCCESS is sent as soon as it has
        // been started.
        HrtWebActivity.start(cordova.getActivity(), url, info);
        reply(callbackContext, Config.SUCCESS);
    }

    /**
     * 同意隐私政策的时间戳（网页给的，或调用时的毫秒数）
     */
    private static final String PRIVACY_AGREED = "privacy_agreed";

    private IWXAPI wxApi;

    /**
     * Created once, from the application context, and registered; wxLogin, weChatPay and
     * launchMiniProgram reuse it.
     */
    private IWXAPI wxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(cordova.getActivity().getApplicationContext(), Config.APP_ID, false);
            wxApi.registerApp(Config.APP_ID);
        }
        return wxApi;
    }

    /**
     * Shared by the three WeChat actions: a toast is shown and FAIL is sent when WeChat is not
     * installed.
     */
    private void wxNotInstalled(CallbackContext callbackContext) {
        ToastUtil.showShort(cordova.getActivity(), "微信客户端未安装！");
        reply(callbackContext, Config.FAIL);
    }

    private static void agreePrivacy(Activity activity, String stamp, CallbackContext callbackContext) {
        // Both agreement paths end here: the stamp is stored first, then SUCCESS is sent.
        SPUtil.put(activity, PRIVACY_AGREED, stamp);
        reply(callbackContext, Config.SUCCESS);
    }
}
