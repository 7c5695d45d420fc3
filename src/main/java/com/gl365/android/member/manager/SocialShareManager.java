/*
 * Shares links, images and text from a Cordova page to WeChat, QQ, SMS and the clipboard. The
 * WeChat and QQ SDK handles are static and created on first use from the application context. Each
 * method that takes a CallbackContext answers through success() with a Config.SUCCESS or
 * Config.FAIL JSON object, and wherever the code casts the context to Activity, callers must pass
 * an Activity. For SMS, sendSMS stores the callback and message text in static fields. The
 * sent-box observer and checkSMS read those fields later, matching the stored text against the
 * first row of the sent box.
 */
package com.gl365.android.member.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.util.ImageFactory;
import com.gl365.android.member.util.ToastHelper;
import com.gl365.android.member.util.ToastUtil;
import com.netease.nim.uikit.business.entity.ShareEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class SocialShareManager {

    // 微信appid
    public static final String WECHAT_SHARE_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created by initWXApi the first time a WeChat method runs, then reused.
     */
    private static IWXAPI wxApi;

    // 新浪微博appid
    private static final String SINA_SHARE_ID = "YOUR_SINA_APP_ID";
    public static boolean isWBShare = false;

    // qq空间和qq分享appid
    private static final String QQ_SHARE_ID = "YOUR_QQ_APP_ID";
    /**
     * Created on the first QQ share from the application context, then reused.
     */
    private static Tencent mTencent;

    private static void initWXApi(Context context){
        // The application context is used because the handle is static and outlives the calling
        // activity. registerApp ties the handle to the app id before any request is sent.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WECHAT_SHARE_ID, false);
        wxApi.registerApp(WECHAT_SHARE_ID);
    }

    // 分享图片到QQ空间
    public static void qqZoneShareImg(final Context context, final boolean flag, final File file) {
        if (null == mTencent) {
            mTencent = Tencent.createInstance(QQ_SHARE_ID, context.getApplicationContext());
        }
        // The Bundle is filled on a new thread, and shareToQQ is posted to the main thread through
        // the SDK's main handler. cflag is added only when flag is true.
        new Thread() {
            public void run() {
                Bundle params = new Bundle();
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", file.getPath());
                if (flag) {
                    params.putInt("cflag", 1);
                }
                ThreadManager.getMainHandler().post(new Runnable() {
                    public void run() {
                        mTencent.shareToQQ((Activity) context, params, new IUiListener() {
                            public void onComplete(Object result) {
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError(UiError uiError) {
                            }
                        });
                    }
                });
            }
        }.start();
    }

    // 分享图片到微信,flag为0时是微信好友,为1时是微信朋友圈
    public static void weChatShareImg(final Context context, File file, int flag) {
        if (null == wxApi) {
            initWXApi(context);
        }
        // If WeChat is missing, only a toast is shown. It is posted through runOnUiThread, so this
        // method may be called off the main thread.
        boolean isWXAppInstalled = wxApi.isWXAppInstalled();

        if (isWXAppInstalled) {
            // 初始化一个WXImage对象,
            WXImageObject imgObj = new WXImageObject();

            // 设置发送的参数信息
            imgObj.imagePath = file.getPath();

            // 用WXImage对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(imgObj);

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds serves as the request's transaction tag.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // flag 0 picks the chat session scene, and any other value picks the timeline;
            // weChatShare makes the same choice.
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信客户端
            wxApi.sendReq(req);

        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showShort(context, "微信客户端未安装！");
                }
            });
        }
    }

    //分享到微信
    public static void weChatShare(final Context context, int flag, ShareEntity shareEntity, CallbackContext callbackContext ) {
        if (null == wxApi) {
            initWXApi(context);
        }
        boolean isWXAppInstalled = wxApi.isWXAppInstalled();

        if (isWXAppInstalled) {
            WXWebpageObject webPage = new WXWebpageObject();//data
            webPage.webpageUrl = shareEntity.url;
            WXMediaMessage msg = new WXMediaMessage(webPage);//msg
            msg.title = shareEntity.title;
            msg.description = shareEntity.description;//des
            // The thumbnail passes through compressImage first; a null bitmap stays null.
            msg.setThumbImage(compressImage(context, shareEntity.bitmap));//缩略图

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;

            // 调用api接口发送数据到微信客户端
            wxApi.sendReq(req);

            // Success is reported as soon as the request is handed to WeChat, not when WeChat
            // finishes the share.
            JSONManager jsonManager = null;
            try {
                jsonManager = JSONManager.create(Config.SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONObject json = jsonManager.getJson();
            callbackContext.success(json);

        } else {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtil.showShort(context, "微信客户端未安装！");
                }
            });
            // A missing WeChat client is reported through success() with a FAIL payload, not
            // through error().
            try {
                callbackContext.success(JSONManager.createJOB(Config.FAIL));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //分享到qq空间或qq好友
    public static void qqZoneShare(final Context context, final boolean flag, final ShareEntity shareEntity, final CallbackContext callbackContext) {
        if (null == mTencent) {
            mTencent = Tencent.createInstance(QQ_SHARE_ID, context.getApplicationContext());
        }
        new Thread() {
            public void run() {
                Bundle params = new Bundle();
                // The params carry the entity's title, description, url and bitmapUrl. cflag is
                // set only when flag is true.
                params.putInt("req_type", 1);
                params.putString("title", shareEntity.title);//标题
                params.putString("summary", shareEntity.description);//des
                params.putString("targetUrl", shareEntity.url);//链接
                params.putString("imageUrl", shareEntity.bitmapUrl);
                if (flag) {
                    params.putInt("cflag", 1);
                }
                ThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        String url = shareEntity.url;
                        // The url is checked on the main thread; on a bad url a toast is shown and
                        // the callback is answered with a failure.
                        if (TextUtils.isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"))) {
                            ToastUtil.showShort(context, "传入参数有误,不能分享!");
                            try {
                                callbackContext.success(JSONManager.createJOB(Config.FAIL));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        // No listener is passed, so the QQ outcome is not observed, and success is
                        // sent right away.
                        mTencent.shareToQQ((Activity) context, params, null);

                        JSONManager jsonManager = null;
                        try {
                            jsonManager = JSONManager.create(Config.SUCCESS);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject json = jsonManager.getJson();
                        callbackContext.success(json);
                    }
                });
            }
        }.start();
    }

    public static void sinaShare(final Context context, final ShareEntity shareEntity) {
    }

    /**
     * The callback and message text are kept in static fields, which the sent-box observer and
     * checkSMS read later.
     */
    public static void sendSMS(final Context context, ShareEntity shareEntity, CallbackContext callbackContext) {
        SocialShareManager.callbackContext = callbackContext;
        Uri smsToUri = Uri.parse("smsto:");//设置要发短信的号码,如果不设置,就需要自己选择
        Intent mIntent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        String content = shareEntity.shareMsg;
        smsMsg = shareEntity.shareMsg;
        //设置短信内容
        mIntent.putExtra("sms_body", content);
        //调用发送短信的系统默认短信界面
        context.startActivity(mIntent);

        //分享成功回调代码
        try {
            // Success is sent right after the composer opens, before the user has sent anything.
            JSONObject json = JSONManager.create(Config.SUCCESS).getJson();
            callbackContext.success(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void copyLink(final Context context, ShareEntity shareEntity, CallbackContext callbackContext) {
        // The toast and success callback come before the copy; the clipboard then receives
        // shareEntity.url under the label Label.
        ToastHelper.myToast((Activity) context, "复制链接成功");
        JSONManager jsonManager = null;
        try {
            jsonManager = JSONManager.create(Config.SUCCESS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject json = jsonManager.getJson();
        callbackContext.success(json);
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 复制
        ClipData      mClipData = ClipData.newPlainText("Label", shareEntity.url);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
    }

    /**
     * Returns null for a null image. Otherwise, while the size estimate rowBytes × height exceeds
     * 100 KB, it writes the bitmap to a timestamped JPG in the cache directory and reloads it
     * through ImageFactory.getBitmap with sample size 2. For example, rowBytes 4000 and height
     * 1000 give 4,000,000 bytes, about 3906 KB, so at least one pass runs. A FileNotFoundException
     * ends the loop with the current bitmap, and the temp file is deleted before returning.
     */
    private static Bitmap compressImage(Context context, Bitmap image) {
        File tempFile = null;
        if (image != null) {
            int sampleSize = 1; // bitmap采样率
            String imagePath = context.getCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
            tempFile = new File(imagePath);
            while ((image.getRowBytes() * image.getHeight()) / 1024.0F > 100.0F) { // 单位Kb
                try {
                    ImageFactory.storeImage(image, imagePath);
                    sampleSize = 2;
                    image = ImageFactory.getBitmap(imagePath, sampleSize);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
        if (tempFile != null && tempFile.exists()) {
            tempFile.delete();
        }
        return image;
    }

    /**
     * Fills a ShareEntity field by field. appUrl becomes url and des becomes description, while
     * picUrl becomes bitmapUrl and is also the only entry in pics.
     */
    public static ShareEntity initShareEntity(String title, String des, String picUrl, String appUrl, String type, String meg, int activityType,int giftNum, String shareMsg) {
        ShareEntity entity = new ShareEntity();
        entity.title = title;
        entity.url = appUrl;
        entity.description = des;
        entity.shareMsg = shareMsg;
        entity.bitmapUrl = picUrl;
        entity.type = type;
        entity.meg = meg;
        entity.pics = new ArrayList<>();
        entity.pics.add(entity.bitmapUrl);
        entity.activityType = activityType;//活动具体类型
        entity.giftNum = giftNum;//活动礼品代号

        return entity;
    }

    /**
     * State shared between sendSMS and the SMS observer: the text to look for in the sent box, the
     * observer (built once), and the callback to answer.
     */
    private static String smsMsg = "";
    private static ContentObserver mContentObserver;
    private static CallbackContext callbackContext;

    private static void registerContentObserver(final Context context) {
        Uri SMS_INBOX = Uri.parse("content://sms/");
        if (mContentObserver == null) {
            mContentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange, uri);

                    Log.i("TAG", "sms change");

                    // On a match the stored text is cleared and the observer unregistered, so it
                    // acts only once. MainActivity is then brought to the front with
                    // FLAG_ACTIVITY_NEW_TASK, which a start from the application context requires,
                    // and the stored callback gets success.
                    boolean flag = checkSMS(context);
                    if (flag) {
                        smsMsg = "";
                        context.getContentResolver().unregisterContentObserver(mContentObserver);//注销observer
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.setClass(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.getApplicationContext().startActivity(intent);
                        // Looper.prepare gives this thread a looper before the callback is sent,
                        // and Looper.loop then runs it on this same thread.
                        Looper.prepare();
                        //分享成功回调代码
                        try {
                            JSONObject json = JSONManager.create(Config.SUCCESS).getJson();
                            callbackContext.success(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Looper.loop();
                    }
                }

            };
        }
        context.getContentResolver().registerContentObserver(SMS_INBOX, true, mContentObserver);

    }

    /**
     * Reads the body of the first row the sent-box query returns and compares it with smsMsg. With
     * a null or empty cursor the body stays empty, so the result is true only when smsMsg is empty
     * too.
     */
    private static boolean checkSMS(Context context) {
        Uri uriSMSURI = Uri.parse("content://sms/sent");
        Cursor cur = context.getContentResolver().query(uriSMSURI, new String[]{"body", "date", "address"}, null, null, null);
        String sms = "";
        if (cur != null) {
            cur.moveToFirst();
            if (cur.moveToFirst()) {
                sms = cur.getString(cur.getColumnIndex("body"));
                cur.close();
            }
        }
        Log.i("TAG", "body========" + sms);
        return smsMsg.equals(sms);
    }

}
