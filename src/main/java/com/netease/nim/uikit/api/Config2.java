/*
 * Resolves the backend base address: a non-empty JVM system property wins over the api_url string
 * resource, and a missing trailing slash is added, so "host:8080" becomes "host:8080/".
 */
package com.netease.nim.uikit.api;

import android.content.Context;

import com.netease.nim.uikit.R;

/**
 * 后台地址设置
 */
public class Config2 {

    /**
     * 覆盖后台地址的系统属性（运行或测试时 -Dgl.api.url=http://host:port/）
     */
    public static final String API_URL_PROPERTY = "gl.api.url";

    /**
     * 附近分类列表（FujianIc）的完整地址，启动时按后台地址填入
     */
    public static String FUJianICURL;

    /**
     * 后台接口的根地址，以 "/" 结尾：系统属性 gl.api.url，未设时为字符串资源 api_url
     */
    public static String getApiURl(Context context) {
        String url = System.getProperty(API_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            url = context.getString(R.string.api_url);
        }
        return url.endsWith("/") ? url : url + "/";
    }
}
