package com.gl365.android.member.service;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.gl365.android.member.FragmentActivity;
import com.gl365.android.member.manager.ActivityResultManager;
import com.gl365.android.member.manager.Config;
import com.gl365.android.member.manager.JSONManager;
import com.gl365.android.member.ui.view.SelectPictureDialog;
import com.gl365.android.member.util.Base64Utils;
import com.gl365.android.member.util.ImageFactory;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.entity.LocalMedia;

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
    }

    private void onImagesPicked(final Intent intent, final CallbackContext callbackContext) {
        final Activity activity = cordova.getActivity();
        cordova.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // 系统相册多选返回的图片，用图片选择库的 Luban 压缩（PictureSelector 本身要 AndroidX，载入不了）
                List<LocalMedia> selectList = new ArrayList<>();
                try {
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

    @Override
    public void showShareView(String a0, String a1, String a2, String a3, String a4, String a5, CallbackContext callbackContext) {
    }

    @Override
    public void glShare(String a0, String a1, String a2, String a3, String a4, String a7, String a6, String a5, CallbackContext callbackContext) {
    }

    @Override
    public void glShareHaibao(String dataUri, CallbackContext callbackContext) {
    }

    @Override
    public void sendSMS(String a0, String a1, CallbackContext callbackContext) {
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
    public void headImageUpload(final CallbackContext callbackContext, String a0, String a1, String a2, String a3) {
        setUploadConfig(a0, a1, a2, a3);
        photoCallback = callbackContext;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                final SelectPictureDialog dialog = new SelectPictureDialog(cordova.getActivity(), callbackContext);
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
                pendingPermission = camera;
                FragmentActivity.setPermiSonin(camera);
                dialog.setOnSelectedListener(new SelectPictureDialog.OnSelectedListener() {
                    @Override
                    public void OnSelected(View v, int position) {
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
    public void uploadImages(String a0, String a1, String a2, String a3, String a4, final CallbackContext callbackContext) {
        setUploadConfig(a0, a1, a2, a3);
        try {
            maxSelectNum = Integer.parseInt(a4);
        } catch (NumberFormatException e) {
            maxSelectNum = 9;
        }
        multiUploadCallback = callbackContext;
        runOnUi(new Runnable() {
            @Override
            public void run() {
                withPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new FragmentActivity.PermiSonin() {
                    @Override
                    public void onpermisinon(boolean granted) {
                        if (!granted) {
                            reply(callbackContext, Config.FAIL);
                            return;
                        }
                        // 图片选择库的选择页要 AndroidX，这里用系统相册多选
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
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
                withPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new FragmentActivity.PermiSonin() {
                    @Override
                    public void onpermisinon(boolean granted) {
                        if (!granted) {
                            reply(callbackContext, Config.FAIL);
                            return;
                        }
                        cordova.getThreadPool().execute(new Runnable() {
                            @Override
                            public void run() {
                                Activity activity = cordova.getActivity();
                                if (image.startsWith("data:")) {
                                    ImageFactory.saveBitmap(activity, Base64Utils.base64ToBitmap(image), "gl_" + System.currentTimeMillis() + ".png");
                                } else {
                                    ImageFactory.saveWebImg(activity, image);
                                }
                                reply(callbackContext, Config.SUCCESS);
                            }
                        });
                    }
                });
            }
        });
    }

    private int maxSelectNum = 9;

    /**
     * 网页给的上传凭证（STS）与对象前缀
     */
    private static void setUploadConfig(String accessKeyId, String accessKeySecret, String securityToken, String uploadObject) {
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
        int count = clip != null ? clip.getItemCount() : (intent.getData() != null ? 1 : 0);
        for (int i = 0; i < count && i < maxSelectNum; i++) {
            LocalMedia media = new LocalMedia();
            media.setPath((clip != null ? clip.getItemAt(i).getUri() : intent.getData()).toString());
            media.setMimeType("image/jpeg");
            list.add(media);
        }
        return list;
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
