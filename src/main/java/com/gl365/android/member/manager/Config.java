/*
 * Holds app-wide constants: int result codes, preference keys for launch counters and the located
 * city, the local photo cache path, and settings for object upload. Two values are computed once,
 * when the class is first loaded, so they reflect device storage and the session user at that
 * moment and do not follow later changes.
 */
package com.gl365.android.member.manager;

import android.os.Environment;

import com.gl365.android.member.cache.MemberSession;

import java.io.File;

/**
 * 常量类
 */
public class Config {

    /**
     * Result codes 0 to 3 are each distinct, so a status can be told apart by a single int
     * comparison.
     */
    public static final int FAIL = 0;//失败
    public static final int SUCCESS = 1;//成功
    public static final int STATUS = 2;//网络异常或其他
    public static final int CANCEL = 3;//取消
    public static final String TRUE = "true";//成功
    public static final String FALSE = "false";//失败

    public static final String LAUNCH_APP_COUNT = "LAUNCH_APP_COUNT";//启动app累计次数
    public static final String LAUNCH_GIFT_PAGE_COUNT = "LAUNCH_GIFT_PAGE_COUNT";//启动指定页面累计次数
    public static final String LAUNCH_EXCHANGE_PAGE_COUNT = "LAUNCH_EXCHANGE_PAGE_COUNT";//启动指定页面累计次数
    public static final String LAUNCH_NEARBY_PAGE_COUNT = "LAUNCH_NEARBY_PAGE_COUNT";//启动指定页面累计次数

    //clientId
    public static final String APP_IDENTIFIER = "GivePleasureMember2";//用户端APP标识
    public static final String CLIENT_ID = "glLive.app.android";//用户端APP的CLIENT_ID

    /**
     * Built once at class load from the external storage root plus the folder name; the trailing
     * slash lets a file name be appended directly.
     */
    public final static String SAVED_IMAGE_DIR_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "glmember/";//照片的缓存目录

    public static final String APK_URL = "http://sj.qq.com/myapp/detail.htm?apkName=com.gl365.android.member";//应用宝URL

    public static final String PROPERTY_DEFAULT_CITY = "default_city";//定位城市名
    public static final String PROPERTY_DEFAULT_CITY_CODE = "default_city_code";//定位城市编码

    public static final String APP_VERSIONCODE = "versioncode";

    /**
     * Prefix of an inline PNG data URI; a base64 string appended to it forms an image source.
     */
    public static final String IMAGE_TYPE_CONNECTIONT_BASE = "data:image/png;base64,";

    /**
     * Evaluated at class load with the current session user id, so the key stays fixed to that id
     * even after a later login.
     */
    public static final String FIRST_LAUNCH_APP = "first_launch_app" + MemberSession.getSession().getMemberEntity().getUser_id();//是否第一次启动app

    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; // 微信分享/微信支付APP_ID；

    public static final String PREFERENCES_INITIALIZED_DATABASE = "database_initialized";

    // 用户的accessKeyId, accessKeySecret与SecurityToken
    public static String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    public static String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";

    /**
     * Like the key fields above, this is not final and can be reassigned at runtime, unlike the
     * bucket and endpoint.
     */
    public static String UPLOAD_OBJECT = "test/";
    public static String SECURITY_TOKEN = "YOUR_SECURITY_TOKEN";
    // 文件要上传到的具体bucket名称
    public static final String BUCKET = "prod365gl";
    // 文件要上传到的具体region对应的endpoint
    public static final String ENDPOINT = "https://oss-cn-shenzhen.aliyuncs.com";

    public static final String LICENSE = "YOUR_LICENSE";

    public static final String PUBLIC_KEY = "YOUR_RSA_KEY";


}
