/*
 * Turns results returned by other activities into JSON replies on Cordova callbacks: city picker,
 * scanner, camera, gallery, cropper, card recognizers and payment. It also uploads cropped or
 * selected images. takePhoto and pickPhoto start activities with the plugin as result target, and
 * cropImage takes the returned intent and starts the crop screen. handleCropResult reads the crop
 * output, compresses it, uploads it on a new thread and answers with the URL. mTempPhotoPath is
 * shared by takePhoto, cropImage and deleteTempPhotoFile, and mDestinationUri by the crop launch
 * and its output.
 */
package com.gl365.android.member.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.gl365.android.member.entity.AreaEntry;
import com.gl365.android.member.service.ActionServiceImpl;
import com.gl365.android.member.ui.CropActivity;
import com.gl365.android.member.util.ImageFactory;
import com.kevin.crop.UCrop;
import com.luck.picture.lib.entity.LocalMedia;

import dalravex.bankcard.EXBankCardInfo;
import dalravex.exocrengine.EXIDCardResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityResultManager {

    private CordovaInterface cordova;
    private CordovaPlugin plugin;

    /**
     * Camera output file on external storage. cropImage falls back to it when no intent is given,
     * and handleCropResult deletes it afterwards.
     */
    private String mTempPhotoPath;
    /**
     * Fixed crop output file in the app cache directory; each crop overwrites the previous one.
     */
    private Uri mDestinationUri;

    public ActivityResultManager(CordovaInterface cordova, CordovaPlugin plugin) {
        this.cordova = cordova;
        this.plugin = plugin;
        mDestinationUri = Uri.fromFile(new File(cordova.getActivity().getCacheDir(), "cropImage.jpeg"));
        mTempPhotoPath = Environment.getExternalStorageDirectory() + File.separator + "photo.jpeg";

    }

    /**
     * Sends nothing when the intent has no "areaEntry" extra. Latitude and longitude are passed
     * through as the strings read from the intent.
     */
    public void cityResult(Intent intent, CallbackContext callbackContext) {
        AreaEntry cityInfo = (AreaEntry) intent.getSerializableExtra("areaEntry");
        String latitude =intent.getStringExtra("latitude");
        String longitude = intent.getStringExtra("longitude");
        if (null != cityInfo) {
            try {
                JSONObject json = JSONManager.create(Config.SUCCESS).
                        put("cityId", cityInfo.getAreaId()).
                        put("cityName", cityInfo.getAreaName()).
                        put("latitude",latitude).
                        put("longitude",longitude).getJson();
                callbackContext.success(json);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }
        }
    }

    /**
     * Only type 2 carries a URL, read from "data". Other types, including the default 0 when
     * "type" is absent, send an empty url. A null intent gets no answer.
     */
    public void scanResult(Intent intent, CallbackContext callbackContext) {
        if (null != intent) {
            int type = intent.getIntExtra("type", 0);
            String url = "";
            if (type == 2) {
                url = intent.getStringExtra("data");
            }
            try {
                JSONObject json = JSONManager.create(Config.SUCCESS).
                        put("type", type).
                        put("url", url).getJson();
                callbackContext.success(json);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }
        }
    }

    /**
     * Without mounted external storage no camera starts and only a toast is shown; no callback is
     * answered here.
     */
    public void takePhoto(int REQUEST_CAPTURE) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this.cordova.getActivity(), "com.gl365.android.member.provider", new File(mTempPhotoPath));
            } else {
                uri = Uri.fromFile(new File(mTempPhotoPath));
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            this.cordova.startActivityForResult(plugin, intent, REQUEST_CAPTURE);
        } else {
            this.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(cordova.getActivity(), "没有SD卡", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * cropImage reads the result intent's data URI.
     */
    public void pickPhoto(final int REQUEST_PICTURE) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        cordova.startActivityForResult(plugin, intent, REQUEST_PICTURE);
    }


    /**
     * A null intent means the image came from takePhoto, whose output went to mTempPhotoPath;
     * otherwise the gallery URI from data.getData() is cropped. The crop is square 1:1, with a
     * maximum of 201×201 when Config.UPLOAD_OBJECT contains "user/" and 401×401 otherwise.
     */
    public void cropImage(Intent data) {

        File temp = new File(mTempPhotoPath);
        if (Config.UPLOAD_OBJECT.contains("user/")) {
            startCropActivity((data == null) ? Uri.fromFile(temp) : data.getData(), 1, 1, 201, 201);
        } else {
            startCropActivity((data == null) ? Uri.fromFile(temp) : data.getData(), 1, 1, 401, 401);
        }
    }

    private void startCropActivity(Uri dataFile, int x, int y, int width, int height) {
        // UCrop writes its result to mDestinationUri, and UCrop.getOutput in handleCropResult
        // reads it back.
        UCrop uCrop = UCrop.of(dataFile, mDestinationUri).withAspectRatio(x, y).withMaxResultSize(width, height).withTargetActivity(CropActivity.class);
        Log.e("eeeeeeeparcelableExtra", "parcelableExtra" + dataFile.toString());
        // REQUEST_CROP is the code the plugin checks to route the result to handleCropResult.
        cordova.startActivityForResult(plugin, uCrop.getIntent(cordova.getActivity()), ActionServiceImpl.REQUEST_CROP);
    }

    /**
     * Loads the cropped bitmap and compresses it with ImageFactory. It then uploads on a new
     * thread, where putObjectFromLocalFile returns the URL, and the callback is answered from that
     * thread. deleteTempPhotoFile runs in finally as soon as the thread starts; the upload uses
     * the bytes already read, not that file. With no output URI only a toast is shown and the
     * callback gets no answer.
     */
    public void handleCropResult(Intent intent, final CallbackContext callbackContext) {

        Parcelable parcelableExtra = intent.getParcelableExtra("com.kevin.crop.OutputUri");
        Log.e("eeeeeeeparcelableExtra", "parcelableExtra" + parcelableExtra);
        final Uri resultUri = UCrop.getOutput(intent);
        if (null != resultUri) {
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.cordova.getActivity().getContentResolver(), resultUri);
                final byte[] bytes = ImageFactory.compressImage(bitmap);


                // The object name is the upload prefix, then "profile_", then
                // System.currentTimeMillis(), then ".jpg".
                final String imgName = Config.UPLOAD_OBJECT + "profile_" + System.currentTimeMillis() + ".jpg";

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PutObjectManger put = new PutObjectManger("prod365gl", imgName, bytes);
                        String url = put.putObjectFromLocalFile();
                        Log.i(getClass().getClass().getName(), "wust-->url:" + url);
                        upLoadImageResult(url, callbackContext);
                    }
                }).start();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                callbackContext.error("上传失败");
            } catch (IOException e) {
                e.printStackTrace();
                callbackContext.error("上传失败");
            } finally {
                deleteTempPhotoFile();
            }
        } else {
            this.cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(cordova.getActivity(), "无法剪切选择图片", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Uploads each selected image's compressed file in order on one background thread, collecting
     * the URLs into a JSON array. The first failure of any kind answers with an error and stops,
     * so URLs already uploaded are not reported. An empty selection reaches upLoadImageResult with
     * an empty array and is answered as an error.
     */
    public void handleCropResult(final Context context, final List<LocalMedia> selectList, final CallbackContext callbackContext) {

        /**
         * 耗时操作 放到子线程处理
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonElements = new JSONArray();
                PutObjectManger put = new PutObjectManger();

                for (int i = 0; i < selectList.size(); i++) {
                    final String imgName = Config.UPLOAD_OBJECT + "profile_" + System.currentTimeMillis() + ".jpg";
                    try {
                        String compressPath = selectList.get(i).getCompressPath();

                        Uri uri;

                        // Uses the same FileProvider rule as takePhoto, applied to the compressed
                        // path from the picker.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            uri = FileProvider.getUriForFile(context, "com.gl365.android.member.provider", new File(compressPath));
                        } else {
                            uri = Uri.fromFile(new File(compressPath));
                        }

                        // The URI is built with the passed context, but the bitmap is read through
                        // the Cordova activity's content resolver.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(cordova.getActivity().getContentResolver(), uri);
                        byte[] bytes = ImageFactory.compressImage(bitmap);
                        String url = put.putObjectFromLocalFile("prod365gl", imgName, bytes);
                        Log.i(getClass().getClass().getName(), "wust-->url:" + url);
                        jsonElements.put(url);

                    } catch (Exception e) {
                        callbackContext.error("上传失败");
                        return;
                    }
                }

                upLoadImageResult(jsonElements, callbackContext);
            }
        }).start();
    }

    /**
     * Deletes only a regular file; a missing path or a directory is left alone.
     */
    private void deleteTempPhotoFile() {
        File tempFile = new File(mTempPhotoPath);
        if (tempFile.exists() && tempFile.isFile()) {
            tempFile.delete();
        }
    }


    /**
     * A null URL from the upload is reported as an error. On success, imgId is the current time in
     * milliseconds, not an id from the upload. If building the JSON throws, the callback gets no
     * answer.
     */
    private void upLoadImageResult(String url, CallbackContext callbackContext) {
        try {
            if (null != url) {
                JSONManager manager = JSONManager.create(Config.SUCCESS).put("imageUrl", url).put("imgId", System.currentTimeMillis());
                callbackContext.success(manager.getJson());
            } else {
                callbackContext.error("上传失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success needs at least one URL. The array is sent under the same "imageUrl" key that the
     * single upload uses for a string.
     */
    private void upLoadImageResult(JSONArray imageUrls, CallbackContext callbackContext) {
        try {
            if (imageUrls.length() > 0) {
                JSONManager manager = JSONManager.create(Config.SUCCESS).put("imageUrl", imageUrls);
                callbackContext.success(manager.getJson());
                Log.e("上传结果：", manager.getJson().toString());
            } else {
                callbackContext.error("上传失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Type 1 replies with the status JSON from createJOB instead of card fields. Any other type,
     * including a missing extra (0), reads an EXIDCardResult from "data" and sends name, code,
     * gender, address, birth and nation.
     */
    public void handleIDCardResult(Intent intent, CallbackContext callbackContext) {
        if (null != intent) {

            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                try {
                    JSONObject json = JSONManager.createJOB(Config.STATUS);
                    callbackContext.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            } else {
                EXIDCardResult result = intent.getParcelableExtra("data");
                try {
                    JSONManager manager = JSONManager.create(Config.SUCCESS).
                            put("name", result.name).
                            put("code", result.cardnum).
                            put("gender", result.sex).
                            put("address", result.address).
                            put("birth", result.birth).
                            put("nation", result.nation);
                    callbackContext.success(manager.getJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            }
        }
    }

    /**
     * Passes the "data" string extra through unchanged as url; a null intent gets no answer.
     */
    public void handleWeChatPayResult(Intent intent, CallbackContext callbackContext) {
        if (null != intent) {
            String data = intent.getStringExtra("data");
            try {
                JSONObject json = JSONManager.create(Config.SUCCESS).
                        put("url", data).getJson();
                callbackContext.success(json);
            } catch (JSONException e) {
                e.printStackTrace();
                callbackContext.error(e.getMessage());
            }
        }
    }

    /**
     * Uses the same type rule as handleIDCardResult. Otherwise only strNumbers from the recognized
     * card is sent, as code.
     */
    public void handleBankCardResult(Intent intent, CallbackContext callbackContext) {
        if (null != intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                try {
                    JSONObject json = JSONManager.createJOB(Config.STATUS);
                    callbackContext.success(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            } else {
                EXBankCardInfo result = intent.getParcelableExtra("data");
                try {
                    JSONManager manager = JSONManager.create(Config.SUCCESS).put("code", result.strNumbers);
                    callbackContext.success(manager.getJson());
                } catch (JSONException e) {
                    e.printStackTrace();
                    callbackContext.error(e.getMessage());
                }
            }
        }
    }
}
