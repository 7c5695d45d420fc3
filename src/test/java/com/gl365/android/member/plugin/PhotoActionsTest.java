/*
 * Runs headImageUpload, uploadImages and saveImageToPhotosAlbum end to end. The picture dialog is
 * clicked, each activity the plugin starts for a result is matched by its request code, and its
 * result is fed back through the shadow activity. The codes are 115 (gallery), 114 (camera), 69
 * (crop), 188 (multiple pick) and 887 (permissions). Uploads go as HTTP requests to a
 * MockWebServer whose address is set in PutObjectManger.ENDPOINT_PROPERTY, and the uploaded bytes
 * are decoded to check their size. Native graphics mode makes Bitmap encoding and decoding real,
 * and the DecodedMedia shadow makes MediaStore read the actual image.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.webkit.WebView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.manager.PutObjectManger;
import com.gl365.android.member.ui.CropActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Head image, several images upload and save to the album, as the page asks for them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoActionsTest.DecodedMedia.class)
public class PhotoActionsTest extends PluginTestBase {

    /**
     * Needed by the multiple pick and the album saves.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One server per test instance, started in startOss and shut down in stopOss.
     */
    private final MockWebServer oss = new MockWebServer();
    private String endpoint;

    @Before
    public void startOss() throws Exception {
        // FileProvider keeps its roots for the process; each test here has new storage folders
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The port is only known once the server has started.
        oss.start();
        endpoint = "http://127.0.0.1:" + oss.getPort();
        // Every upload in these tests goes to this server.
        System.setProperty(PutObjectManger.ENDPOINT_PROPERTY, endpoint);
    }

    @After
    public void stopOss() throws Exception {
        // Cleared so later tests do not reach the shut-down server.
        System.clearProperty(PutObjectManger.ENDPOINT_PROPERTY);
        oss.shutdown();
    }

    @Test
    public void galleryPickIsCroppedAndUploaded() throws Exception {
        // One queued reply, with an ETag header, for the single upload.
        oss.enqueue(new MockResponse().setHeader("ETag", "\"1\""));
        MainActivity page = openPage();
        WebView web = web(page);
        // The last argument, "user/", shows up in the object path after /prod365gl/.
        String id = exec(web, "headImageUpload", "key", "secret", "token", "user/");
        choose(R.id.pickPhotoBtn);
        Intent pick = started(page, 115);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a 600x400 PNG from external storage as a file URI, as the gallery would.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png", 600, 400))));
        crop(page);

        JSONObject json = answer(web, id).json();
        // The answer is read first; the request it made is then taken, waiting at most 10 seconds.
        RecordedRequest put = oss.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(1, json.getInt("code"));
        // imageUrl is the endpoint followed by the object path.
        assertEquals(endpoint + put.getPath(), json.getJSONObject("data").getString("imageUrl"));
        assertTrue(put.getPath().startsWith("/prod365gl/user/profile_"));
        Bitmap stored = decode(put.getBody());
        // A 600x400 pick is uploaded as a 201x201 square.
        assertEquals(201, stored.getWidth());
        assertEquals(201, stored.getHeight());
    }

    @Test
    public void cameraPhotoAfterThePermissionIsCroppedAndUploaded() throws Exception {
        oss.enqueue(new MockResponse().setHeader("ETag", "\"1\""));
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "headImageUpload", "key", "secret", "token", "test/");
        // Marks external storage as mounted before the camera is chosen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(R.id.takePhotoBtn);
        // the dialog asks for the camera with 887; the host hands the grant to the plugin
        started(page, 887);
        // The grants go to the shadow application so later permission checks pass, and the result
        // is then delivered to the page, which passes it to the plugin.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.onRequestPermissionsResult(887, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The capture intent, request code 114, carries EXTRA_OUTPUT; a 900x500 JPEG is written
        // there, as a camera would.
        Intent capture = started(page, 114);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = page.getContentResolver().openOutputStream(output)) {
            image(900, 500).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null, so the photo can only come from the output URI.
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, null);
        crop(page);

        JSONObject json = answer(web, id).json();
        RecordedRequest put = oss.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(endpoint + put.getPath(), json.getJSONObject("data").getString("imageUrl"));
        assertTrue(put.getPath().startsWith("/prod365gl/test/profile_"));
        // The 900x500 photo is uploaded 401 wide.
        assertEquals(401, decode(put.getBody()).getWidth());
    }

    @Test
    public void cancelAnswersCode2() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "headImageUpload", "key", "secret", "token", "user/");
        // Cancel answers code 2 and closes the dialog.
        choose(R.id.cancelBtn);
        assertEquals(2, answer(web, id).json().getInt("code"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedUploadAnswersTheError() throws Exception {
        // A 403 with an error body makes the answer fail with the JSON-quoted message "上传失败".
        oss.enqueue(new MockResponse().setResponseCode(403).setBody("<Error><Code>AccessDenied</Code></Error>"));
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "headImageUpload", "key", "secret", "token", "user/");
        choose(R.id.pickPhotoBtn);
        shadowOf(page).receiveResult(started(page, 115), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png", 600, 400))));
        crop(page);

        Answer answer = answer(web, id);
        assertFalse(answer.ok);
        assertEquals("\"上传失败\"", answer.message);
    }

    @Test
    public void anUnreadableCropAnswersTheError() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "headImageUpload", "key", "secret", "token", "user/");
        choose(R.id.pickPhotoBtn);
        shadowOf(page).receiveResult(started(page, 115), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("pick.png", 600, 400))));
        // the crop page answers with its output, which cannot be read (nothing was written there)
        Intent cropping = started(page, 69);
        // The result intent copies the crop request's extras, so it points at the output path
        // where nothing was written.
        shadowOf(page).receiveResult(cropping, Activity.RESULT_OK, new Intent().putExtras(cropping));
        assertFalse(answer(web, id).ok);
    }

    @Test
    public void twoPickedImagesGiveTwoUrls() throws Exception {
        // One reply for each of the two images.
        oss.enqueue(new MockResponse().setHeader("ETag", "\"1\""));
        oss.enqueue(new MockResponse().setHeader("ETag", "\"2\""));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity page = openPage();
        WebView web = web(page);
        String id = exec(web, "uploadImages", "key", "secret", "token", "user/", "9");
        // With storage already granted, idling lets the action go on to start the pick.
        shadowOf(Looper.getMainLooper()).idle();
        // The multiple pick uses request code 188 and sets EXTRA_ALLOW_MULTIPLE.
        Intent pick = started(page, 188);
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Both images are sent as content URIs from FileProvider in one ClipData, as a
        // multi-select result is.
        ClipData clip = ClipData.newRawUri("", provided(page, picture("a.png", 640, 480)));
        clip.addItem(new ClipData.Item(provided(page, picture("b.png", 480, 640))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);

        JSONArray urls = answer(web, id).json().getJSONObject("data").getJSONArray("imageUrl");
        assertEquals(2, urls.length());
        // The URLs are answered in the order the uploads arrived.
        assertEquals(endpoint + oss.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath(), urls.getString(0));
        assertEquals(endpoint + oss.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS).getPath(), urls.getString(1));
    }

    @Test
    public void aDataUriAndAUrlImageAreSavedToTheAlbum() throws Exception {
        // The same 50x50 PNG is used as the data URI and as the server's reply body.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image(50, 50).compress(Bitmap.CompressFormat.PNG, 100, png);
        oss.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Saves land in the public DCIM folder, so counting its files counts the saves.
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        WebView web = web(openPage());

        String dataUri = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        assertEquals(1, answer(web, exec(web, "saveImageToPhotosAlbum", dataUri)).json().getInt("code"));
        assertEquals(1, album.list().length);
        // Waits 2 ms between the two saves; the checks below expect two distinct gl_<digits>.png
        // files.
        Thread.sleep(2);
        // A plain URL is downloaded from the server, and saved only if the download succeeds.
        assertEquals(1, answer(web, exec(web, "saveImageToPhotosAlbum", oss.url("/a.png").toString())).json().getInt("code"));
        String[] saved = album.list();
        assertEquals(2, saved.length);
        for (String name : saved) {
            assertTrue(name.matches("gl_\\d+\\.png"));
            assertEquals(50, BitmapFactory.decodeFile(new File(album, name).getPath()).getWidth());
        }
        // Nothing saved (a missing picture, a data URI that is not base64) answers 0.
        oss.enqueue(new MockResponse().setResponseCode(404));
        // A 404 download answers 0.
        assertEquals(0, answer(web, exec(web, "saveImageToPhotosAlbum", oss.url("/b.png").toString())).json().getInt("code"));
        // "%%" is not base64, so this also answers 0, and the album still holds only the two
        // earlier files.
        assertEquals(0, answer(web, exec(web, "saveImageToPhotosAlbum", "data:image/png;base64,%%")).json().getInt("code"));
        assertEquals(2, album.list().length);
    }

    @Test
    public void aDeniedStoragePermissionAnswersCode0() throws Exception {
        MainActivity page = openPage();
        WebView web = web(page);
        // Storage was never granted, so the action must ask with request code 887 before saving.
        String id = exec(web, "saveImageToPhotosAlbum", "http://127.0.0.1/a.png");
        shadowOf(Looper.getMainLooper()).idle();
        started(page, 887);
        // The denial is delivered through the page, and the pending action answers 0.
        page.onRequestPermissionsResult(887, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, answer(web, id).json().getInt("code"));
    }

    /** Robolectric's MediaStore gives a made-up picture; the real one reads the image at the URI. */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodedMedia {
        @Implementation
        protected static Bitmap getBitmap(android.content.ContentResolver resolver, Uri uri) throws IOException {
            try {
                // Calls the real MediaStore method instead of this shadow, so the image at the URI
                // is actually read.
                return Shadow.directlyOn(MediaStore.Images.Media.class, "getBitmap",
                        ClassParameter.from(android.content.ContentResolver.class, resolver), ClassParameter.from(Uri.class, uri));
            } catch (RuntimeException e) {
                // the real method's own IOException (an unreadable picture), not the reflection's wrapper
                if (e.getCause() instanceof IOException) {
                    // Rethrows the real IOException so the plugin sees the same failure as on a
                    // device.
                    throw (IOException) e.getCause();
                }
                throw e;
            }
        }
    }

    /** Clicks a button of the picture dialog the action showed. */
    private static void choose(int button) {
        // Shows the dialog the action posted; the second idle runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent started(Activity page, int requestCode) {
        // the page's own start (no request code) may still be queued before it
        ShadowActivity.IntentForResult next;
        do {
            // Each call pops the next start queued for a result; a null means the expected start
            // never happened.
            next = shadowOf(page).getNextStartedActivityForResult();
            assertTrue("not started: " + requestCode, next != null);
        } while (next.requestCode == -1);
        // The first start with a real request code must be the expected one.
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    /** Runs the crop page the plugin started and hands its result back. */
    private static void crop(MainActivity page) {
        // The crop is started with request code 69 and targets CropActivity.
        Intent intent = started(page, 69);
        assertEquals(CropActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the whole crop, and the activity finishes itself during it, before its result
        // code and intent are handed to the page.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, intent).setup().get();
        assertTrue(crop.isFinishing());
        shadowOf(page).receiveResult(intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static Bitmap image(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A single solid colour, so every pixel decodes to something.
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        return bitmap;
    }

    private static File picture(String name, int width, int height) throws Exception {
        // Written as PNG at the root of external storage, where both the gallery case and
        // FileProvider can reach it.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            image(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Uri provided(Activity page, File file) {
        // The authority must match a provider the app declares, or getUriForFile cannot map the
        // file.
        return FileProvider.getUriForFile(page, "com.gl365.android.member.provider", file);
    }

    private static Bitmap decode(Buffer body) {
        // Reading consumes the recorded body, so each request body can be decoded only once.
        byte[] bytes = body.readByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
