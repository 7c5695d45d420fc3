/*
 * Holds string helpers: emptiness checks, Chinese-to-pinyin conversion through an ICU
 * Transliterator built once and cached, and turning a configured address into a route that
 * MainActivity opens.
 */
package com.gl365.android.member.util;

import android.app.Activity;
import android.icu.text.Transliterator;

import com.gl365.android.member.MainActivity;

public class TextUtil {

    private static Transliterator pinyin;

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyTrim(String text) {
        return text == null || isEmpty(text.trim());
    }

    /**
     * 汉字转拼音（小写、无声调、无空格），如"深圳市"得到"shenzhenshi"
     */
    public static synchronized String getPingYin(String text) {
        if (isEmpty(text)) {
            return "";
        }
        // The transliterator is built on the first call; synchronized keeps concurrent first calls
        // from racing and serializes use of the shared instance.
        if (pinyin == null) {
            pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return pinyin.transliterate(text).replace(" ", "");
    }

    /**
     * 后台下发的网页地址换成本地网页应用的路由：含 "index.html" 时取它起的部分，否则原样（http 地址由 MainActivity 直接打开）
     */
    public static String getAppUrl(String url) {
        int index = url == null ? -1 : url.indexOf("index.html");
        // Example: "x/index.html#/shop" gives "index.html#/shop"; when index.html is absent or
        // already at position 0 the input comes back unchanged.
        return index > 0 ? url.substring(index) : url;
    }

    /**
     * 打开后台配置的地址（网页路由或 http 页面）；空地址不打开
     */
    public static void newActivity(Activity activity, String url) {
        if (!isEmptyTrim(url)) {
            MainActivity.start(activity, getAppUrl(url.trim()));
        }
    }
}
