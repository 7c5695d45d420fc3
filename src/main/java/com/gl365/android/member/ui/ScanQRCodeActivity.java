/*
 * Has no layout of its own. onCreate launches the system camera; onActivityResult decodes the
 * returned thumbnail with ZXing, sets a result describing the text and finishes. A cancelled
 * capture or missing intent data finishes with no result set, which the caller receives as
 * RESULT_CANCELED.
 */
package com.gl365.android.member.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.gl365.android.member.base.BaseActivity;
import com.gl365.android.member.util.ToastUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码扫描页面：用相机拍一张照片，识别其中的二维码。
 * 结果："type" 2 为链接（"data" 为链接），1 为文字；照片里没有二维码时结果码为 RESULT_NO_CODE
 */
public class ScanQRCodeActivity extends BaseActivity {

    /**
     * RESULT_FIRST_USER is the first code open for app use, so it cannot clash with RESULT_OK or
     * RESULT_CANCELED.
     */
    public static final int RESULT_NO_CODE = RESULT_FIRST_USER;
    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after recreation the camera request is already pending and its
        // result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes return here and leave the activity open.
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            // 不给输出文件时相机把照片放在 "data" 里
            String text = decode((Bitmap) data.getParcelableExtra("data"));
            if (text == null) {
                ToastUtil.showShort(this, "未识别到二维码");
                setResult(RESULT_NO_CODE);
            } else {
                Intent intent = new Intent();
                // Only text with an http or https scheme counts as a link; a bare domain without a
                // scheme comes back as type 1.
                intent.putExtra("type", text.startsWith("http://") || text.startsWith("https://") ? 2 : 1);
                intent.putExtra("data", text);
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Copies ARGB pixels row by row (stride equals width) into the array RGBLuminanceSource
        // expects; the array holds width times height ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes the reader search more thoroughly at the cost of speed. CHARACTER_SET
        // makes byte-mode content decode as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
