package com.gl365.android.member.manager;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.gl365.android.member.GLApplication;
import com.gl365.android.member.service.ActionService;
import com.gl365.android.member.util.ToastUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.InvocationTargetException;

/**
 * CordovaPlugin 管理类
 */
public class CordovaPluginManager {
    private ActionService service;//服务类
    private static CordovaPluginManager manager;

    private CordovaPluginManager() {
    }

    /**
     * 获取CordovaPluginManager
     *
     * @param cordova
     * @param plugin
     * @return
     */
    public static CordovaPluginManager getInstance(CordovaInterface cordova, CordovaPlugin plugin) {
        // Each call builds a new manager and overwrites the static field, so every caller gets its
        // own instance bound to its own plugin and cordova. Only the most recent instance stays
        // referenced here.
        manager = new CordovaPluginManager();
        manager.init(cordova, plugin);
        return manager;
    }

    /**
     * 初始化变量
     *
     * @param cordova
     * @param plugin
     */
    private void init(CordovaInterface cordova, CordovaPlugin plugin) {
        // The service must be bound to the plugin and cordova before any action is forwarded;
        // every method below relies on this.
        service = ServiceManager.getService(ActionService.class);
        service.init(plugin, cordova);
    }

    /**
     * 网页调用的入口：按动作名交给同名的处理方法
     *
     * @return 未知的动作返回 false
     */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        try {
            getClass().getDeclaredMethod(action, JSONArray.class, CallbackContext.class).invoke(this, args, callbackContext);
            return true;
        } catch (NoSuchMethodException | IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof JSONException) {
                throw (JSONException) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        }
    }

    /**
     * -1. 定位
     * 请求参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void location(JSONArray args, CallbackContext callbackContext) {
        service.location(callbackContext);
    }

    /**
     * -新人引导
     */
    private void newUserDialog(JSONArray args, CallbackContext callbackContext) {
        Log.e("eeeeeeeeeeeee", "newUserDialog");
    }

    /**
     * -智能客服入口
     */
    private void toAiChat(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Exactly two arguments are required. Any other count only shows a toast, and the callback
        // is never answered.
        if (args.length() == 2) {
            String homeSuiParam = args.getString(0);
            String server = args.getString(1);
            service.toAiChat(homeSuiParam, server, callbackContext);
        } else {
            ToastUtil.show(GLApplication.getInstance(), "智能客服前端没有传值", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 0. 启动城市列表
     * 请求参数：[]
     *
     * @param args
     * @param callbackContext
     */
    private void cityList(JSONArray args, CallbackContext callbackContext) {
        service.cityList(callbackContext);
    }

    /**
     * 1. 显示详情（活动、优惠券、红包等）
     * 请求参数：[url,info]
     * 返回参数：无
     * url :跳转地址
     * info : 加载内容的标题
     *
     * @param args
     * @param callbackContext
     */
    private void openHrtWebView(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Both indexes are mandatory; org.json getString throws JSONException if either is
        // missing.
        String url = args.getString(0);
        String info = args.getString(1);
        service.openHrtWebView(url, info, callbackContext);
    }

    /**
     * 2. 导航栏隐藏
     * 请求参数 ：[state,color]
     * 返回参数：无
     * state ：导航栏的隐藏与显示，
     * 0 显示，1 隐藏
     * color ：#ffffff：支持16进制
     *
     * @param args
     * @param callbackContext
     */
    private void giftState(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Index 0 is state, where 0 shows and 1 hides. Index 1 is the colour, as a hex string such
        // as #ffffff.
        String state = args.getString(0);
        String color = args.getString(1);
        service.giftState(state, color);
    }

    /**
     * 3. wx 登录
     * 请求参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void wxLogin(JSONArray args, CallbackContext callbackContext) {
        service.wxLogin(callbackContext);
    }

    /**
     * 4. 扫一扫
     * 请求参数：[urlcode]
     * 返回参数：无
     * urlcode : URL APP 网址 , 预留
     *
     * @param args
     * @param callbackContext
     */
    private void scan(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The first argument must be present even though the service may not use it.
        String urlcode = args.getString(0);
        service.scan(urlcode, callbackContext);
    }

    /**
     * 5. 退出登录
     * 请求参数： []
     * 返回参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void loginout(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // An empty argument list logs out with mode 0.
        if (args.length() > 0) {
            service.loginout(args.getInt(0));
        } else {
            service.loginout(0);
        }
    }

    /**
     * 6. 关闭单页面
     * 请求参数 ：所有1级页面，单页面关闭 ，所有1级页面关闭 []
     * 返回参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void closePage(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A non-empty list closes using the first element as an int. An empty list uses 20.
        if (args != null && args.length() > 0) {
            int level = args.getInt(0);
            service.closePage(level);
        } else if (args.length() == 0) {
            service.closePage(20);
        } else {
            service.closePage(99);
        }
    }

    /**
     * 7. 客户端关闭
     * 请求参数 ：无
     * 返回参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void closeApp(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.closeApp();
    }

    /**
     * 8. 打赏
     * 请求参数：收款商户号，金额，email
     * 返回参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void sendTip(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String merchantNumber = args.getString(0);
        String amount = args.getString(1);
        String email = args.getString(2);
        service.sendTip(merchantNumber, amount, email);
    }

    /**
     * 9. 送证
     * 返回参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void sendGift(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Indexes 0 to 4 are all required. Index 0 is read inline and passed first, ahead of
        // phone.
        String phone = args.getString(1);
        String money = args.getString(2);
        String email = args.getString(3);
        String invitation_code = args.getString(4);
        service.sendGift(args.getString(0), phone, money, email, invitation_code);
        // Success is reported right after the call is handed off, without waiting for any result
        // from the service.
        callbackContext.success();
    }

    /**
     * 10. 2级页面打开
     * 请求参数：url
     * 返回参数：无
     *
     * @param args
     * @param callbackContext
     */
    private void newOpen(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String url = args.getString(0);
        service.newOpen(url);
    }

    /**
     * 11. 登录
     * 请求参数：callbackCode ,function
     * callbackCode，后台回调时调用的方式，登录的userId
     * function，前端登录成后，前端的调用函数
     *
     * @param args
     * @param callbackContext
     */
    private void login(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Index 0 is the callback code and index 1 is the JavaScript function name called after
        // login.
        String callbackCode = args.getString(0);
        String js = args.getString(1);
        service.login(callbackCode, js, callbackContext);
    }

    /**
     * Takes no arguments; args is ignored.
     */
    private void mobileLogin(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.mobileLogin(callbackContext);
    }


    /**
     * 12. 摇奖
     * 请求参数： []
     *
     * @param args
     * @param callbackContext
     */
    private void spitslot(JSONArray args, CallbackContext callbackContext) {
        service.spitslot();
    }

    /**
     * 13. 获得加密后的MD5
     * 请求参数：待加密字符串
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void getMD5(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String text = args.getString(0);
        service.getMD5(text, callbackContext);
    }

    /**
     * app端调后台的退出登录
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void appExit(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.appExit(callbackContext);
    }

    /**
     * 14. 获得加密后的RSA
     * 请求参数：待加密字符串
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void getRSA(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The string to encrypt is the first argument and is required.
        String text = args.getString(0);
        service.getRSA(text, callbackContext);
    }

    /**
     * 15. 将登录接口的User加密跳转
     * 请求参数：url，the urlCode
     * 返回参数 无
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void loginEncrypt(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Index 0 is the url code and index 1 is the callback name.
        String urlCode = args.getString(0);
        String callback = args.getString(1);
        service.loginEncrypt(urlCode, callback, callbackContext);
    }

    /**
     * 获取手机唯一设备代码
     *
     * @param args
     * @param callbackContext
     */
    private void getDeviceIdAndClientId(JSONArray args, CallbackContext callbackContext) {
        service.getDeviceIdAndClientId(callbackContext);
    }

    /**
     * 重刷面容
     *
     * @param args
     * @param callbackContext
     */
    private void scanIdCard(JSONArray args, CallbackContext callbackContext) {
        service.scanIdCard(callbackContext);
    }


    /**
     * 扫银行卡
     *
     * @param args
     * @param callbackContext
     */
    private void scanBank(JSONArray args, CallbackContext callbackContext) {
        service.scanBank(callbackContext);
    }

    //上传证件照片
    private void headImageUpload(JSONArray args, CallbackContext callbackContext) {
        // Any exception while reading the four arguments or calling the service is printed and
        // answered as an error with its message.
        try {
            service.headImageUpload(callbackContext,
                    args.getString(0),
                    args.getString(1),
                    args.getString(2),
                    args.getString(3));
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }
    }


    //点击拨打电话
    private void telephone(JSONArray args, CallbackContext callbackContext) throws JSONException {
        String number = args.getString(0);
        service.telephone(number);
    }

    //消息设置已读
    private void setMessageHasRead(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.setMessageHasRead(args.getString(0), args.getString(1), callbackContext);
    }

    //消息删除
    private void deleteMessageByBatch(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.deleteMessageByBatch(args.getString(0), args.getString(1), callbackContext);
    }

    //获取消息类表
    private void getMessageList(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The second and third arguments must be numbers; getInt throws JSONException on text that
        // cannot be parsed.
        service.getMessageList(args.getString(0), args.getInt(1), args.getInt(2), callbackContext);
    }

    //获取未读消息个数
    private void getUnreadMessageCount(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.getUnreadMessageCount(callbackContext);
    }

    //生成码
    private void generateCode(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.generateCode(args.getString(0), callbackContext);
    }


    /**
     * 前端H5获取原生状态栏高度
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void getStatusBarHeight(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.getStatusBarHeight(callbackContext);
    }

    /**
     * 前端H5获取原生底部安全区域高
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void getBottomSafeAreaHeight(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.getBottomSafeAreaHeight(callbackContext);
    }

    /**
     * 自动更新APK
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void updateApk(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.updateApk(callbackContext);
    }

    /**
     * 获取版本号
     *
     * @param args
     * @param callbackContext
     */
    private void getVersionCode(JSONArray args, CallbackContext callbackContext) {
        service.getVersionCode(callbackContext);
    }

    /**
     * 哔的一声
     *
     * @param args
     * @param callbackContext
     */
    private void beepTone(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.beepTone(callbackContext);
    }

    /**
     * 检查是否有网
     *
     * @param args
     * @param callbackContext
     */
    private void isNetworkConnected(JSONArray args, CallbackContext callbackContext) {
        service.isNetworkConnected(callbackContext);
    }

    /**
     * 发圈发群
     *
     * @param args
     * @param callbackContext
     */
    private void startTeam(JSONArray args, CallbackContext callbackContext) {
        service.startTeam(callbackContext);
    }

    /**
     * 加好友
     *
     * @param args
     * @param callbackContext
     */
    private void addFriend(JSONArray args, CallbackContext callbackContext) {
        service.addFriend(callbackContext);
    }

    /**
     * 输入密码
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void inputPassword(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.inputPassword(args.getString(0), callbackContext);
    }

    /**
     * 开通个人子商户
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void openUsr(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.openUsr(args.getString(0), args.getString(1), callbackContext);
    }

    /**
     * 绑定银行卡
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void bindCard(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.bindCard(args.getString(0), args.getString(1), callbackContext);
    }


    /**
     * 展示原生框
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void showMainContent(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.showMainContent(callbackContext);

    }

    /**
     * 打开地图导航
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void navigation(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The first argument is an int and the next four are doubles, in the order the service
        // expects. All five must be present.
        service.navigation(args.getInt(0), args.getDouble(1), args.getDouble(2), args.getDouble(3), args.getDouble(4), callbackContext);
    }


    /**
     * 设置消息开关
     *
     * @param args
     * @param callbackContext
     */
    private void setNotifySwitch(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.setNotifySwitch(callbackContext, args.getString(0));
    }

    /**
     * 获取消息开关
     *
     * @param args
     * @param callbackContext
     */
    private void getNotifySwitch(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.getNotifySwitch(callbackContext);
    }

    /**
     * 首次启动app
     *
     * @param args
     * @param callbackContext
     */
    private void firstLaunchApp(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.firstLaunchApp(callbackContext);
    }

    /**
     * 点击tab触发变化
     *
     * @param args
     * @param callbackContext
     */
    private void tabChange(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The tab index must be numeric.
        service.tabChange(args.getInt(0), callbackContext);
    }

    /**
     * 发送短信邀请
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void sendSMS(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.sendSMS(args.getString(0), args.getString(1), callbackContext);
    }

    /**
     * 调微信支付
     *
     * @param args
     * @param callbackContext
     */
    private void weChatPay(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.weChatPay(args.getString(0), callbackContext);
    }

    /**
     * 打开系统浏览器
     *
     * @param args
     * @param callbackContext
     */
    private void openSystemBrowser(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.openSystemBrowser(args.getString(0), callbackContext);
    }

    /**
     * 打开系统Banner
     *
     * @param args
     * @param callbackContext
     */
    private void BannerView(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.BannerView(args.getString(0), callbackContext);
    }

    /**
     * 打开系统Banner  无点击跳转
     *
     * @param args
     * @param callbackContext
     */
    private void BannerViewCanBanck(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.BannerViewCanBanck(args.getString(0), callbackContext);
    }

    /**
     * 调支付宝支付
     *
     * @param args
     * @param callbackContext
     */
    private void aliPayPay(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.aliPayPay(args.getString(0), callbackContext);
    }

    /**
     * 点击事件数据统计
     *
     * @param args
     * @param callbackContext
     */
    private void clickEventStatistics(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.clickEventStatistics(args.getString(0), callbackContext);
    }

    /**
     * 点击事件数据统计
     *
     * @param args
     * @param callbackContext
     */
    public void newClickEventStatistics(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Public, unlike most handlers here, so it can be called directly as well as dispatched.
        service.newClickEventStatistics(args.getString(0), args.getString(1), callbackContext);
    }


    /**
     * 打开分享面板
     *
     * @param args
     * @param callbackContext
     */
    private void showShareView(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // The sixth argument is optional. When fewer than six are given, "0" is passed in its
        // place, but the first five are still required.
        if (args.length() >= 6) {
            service.showShareView(args.getString(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4), args.getString(5), callbackContext);
        } else {
            service.showShareView(args.getString(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4), "0", callbackContext);
        }
    }

    /**
     * 打开分享面板
     *
     * @param args
     * @param callbackContext
     */
    private void glShare(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Indexes 7, 6 and 5 are passed in reverse order to the last three service parameters.
        // Eight arguments, 0 to 7, must be present.
        service.glShare(args.getString(0), args.getString(1), args.getString(2), args.getString(3), args.getString(4), args.getString(7), args.getString(6), args.getString(5), callbackContext);
    }

    /**
     * 分享海报
     *
     * @param args
     * @param callbackContext
     */
    private void glShareHaibao(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.glShareHaibao(args.getString(0), callbackContext);
    }


    /**
     * 客服
     *
     * @param args
     * @param callbackContext
     */
    private void contactCustomerService(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.contactCustomerService(args.getString(0), callbackContext);
    }

    /**
     * 网易云IM登录
     *
     * @param args
     * @param callbackContext
     */
    private void nimLogin(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.nimLogin(args.getString(0), callbackContext);
    }


    /**
     * 权限回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the permission result unchanged; the service matches requestCode against the
        // requests it made.
        service.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    /**
     * ActivityResult回调处理
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards the result unchanged so the service can handle the activity it launched.
        service.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 优惠券二级页面回调处理
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    public void giftPagePopup(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.giftPagePopup(callbackContext);
    }

    /**
     * exchange二级页面回调处理
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    public void exchangePagePopup(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.exchangePagePopup(callbackContext);
    }

    /**
     * nearby二级页面回调处理
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    public void nearbyPagePopup(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.nearbyPagePopup(callbackContext);
    }

    /**
     * 打开小程序
     *
     * @param args
     * @param callbackContext
     */
    private void launchMiniProgram(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.launchMiniProgram(args.getString(0), callbackContext);
    }

    /**
     * 复制文本到系统剪切板
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void copyText(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.copyText(args.getString(0), callbackContext);
    }

    /**
     * 保存图片到系统相册
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void saveImageToPhotosAlbum(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.saveImageToPhotosAlbum(args.getString(0), callbackContext);
    }

    /**
     * 检查支付宝是否安装
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void isInstallAlipay(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.isInstallAlipay(callbackContext);
    }


    /**
     * 检查wifi是否连接
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void iswifi(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.iswifi(callbackContext);
    }


    /**
     * 检查微信是否安装
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void isInstallWeChat(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.isInstallWeChat(callbackContext);
    }


    /**
     * 将本地存储的数据上传到服务器本
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void getDataLocalToNet(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.getDataLocalToNet(args.getString(0), callbackContext);
    }

    /**
     * 将本地做的数据缓存至app本地
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void addLocalWebviewData(JSONArray args, CallbackContext callbackContext) throws JSONException {
        service.addLocalWebviewData(args.getString(0), args.getString(1), callbackContext);
    }


    /**
     * uploadImages
     * 上传图片接口
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void uploadImages(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Five string arguments are required, passed through in order.
        service.uploadImages(
                args.getString(0),
                args.getString(1),
                args.getString(2),
                args.getString(3),
                args.getString(4),
                callbackContext);
    }

    /**
     * 请求授权协议
     *
     * @param args
     * @param callbackContext
     * @throws JSONException
     */
    private void showPrivacy(JSONArray args, CallbackContext callbackContext) throws JSONException {
        // When no argument is given, the current time in milliseconds is sent as a string, for
        // example "1700000000000".
        if (args.length() > 0) {
            service.showPrivacy(args.getString(0), callbackContext);
        } else {
            long timestamp=System.currentTimeMillis();//生成时间戳
            service.showPrivacy("" + timestamp, callbackContext);
        }
    }

}
