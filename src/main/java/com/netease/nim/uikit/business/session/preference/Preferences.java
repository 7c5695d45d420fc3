/*
 * Stores login data in a private SharedPreferences file named "yunxi": account, user ids, tokens,
 * a service id, a login flag and per-user JSON strings. The file is opened through the context
 * that MemberCache holds. Each public method is a thin wrapper over saveString, getString or the
 * boolean read and write for the login flag. Writes use commit, so a value is on disk before the
 * save method returns.
 */
package com.netease.nim.uikit.business.session.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nim.uikit.business.session.common.MemberCache;

/**
 * Preferences，用于缓存用户账号、登录状态等。
 */

public class Preferences {

    private static final String ONLINESERVICE = "onlineService";
    private static final String APPKEY_USER_TOKEN = "apptoken";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String APP_USER_ID = "appuserid";
    private static final String APP_ISLOGIN = "isLogin";
    private static final String KEY_USER_TOKEN = "token";
    private static final String JSONLIST = "jsonlist";


    public static String getAppkeyUserToken() {
        return getString(APPKEY_USER_TOKEN);
    }

    public static void setAppkeyUserToken(String AppkeyUserToken) {
        saveString(APPKEY_USER_TOKEN, AppkeyUserToken);
    }

    public static void setOnliServiceId(String OnliServiceId) {
        saveString(ONLINESERVICE, OnliServiceId);
    }

    public static String getOnlineserviceId() {
        return getString(ONLINESERVICE);
    }

    /**
     * The key is the uid followed by "jsonlist", so each uid has its own entry; for example, uid
     * "42" reads the key "42jsonlist".
     */
    public static String getJsonlist(String uid){
        return  getString(uid+JSONLIST);
    }

    public static void setjson(String uid,String json){
        saveString(uid+JSONLIST,json);
    }

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }
    public static void saveAPPUserId(String userId) {
        saveString(APP_USER_ID, userId);
    }
    public static void SetIsLogin(boolean islogin) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(APP_ISLOGIN,islogin);
        editor.commit();
    }
    /**
     * Returns false both when no context is available and when the flag was never saved.
     */
    public static boolean IsLogin() {
        if (getSharedPreferences()!=null){
            return getSharedPreferences().getBoolean(APP_ISLOGIN,false);
        }
        return false;
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }
    public static String getAppUserId() {
        return getString(APP_USER_ID);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key was never stored, but an empty string when there is no context, so
     * callers see two different results for an absent value.
     */
    private static String getString(String key) {
        if (getSharedPreferences()!=null){
            return getSharedPreferences().getString(key, null);
        }else{
            return "";
        }

    }

    /**
     * Looked up on every call instead of being cached, so it always uses whatever context
     * MemberCache holds at that moment.
     */
    static SharedPreferences getSharedPreferences() {
        if (MemberCache.getContext() != null) {
            return MemberCache.getContext().getSharedPreferences("yunxi", Context.MODE_PRIVATE);
        } else {
            return null;
        }

    }
}
