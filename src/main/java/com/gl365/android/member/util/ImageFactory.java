/*
 * Static Bitmap helpers. saveWebImg downloads a URL and hands the decoded bitmap to saveBitmap.
 * saveBitmap writes a PNG into DCIM, asks the media scanner to index it and shows a toast on
 * success or failure. compressImage, storeImage and getBitmap are independent JPEG and decode
 * helpers.
 */
package com.gl365.android.member.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片的下载、保存到相册与压缩
 */
public class ImageFactory {

    /**
     * 下载网页图片并存入相册；须在子线程调用；返回是否已保存
     */
    public static boolean saveWebImg(Context context, String imageUrl) {
        // Stays null if the download or decode fails; saveBitmap then reports a failed save with
        // its toast.
        Bitmap bitmap = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            InputStream in = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The millisecond timestamp gives each save its own file name.
        return saveBitmap(context, bitmap, "gl_" + System.currentTimeMillis() + ".png");
    }

    /**
     * 以 PNG 存入相册（DCIM 目录）并通知媒体库；返回是否已保存
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(dir, fileName);
        boolean saved = false;
        // mkdirs runs only when the folder is missing. A null bitmap or a folder that cannot be
        // created skips writing and leaves saved false.
        if (bitmap != null && (dir.exists() || dir.mkdirs())) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                // compress returns false if encoding fails, which also counts as not saved.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (saved) {
            // Scanning registers the new file with the media store so gallery apps list it.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            ToastUtil.showShort(context, "图片已保存到相册");
        } else {
            ToastUtil.showShort(context, "图片保存失败");
        }
        return saved;
    }

    /**
     * JPEG 压缩，质量逐步降低直到不超过 100KB
     */
    public static byte[] compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is checked in whole KB, so anything under 101 KB passes. Quality drops by 10 per
        // pass and stops at 10 even if still larger: 100, 90 and so on down to 10, at most ten
        // encodings.
        while (baos.size() / 1024 > 100 && quality > 10) {
            // Clearing the buffer leaves only the latest encoding in it.
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos.toByteArray();
    }

    public static void storeImage(Bitmap bitmap, String path) throws FileNotFoundException {
        // The stream opens first, so a bad path throws FileNotFoundException before any encoding.
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Bitmap getBitmap(String path, int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of N decodes about 1/N of each side, so 4 turns 4000x3000 into 1000x750.
        // The decoder treats values up to 1 as 1 and may round others down to a power of two.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
