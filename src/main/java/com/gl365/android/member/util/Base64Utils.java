/*
 * Both public methods go through decode, which strips an optional data-URI header and decodes with
 * Android's Base64. base64ToBitmap returns null for null input, invalid Base64 or undecodable
 * bytes; decodeToFile lets errors propagate.
 */
package com.gl365.android.member.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base64 图片数据（可带 "data:image/png;base64," 前缀）的解码
 */
public class Base64Utils {

    private static byte[] decode(String base64) {
        // The marker is found anywhere in the string, so "data:image/jpeg;base64,AAAA" is cut to
        // "AAAA". Input without it is decoded whole.
        int start = base64.indexOf("base64,");
        if (start >= 0) {
            base64 = base64.substring(start + "base64,".length());
        }
        return Base64.decode(base64, Base64.DEFAULT);
    }

    public static Bitmap base64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = decode(base64);
        } catch (IllegalArgumentException e) {
            return null; // 不是 Base64 数据：没有图片
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static void decodeToFile(String path, String base64) throws IOException {
        // The file is created or truncated before decoding. close runs in finally, so the handle
        // is released even if decode or write throws.
        FileOutputStream out = new FileOutputStream(path);
        try {
            out.write(decode(base64));
        } finally {
            out.close();
        }
    }
}
