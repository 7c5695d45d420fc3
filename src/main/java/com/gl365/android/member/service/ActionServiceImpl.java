package com.gl365.android.member.service;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.entity.ShareMedia;
import com.gl365.android.member.listener.LeXinOnShareListener;
import com.gl365.android.member.listener.QQIUiListener;
import com.gl365.android.member.manager.ActivityResultManager;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.manager.SocialShareManager;
import com.gl365.android.member.ui.IMContactSelectActivity;
import com.gl365.android.member.ui.view.CommonShareDialog;
import com.gl365.android.member.ui.view.HaibaoDialog;
import com.gl365.android.member.ui.view.ShareToFriendDetailPopWindow;
import com.gl365.android.member.util.NumberUtil;
import com.netease.nim.uikit.business.entity.RecentChatBean;
import com.netease.nim.uikit.business.entity.ShareEntity;
import com.netease.nim.uikit.business.session.actions.MsgAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.tencent.tauth.Tencent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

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

    public static final int REQUEST_PERMISSION = 887;
    public static final int REQUEST_CITY = 112;
    public static final int REQUEST_SCAN = 113;
    public static final int REQUEST_CAPTURE = 114;
    public static final int REQUEST_PICK = 115;
    public static final int REQUEST_CROP = 69;
    public static final int REQUEST_MULTI_PICK = 188;
    public static final int REQUEST_ID_CARD = 116;
    public static final int REQUEST_BANK_CARD = 117;
    public static final int REQUEST_PAY = 118;
    public static final int REQUEST_LEXIN = 1;
    public static final int REQUEST_QQ_SHARE = 10103;

    private CordovaPlugin plugin;
    private CordovaInterface cordova;
    private ActivityResultManager resultManager;

    private CallbackContext cityCallback;
    private CallbackContext scanCallback;
    private CallbackContext photoCallback;
    private CallbackContext multiUploadCallback;
    private CallbackContext idCardCallback;
    private CallbackContext bankCardCallback;
    private CallbackContext payCallback;
    private CallbackContext shareCallback;
    private FragmentActivity.PermiSonin pendingPermission;

    @Override
    public void init(CordovaPlugin plugin, CordovaInterface cordova) {
        this.plugin = plugin;
        this.cordova = cordova;
        resultManager = new ActivityResultManager(cordova, plugin);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_QQ_SHARE || requestCode == REQUEST_LEXIN) {
            onShareResult(requestCode, resultCode, intent);
            return;
        }
        CallbackContext callbackContext = callbackFor(requestCode);
        if (callbackContext == null) {
            return;
        }
        // 取消或没有数据时回复取消码，网页的回调不会一直等待
        if (resultCode != Activity.RESULT_OK || (intent == null && requestCode != REQUEST_CAPTURE)) {
            reply(callbackContext, 3);
            return;
        }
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
            case REQUEST_PAY:
                resultManager.handleWeChatPayResult(intent, callbackContext);
                break;
            default:
                break;
        }
    }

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
            case REQUEST_PAY:
                return payCallback;
            default:
                return null;
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION || pendingPermission == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        pendingPermission.onpermisinon(granted);
    }

    /**
     * 申请权限：已有时直接回调，否则以 887 申请，宿主把结果交给 FragmentActivity.setPermiSonin 设的回调
     */
    private void withPermissions(String[] permissions, FragmentActivity.PermiSonin result) {
        Activity activity = cordova.getActivity();
        boolean granted = true;
        for (String permission : permissions) {
            granted &= Build.VERSION.SDK_INT < 23 || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            result.onpermisinon(true);
            return;
        }
        pendingPermission = result;
        FragmentActivity.setPermiSonin(result);
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(permissions, REQUEST_PERMISSION);
        }
    }

    private void runOnUi(Runnable runnable) {
        cordova.getActivity().runOnUiThread(runnable);
    }

    /**
     * 只带结果码的回复（Config：0失败 1成功 2其他 3取消）
     */
    private static void reply(CallbackContext callbackContext, int code) {
        try {
            callbackContext.success(JSONManager.createJOB(code));
        } catch (JSONException e) {
            callbackContext.error(e.getMessage());
        }
    }

    private static void reply(CallbackContext callbackContext, JSONManager manager) {
        callbackContext.success(manager.getJson());
    }

    private void onShareResult(int requestCode, int resultCode, Intent intent) {
        CallbackContext callbackContext = shareCallback;
        shareCallback = null;
        if (callbackContext == null) {
            return;
        }
        if (requestCode == REQUEST_QQ_SHARE) {
            QQIUiListener.setCallbackContext(callbackContext);
            Tencent.onActivityResultData(requestCode, resultCode, intent, new QQIUiListener());
            return;
        }
        LeXinOnShareListener.setCallbackContext(callbackContext);
        if (resultCode != Activity.RESULT_OK || intent == null) {
            new LeXinOnShareListener().onCancel();
            return;
        }
        final ShareEntity entity = intent.getParcelableExtra(IMContactSelectActivity.EXTRA_SHARE);
        final List<RecentChatBean> friends = new ArrayList<>();
        for (String account : intent.getStringArrayListExtra(IMContactSelectActivity.RESULT_DATA)) {
            NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(account);
            RecentChatBean bean = new RecentChatBean();
            bean.id = account;
            bean.name = user == null ? account : user.getName();
            bean.headImgUrl = user == null ? null : user.getAvatar();
            friends.add(bean);
        }
        final List<Team> teams = new ArrayList<>();
        for (String teamId : intent.getStringArrayListExtra(IMContactSelectActivity.RESULT_TEAMS)) {
            teams.add(NIMClient.getService(TeamService.class).queryTeamBlock(teamId));
        }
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
                new LeXinOnShareListener().onComplete(friends.size() + teams.size());
            }
        });
        confirm.show();
    }

    private void onImagesPicked(Intent intent, CallbackContext callbackContext) {
    }

    // 登录与会话

    @Override
    public void login(String callbackCode, String jsFunction, CallbackContext callbackContext) {
    }

    @Override
    public void loginout(int mode) {
    }

    @Override
    public void nimLogin(String info, CallbackContext callbackContext) {
    }

    @Override
    public void mobileLogin(CallbackContext callbackContext) {
    }

    @Override
    public void appExit(CallbackContext callbackContext) {
    }

    @Override
    public void loginEncrypt(String urlCode, String callback, CallbackContext callbackContext) {
    }

    // 消息中心

    @Override
    public void setMessageHasRead(String type, String id, CallbackContext callbackContext) {
    }

    @Override
    public void deleteMessageByBatch(String type, String ids, CallbackContext callbackContext) {
    }

    @Override
    public void getMessageList(String type, int page, int size, CallbackContext callbackContext) {
    }

    @Override
    public void getUnreadMessageCount(CallbackContext callbackContext) {
    }

    // 页面跳转

    @Override
    public void newOpen(String url) {
    }

    @Override
    public void closePage(int level) {
    }

    @Override
    public void closeApp() {
    }

    @Override
    public void tabChange(int index, CallbackContext callbackContext) {
    }

    @Override
    public void showMainContent(CallbackContext callbackContext) {
    }

    @Override
    public void giftState(String state, String color) {
    }

    @Override
    public void openSystemBrowser(String url, CallbackContext callbackContext) {
    }

    @Override
    public void telephone(String number) {
    }

    @Override
    public void navigation(int type, double latStart, double lonStart, double latEnd, double lonEnd, CallbackContext callbackContext) {
    }

    @Override
    public void contactCustomerService(String account, CallbackContext callbackContext) {
    }

    @Override
    public void toAiChat(String homeSuiParam, String server, CallbackContext callbackContext) {
    }

    @Override
    public void addFriend(CallbackContext callbackContext) {
    }

    @Override
    public void updateApk(CallbackContext callbackContext) {
    }

    @Override
    public void sendTip(String merchantNumber, String amount, String email) {
    }

    @Override
    public void sendGift(String gift, String phone, String money, String email, String invitationCode) {
    }

    @Override
    public void spitslot() {
    }

    @Override
    public void openUsr(String a0, String a1, CallbackContext callbackContext) {
    }

    @Override
    public void bindCard(String a0, String a1, CallbackContext callbackContext) {
    }

    @Override
    public void BannerView(String json, CallbackContext callbackContext) {
    }

    @Override
    public void BannerViewCanBanck(String json, CallbackContext callbackContext) {
    }

    // 设备与数据

    @Override
    public void getMD5(String text, CallbackContext callbackContext) {
    }

    @Override
    public void getRSA(String text, CallbackContext callbackContext) {
    }

    @Override
    public void getDeviceIdAndClientId(CallbackContext callbackContext) {
    }

    @Override
    public void getVersionCode(CallbackContext callbackContext) {
    }

    @Override
    public void getStatusBarHeight(CallbackContext callbackContext) {
    }

    @Override
    public void getBottomSafeAreaHeight(CallbackContext callbackContext) {
    }

    @Override
    public void isNetworkConnected(CallbackContext callbackContext) {
    }

    @Override
    public void iswifi(CallbackContext callbackContext) {
    }

    @Override
    public void isInstallAlipay(CallbackContext callbackContext) {
    }

    @Override
    public void isInstallWeChat(CallbackContext callbackContext) {
    }

    @Override
    public void beepTone(CallbackContext callbackContext) {
    }

    @Override
    public void copyText(String text, CallbackContext callbackContext) {
    }

    @Override
    public void getDataLocalToNet(String key, CallbackContext callbackContext) {
    }

    @Override
    public void addLocalWebviewData(String key, String value, CallbackContext callbackContext) {
    }

    @Override
    public void firstLaunchApp(CallbackContext callbackContext) {
    }

    @Override
    public void giftPagePopup(CallbackContext callbackContext) {
    }

    @Override
    public void exchangePagePopup(CallbackContext callbackContext) {
    }

    @Override
    public void nearbyPagePopup(CallbackContext callbackContext) {
    }

    @Override
    public void setNotifySwitch(CallbackContext callbackContext, String value) {
    }

    @Override
    public void getNotifySwitch(CallbackContext callbackContext) {
    }

    @Override
    public void clickEventStatistics(String eventId, CallbackContext callbackContext) {
    }

    @Override
    public void newClickEventStatistics(String eventId, String label, CallbackContext callbackContext) {
    }

    // 定位与城市

    @Override
    public void location(CallbackContext callbackContext) {
    }

    @Override
    public void cityList(CallbackContext callbackContext) {
    }

    // 乐信好友与群

    @Override
    public void startTeam(CallbackContext callbackContext) {
    }

    // 分享

    /**
     * 分享面板：[0]标题 [1]描述 [2]图片地址 [3]链接 [4]短信文字 [5]"Y"时可分享海报（可省）
     */
    @Override
    public void showShareView(String a0, String a1, String a2, String a3, String a4, String a5, CallbackContext callbackContext) {
        showShareDialog(a0, a1, a2, a3, a4, a5, "0", 0, 0, callbackContext);
    }

    /**
     * 分享面板：[0]标题 [1]描述 [2]图片地址 [3]链接 [4]留言（礼品祝福、短信和面板文字）
     * [5]活动类型（1礼品 2砍价 3商品 4、5标题加文字）[6]礼品数（乐友最多可选人数）[7]"1"时可分享给乐友
     */
    @Override
    public void glShare(String a0, String a1, String a2, String a3, String a4, String a7, String a6, String a5, CallbackContext callbackContext) {
        showShareDialog(a0, a1, a2, a3, a4, "N", a7, NumberUtil.parseInt(a5, 0), NumberUtil.parseInt(a6, 0), callbackContext);
    }

    @Override
    public void glShareHaibao(final String dataUri, final CallbackContext callbackContext) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                new HaibaoDialog(cordova.getActivity(), dataUri, callbackContext).show();
            }
        });
    }

    /**
     * 短信分享：[0]文字 [1]链接（可空），短信内容为文字加链接，收件人由用户在短信界面选择
     */
    @Override
    public void sendSMS(final String a0, final String a1, final CallbackContext callbackContext) {
        final String text = TextUtils.isEmpty(a1) ? a0 : a0 + " " + a1;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ShareEntity entity = SocialShareManager.initShareEntity(a0, "", "", a1, "0", "", 0, 0, text);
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
                final ShareEntity entity = SocialShareManager.initShareEntity(title, des, picUrl, url, "0", text, activityType, giftNum, text);
                final CommonShareDialog dialog = new CommonShareDialog(cordova.getActivity(), callbackContext, "0", text, title, ishaibao, geileishow);
                dialog.setShareEntity(entity);
                dialog.setOnBtnClickListener(new CommonShareDialog.OnBtnClickListener() {
                    @Override
                    public void onBtnClick(int type) {
                        if (type == ShareMedia.HAIBAO.getType()) {
                            try {
                                reply(callbackContext, JSONManager.create(2).put("shareType", type));
                            } catch (JSONException e) {
                                callbackContext.error(e.getMessage());
                            }
                            return;
                        }
                        if (type == ShareMedia.QQ.getType() || type == ShareMedia.LEXIN.getType()) {
                            // 对话框直接启动的页面，结果只有登记过的插件才收得到
                            shareCallback = callbackContext;
                            cordova.setActivityResultCallback(plugin);
                        }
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
    }

    @Override
    public void scanBank(CallbackContext callbackContext) {
    }

    @Override
    public void scan(String urlcode, CallbackContext callbackContext) {
    }

    @Override
    public void generateCode(String content, CallbackContext callbackContext) {
    }

    // 图片

    @Override
    public void headImageUpload(CallbackContext callbackContext, String a0, String a1, String a2, String a3) {
    }

    @Override
    public void uploadImages(String a0, String a1, String a2, String a3, String a4, CallbackContext callbackContext) {
    }

    @Override
    public void saveImageToPhotosAlbum(String image, CallbackContext callbackContext) {
    }

    // 支付、微信、密码键盘、隐私、HRT 页面

    @Override
    public void wxLogin(CallbackContext callbackContext) {
    }

    @Override
    public void weChatPay(String params, CallbackContext callbackContext) {
    }

    @Override
    public void aliPayPay(String orderInfo, CallbackContext callbackContext) {
    }

    @Override
    public void launchMiniProgram(String id, CallbackContext callbackContext) {
    }

    @Override
    public void inputPassword(String key, CallbackContext callbackContext) {
    }

    @Override
    public void showPrivacy(String stamp, CallbackContext callbackContext) {
    }

    @Override
    public void openHrtWebView(String url, String info, CallbackContext callbackContext) {
    }
}
