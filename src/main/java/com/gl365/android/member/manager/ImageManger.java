/*
 * Starts gallery and camera activities that return images to the calling Activity through
 * startActivityForResult, using request code 10 for the gallery and 11 for the camera. The camera
 * paths first check that external storage is mounted, and otherwise show a toast on the UI thread.
 */
package com.gl365.android.member.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageManger {
    /**
     * The codes are private, so the calling activity's onActivityResult has to compare against
     * these numbers itself.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 10;// 图册
    private static final int REQUEST_CODE_CAPTURE_CAMERA = 11;// 拍照
    private static final int REQUEST_CODE_CUTTING = 12;// 裁剪照片

    public static void getImageFromAlbum(Activity context) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Asks for any image type from the shared external image store; the picked item's URI
        // comes back in the result intent.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }


    public static void getImageFromCameraZoom(final Activity context) {
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            // No output location is given, so the camera returns only a small bitmap in the
            // result's "data" extra.
            Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            context.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    public static void getImageFromCamera(final Activity context) {

        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {

            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri photoUri = null;

            String out_file_path = Config.SAVED_IMAGE_DIR_PATH + "image/";
            File dir = new File(out_file_path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Names the file from the current time to the second, as yyyyMMddHHmmss plus ".jpg",
            // so captures made within the same second share one name.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = new Date();
            String name = formatter.format(date);
            // The file sits in the "image/" subfolder created above.
            String capturePath = Config.SAVED_IMAGE_DIR_PATH + "image/" + name + ".jpg";
            File capturefile = new File(capturePath);
            photoUri = Uri.fromFile(capturefile);

            // With EXTRA_OUTPUT set, the camera writes the full image to that file instead of
            // returning it in the result data.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            context.startActivityForResult(getImageByCamera, REQUEST_CODE_CAPTURE_CAMERA);
        } else {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
                }
            });

        }
    }

    public static void setPicToSave(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

        }
    }

}
