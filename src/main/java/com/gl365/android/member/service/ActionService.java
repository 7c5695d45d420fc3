/*
 * Declares the native actions a web page can call through the Cordova plugin bridge, grouped as
 * login and session, message center, page navigation, device and stored data, location, group
 * chat, sharing, scanning, images, and payment, WeChat, password, privacy and HRT pages. Most
 * actions take a CallbackContext through which the implementation answers the page with a JSON
 * result code. The few without one, such as newOpen, closePage, telephone and sendTip, give the
 * page no reply. init has to run before any action, because the implementation keeps the plugin
 * and Cordova interface it receives. The host forwards the results of pages started for these
 * actions through onActivityResult.
 */
package com.gl365.android.member.service;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;

/**
 * 网页插件动作的服务接口（CordovaPluginManager 转交的动作）
 */
public interface ActionService {

    /**
     * Must be called first: the implementation stores plugin and cordova and builds its activity
     * result manager from them, and every other action reads those fields.
     */
    void init(CordovaPlugin plugin, CordovaInterface cordova);

    /**
     * Receives results of pages started with the plugin as target; the request code decides which
     * stored callback gets the answer.
     */
    void onActivityResult(int requestCode, int resultCode, Intent intent);

    /**
     * The implementation does nothing here, because permission answers reach the callbacks
     * registered with FragmentActivity.setPermiSonin.
     */
    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    // 登录与会话
    void login(String callbackCode, String jsFunction, CallbackContext callbackContext);

    /**
     * Clears the session, push alias, IM login flag and token, and tells the main screen to log
     * out; there is no callback, so the page gets no reply.
     */
    void loginout(int mode);

    void nimLogin(String info, CallbackContext callbackContext);

    /**
     * Behaves like login with no user: it opens the login page and answers STATUS.
     */
    void mobileLogin(CallbackContext callbackContext);

    void appExit(CallbackContext callbackContext);

    void loginEncrypt(String urlCode, String callback, CallbackContext callbackContext);

    // 消息中心
    void setMessageHasRead(String type, String id, CallbackContext callbackContext);

    void deleteMessageByBatch(String type, String ids, CallbackContext callbackContext);

    /**
     * type must be NOTIFICATION or map to a message table, otherwise the answer is FAIL; page and
     * size go unchanged to MessageManager, which sends the list.
     */
    void getMessageList(String type, int page, int size, CallbackContext callbackContext);

    void getUnreadMessageCount(CallbackContext callbackContext);

    // 页面跳转
    void newOpen(String url);

    void closePage(int level);

    void closeApp();

    void tabChange(int index, CallbackContext callbackContext);

    void showMainContent(CallbackContext callbackContext);

    /**
     * state "1" hides the main screen's bottom bar and any other value shows it; color must be a
     * string Color.parseColor accepts.
     */
    void giftState(String state, String color);

    void openSystemBrowser(String url, CallbackContext callbackContext);

    void telephone(String number);

    /**
     * Coordinates come as start then end, latitude before longitude in each pair; type is passed
     * on to NavigationManager.
     */
    void navigation(int type, double latStart, double lonStart, double latEnd, double lonEnd, CallbackContext callbackContext);

    void contactCustomerService(String account, CallbackContext callbackContext);

    void toAiChat(String homeSuiParam, String server, CallbackContext callbackContext);

    void addFriend(CallbackContext callbackContext);

    void updateApk(CallbackContext callbackContext);

    void sendTip(String merchantNumber, String amount, String email);

    void sendGift(String gift, String phone, String money, String email, String invitationCode);

    void spitslot();

    void openUsr(String ignoredFirst, String ignoredSecond, CallbackContext callbackContext);

    void bindCard(String ignoredFirst, String ignoredSecond, CallbackContext callbackContext);

    void BannerView(String json, CallbackContext callbackContext);

    void BannerViewCanBanck(String json, CallbackContext callbackContext);

    // 设备与数据
    void getMD5(String text, CallbackContext callbackContext);

    void getRSA(String text, CallbackContext callbackContext);

    void getDeviceIdAndClientId(CallbackContext callbackContext);

    void getVersionCode(CallbackContext callbackContext);

    void getStatusBarHeight(CallbackContext callbackContext);

    void getBottomSafeAreaHeight(CallbackContext callbackContext);

    void isNetworkConnected(CallbackContext callbackContext);

    void iswifi(CallbackContext callbackContext);

    void isInstallAlipay(CallbackContext callbackContext);

    void isInstallWeChat(CallbackContext callbackContext);

    void beepTone(CallbackContext callbackContext);

    void copyText(String text, CallbackContext callbackContext);

    void getDataLocalToNet(String key, CallbackContext callbackContext);

    void addLocalWebviewData(String key, String value, CallbackContext callbackContext);

    void firstLaunchApp(CallbackContext callbackContext);

    void giftPagePopup(CallbackContext callbackContext);

    void exchangePagePopup(CallbackContext callbackContext);

    void nearbyPagePopup(CallbackContext callbackContext);

    /**
     * Unlike most actions the callback comes first here; value "0" stops push and any other value
     * resumes it.
     */
    void setNotifySwitch(CallbackContext callbackContext, String value);

    void getNotifySwitch(CallbackContext callbackContext);

    void clickEventStatistics(String eventId, CallbackContext callbackContext);

    void newClickEventStatistics(String eventId, String label, CallbackContext callbackContext);

    // 定位与城市
    void location(CallbackContext callbackContext);

    void cityList(CallbackContext callbackContext);

    // 乐信好友与群
    void startTeam(CallbackContext callbackContext);

    // 分享
    void showShareView(String title, String des, String picUrl, String url, String text, String ishaibao, CallbackContext callbackContext);

    /**
     * activityType and giftNum arrive as strings and are parsed to ints, falling back to 0.
     */
    void glShare(String title, String des, String picUrl, String url, String text, String geileishow, String giftNum, String activityType, CallbackContext callbackContext);

    void glShareHaibao(String dataUri, CallbackContext callbackContext);

    void sendSMS(String message, String url, CallbackContext callbackContext);

    // 扫描
    void scanIdCard(CallbackContext callbackContext);

    void scanBank(CallbackContext callbackContext);

    void scan(String urlcode, CallbackContext callbackContext);

    void generateCode(String content, CallbackContext callbackContext);

    // 图片
    void headImageUpload(CallbackContext callbackContext, String accessKeyId, String accessKeySecret, String securityToken, String uploadObject);

    /**
     * maxCount arrives as a string; parsed with a default of 9, it caps how many picked images are
     * kept.
     */
    void uploadImages(String accessKeyId, String accessKeySecret, String securityToken, String uploadObject, String maxCount, CallbackContext callbackContext);

    void saveImageToPhotosAlbum(String image, CallbackContext callbackContext);

    // 支付、微信、密码键盘、隐私、HRT 页面
    void wxLogin(CallbackContext callbackContext);

    void weChatPay(String params, CallbackContext callbackContext);

    void aliPayPay(String orderInfo, CallbackContext callbackContext);

    void launchMiniProgram(String id, CallbackContext callbackContext);

    void inputPassword(String key, CallbackContext callbackContext);

    void showPrivacy(String stamp, CallbackContext callbackContext);

    void openHrtWebView(String url, String info, CallbackContext callbackContext);
}
