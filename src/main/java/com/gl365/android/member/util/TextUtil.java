package com.gl365.android.member.util;

import android.icu.text.Transliterator;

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
        if (pinyin == null) {
            pinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return pinyin.transliterate(text).replace(" ", "");
    }
}
