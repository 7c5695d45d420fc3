/*
 * Does all its work inside onCreate with no layout of its own. It reads the input and output URIs
 * and the ratio and size extras, decodes the source, cuts and shrinks it, writes a JPEG at quality
 * 90, sets the result and finishes straight away. Any exception along the way turns the result
 * into RESULT_CANCELED instead.
 */
package com.gl365.android.member.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.kevin.crop.UCrop;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 裁剪图片：按给定比例从中间裁剪，缩到最大尺寸以内，存到输出地址后返回 com.kevin.crop.OutputUri
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            InputStream in = getContentResolver().openInputStream(input);
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            // Width over height. A missing extra defaults to 1, so with neither extra the crop is
            // square; X 16 and Y 9 give about 1.778.
            float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1) / intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
            // Widest region of that ratio that fits: the full width, unless height times ratio is
            // narrower. A 1000x800 source with ratio 2 gives min(1000, 1600) = 1000 and height
            // 500; with ratio 0.5 it gives min(1000, 400) = 400 and height 800.
            int width = Math.min(source.getWidth(), Math.round(source.getHeight() * ratio));
            int height = Math.round(width / ratio);
            // Offsets centre the region, and integer division drops a half pixel: a 1000x800
            // source cut to 1000x500 starts at (0, 150).
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            // Capped at 1, so the image is never enlarged. A missing max size defaults to the
            // crop's own size, giving 1 on that axis. A 1000x500 crop with max 400x400 gives
            // min(0.4, 0.8) = 0.4, so 400x200.
            float scale = Math.min(1f, Math.min((float) intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, width) / width,
                    (float) intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, height) / height));
            if (scale < 1f) {
                // Math.max keeps each side at least one pixel when a tiny scale rounds to zero.
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            OutputStream out = getContentResolver().openOutputStream(output);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // The caller reads the written image back through this same output URI.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Log.e("CropActivity", "无法剪切选择图片", e);
            setResult(RESULT_CANCELED);
        }
        // Reached after success and after a caught failure alike, so the activity does not stay on
        // screen.
        finish();
    }
}
