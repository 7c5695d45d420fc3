/*
 * Drives the plugin's scan and code actions end to end under Robolectric. Each test calls an
 * action through the page bridge, then plays the Android screens it starts: it opens each started
 * activity from its intent, clicks its controls, and hands the result back to MainActivity with
 * receiveResult before reading the reply code the page got. The card readers are fed text in
 * advance through their static holdCard hooks. QR tests build real codes with ZXing, so the
 * decoder has a real code to find. The started and page fields carry a flow from openScan or
 * photograph into passResultBack, so one of those must run first.
 */
package com.gl365.android.member.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.gl365.android.member.MainActivity;
import com.gl365.android.member.R;
import com.gl365.android.member.ui.ScanBankTempActivity;
import com.gl365.android.member.ui.ScanQRCodeActivity;
import com.gl365.android.member.ui.ScanTempActivity;
import com.gl365.android.member.ui.view.IDScanView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import dalravex.bankcard.CardRecoActivity;
import dalravex.idcard.CameraManager;
import dalravex.idcard.CaptureActivity;

import org.apache.cordova.CordovaWebViewImpl;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics mode gives bitmaps real pixel data, which the QR painting, decoding and PNG
 * round trip in these tests depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActionsTest extends PluginTestBase {

    /**
     * Text the ID card reader returns as a card front. The address is split over two lines, and
     * the test expects the halves joined.
     */
    private static final String ID_FRONT = "姓名 李小梅\n性别 女  民族 汉\n出生 1990年3月7日\n"
            + "住址 广东省深圳市南山区\n科技园路18号\n公民身份号码 44030519900307002X";

    /**
     * Controllers for the screens this class opens itself, apart from the base class's list, so
     * destroyPages can close them.
     */
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();
    private MainActivity main;
    private WebView web;

    @Before
    public void setUp() {
        // Camera permission is granted by default so each scan action goes straight to its
        // screens; the refused-camera test revokes it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Clears card text left in the readers' static hooks by an earlier test, so a test that
        // holds nothing gets no read.
        CameraManager.holdCard(null);
        CardRecoActivity.holdCard(null);
        main = openPage();
        web = web(main);
    }

    /** Android destroys the pages that finished, the page first, then the capture screen it stops. */
    @After
    public void destroyPages() {
        for (ActivityController<? extends Activity> c : pages) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void anIdCardReadAnswersItsFields() throws Exception {
        // The reader returns this text for the next capture.
        CameraManager.holdCard(ID_FRONT);
        String id = exec(web, "scanIdCard");
        // Opens the scan page and its capture screen, lets the capture finish, then returns the
        // page's result to MainActivity, which answers the bridge call.
        answerFrom(ScanTempActivity.class, CaptureActivity.class);
        JSONObject data = answer(web, id).json().getJSONObject("data");
        assertEquals("李小梅", data.getString("name"));
        assertEquals("44030519900307002X", data.getString("code"));
        assertEquals("女", data.getString("gender"));
        // The two address lines come back joined with no separator between them.
        assertEquals("广东省深圳市南山区科技园路18号", data.getString("address"));
        assertEquals("1990年3月7日", data.getString("birth"));
        assertEquals("汉", data.getString("nation"));
    }

    @Test
    public void theBackOfTheCardIsAFailedReadAndAnswersCancel() throws Exception {
        // Card text with none of the front's fields counts as a failed read and answers code 3,
        // the same code as a cancel.
        CameraManager.holdCard("中华人民共和国\n居民身份证\n签发机关 深圳市公安局\n有效期限 2015.01.01-2035.01.01");
        String id = exec(web, "scanIdCard");
        answerFrom(ScanTempActivity.class, CaptureActivity.class);
        assertEquals(3, answer(web, id).json().getInt("code"));
    }

    @Test
    public void backAnswersCancel() throws Exception {
        String id = exec(web, "scanIdCard");
        Activity capture = openScan(ScanTempActivity.class, CaptureActivity.class);
        // With no card held nothing is read; the back icon closes the page, and passResultBack
        // delivers its result, since Robolectric does not route one activity's result to another
        // by itself.
        capture.findViewById(R.id.iv_ocr_back).performClick();
        passResultBack();
        assertEquals(3, answer(web, id).json().getInt("code"));
    }

    @Test
    public void theIdCardGuideLiesOnTheScreen() throws Exception {
        exec(web, "scanIdCard");
        IDScanView view = (IDScanView) openScan(ScanTempActivity.class, CaptureActivity.class).findViewById(R.id.custom_id);
        // The guide must lie inside the view's own bounds, measured from 0,0 in view coordinates.
        Rect guide = view.getGuide();
        assertTrue(guide.toShortString(), new Rect(0, 0, view.getWidth(), view.getHeight()).contains(guide));
    }

    @Test
    public void leavingAScanByItsBackIconClearsTheOcrFlag() throws Exception {
        exec(web, "scanBank");
        openScan(ScanBankTempActivity.class, CardRecoActivity.class).findViewById(R.id.iv_ocr_back).performClick();
        // isOCR is a static flag, so it is checked after each of the two scan types in turn.
        assertFalse(CordovaWebViewImpl.isOCR);
        exec(web, "scanIdCard");
        openScan(ScanTempActivity.class, CaptureActivity.class).findViewById(R.id.iv_ocr_back).performClick();
        assertFalse(CordovaWebViewImpl.isOCR);
    }

    @Test
    public void manualEntryAnswersCode2() throws Exception {
        String id = exec(web, "scanBank");
        Activity capture = openScan(ScanBankTempActivity.class, CardRecoActivity.class);
        // Manual entry closes the page with code 2, distinct from a read (1) or a cancel (3).
        capture.findViewById(R.id.tv_manual).performClick();
        passResultBack();
        assertEquals(2, answer(web, id).json().getInt("code"));
    }

    @Test
    public void aBankCardReadAnswersItsNumber() throws Exception {
        // The card number's spaces are dropped: 4+4+4+4+3 digits give the nineteen-digit code the
        // test expects.
        CardRecoActivity.holdCard("中国银行\n6217 8520 0001 2345 678\nLI XIAOMEI  12/29");
        String id = exec(web, "scanBank");
        answerFrom(ScanBankTempActivity.class, CardRecoActivity.class);
        JSONObject answer = answer(web, id).json();
        assertEquals(1, answer.getInt("code"));
        assertEquals("6217852000012345678", answer.getJSONObject("data").getString("code"));
    }

    @Test
    public void theFlashToggles() throws Exception {
        exec(web, "scanBank");
        Activity capture = openScan(ScanBankTempActivity.class, CardRecoActivity.class);
        // The torch control is found by its visible label.
        View light = byText(capture.getWindow().getDecorView(), "手电筒");
        light.performClick();
        // Idling runs the click's posted work before the flash mode is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flashMode());
        light.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, flashMode());
    }

    @Test
    public void aQrPictureHoldingAUrlAnswersType2AndTheUrl() throws Exception {
        // The scan action takes one argument; an empty string is sent.
        String id = exec(web, "scan", "");
        // A QR picture of a URL comes back as the camera photo; type 2 is the reply for a code
        // that holds a URL.
        photograph(qrPicture("https://m.example.test/shop?id=77"));
        JSONObject answer = answer(web, id).json();
        assertEquals(1, answer.getInt("code"));
        assertEquals(2, answer.getJSONObject("data").getInt("type"));
        assertEquals("https://m.example.test/shop?id=77", answer.getJSONObject("data").getString("url"));
    }

    @Test
    public void aPictureWithNoCodeAnswersFailure() throws Exception {
        String id = exec(web, "scan", "");
        // A flat grey picture holds no code, so decoding finds nothing and the reply is code 0.
        Bitmap plain = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.LTGRAY);
        photograph(plain);
        assertEquals(0, answer(web, id).json().getInt("code"));
    }

    @Test
    public void generateCodeAnswersAPngDataUriThatDecodesToTheText() throws Exception {
        String text = "https://m.example.test/invite?code=会员77";
        // The reply's image is a data URI; stripping its prefix, decoding the base64 PNG and
        // reading it with ZXing must give back the original text, non-ASCII characters included.
        JSONObject answer = answer(web, exec(web, "generateCode", text)).json();
        String uri = answer.getJSONObject("data").getString("image");
        assertTrue(uri.startsWith("data:image/png;base64,"));
        byte[] png = Base64.decode(uri.substring("data:image/png;base64,".length()), Base64.DEFAULT);
        assertEquals(text, readQr(BitmapFactory.decodeByteArray(png, 0, png.length)));
        // ZXing refuses empty contents: the page gets the error instead of no answer.
        assertTrue(answer(web, exec(web, "generateCode", "")).message.contains("Found empty contents"));
    }

    @Test
    public void aRefusedCameraAnswersFailureAndOpensNoPage() throws Exception {
        // Without camera permission the action asks for it, seen here as a start for result with
        // request code 887, which the test then answers as denied.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        String id = exec(web, "scanIdCard");
        assertEquals(887, shadowOf(main).getNextStartedActivityForResult().requestCode);
        main.onRequestPermissionsResult(887, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(0, answer(web, id).json().getInt("code"));
        // Drains every activity MainActivity started and checks none is the ID scan page.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(new ComponentName(main, ScanTempActivity.class), next.getComponent());
        }
    }

    /**
     * Set by openScan or photograph and read by passResultBack: the request MainActivity made and
     * the scan page opened from it.
     */
    private ShadowActivity.IntentForResult started;
    private Activity page;

    /** Opens the page the action started, and the capture screen that page starts on top. */
    private Activity openScan(Class<? extends Activity> pageType, Class<? extends Activity> captureType) {
        // The action started the scan page for a result; its intent is kept so the result can
        // later be matched to that request.
        started = shadowOf(main).getNextStartedActivityForResult();
        page = open(pageType, started.intent);
        // The scan page starts its capture screen during setup; the check ensures the right
        // capture type was started.
        Intent capture = shadowOf(page).getNextStartedActivity();
        assertEquals(captureType.getName(), capture.getComponent().getClassName());
        return open(captureType, capture);
    }

    private void answerFrom(Class<? extends Activity> pageType, Class<? extends Activity> captureType) {
        openScan(pageType, captureType);
        // Runs work the capture screen posted so the read can finish and the page can close before
        // its result is taken.
        shadowOf(Looper.getMainLooper()).idle();
        passResultBack();
    }

    /** The page has closed: its result goes back to the web page's activity. */
    private void passResultBack() {
        // A page's result is final only once it is finishing, so this is checked before the result
        // is read.
        assertTrue(page.isFinishing());
        // Calls MainActivity's result handling with the page's code and data under the original
        // request intent.
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The QR page asks the camera app for a photo; the camera app returns this picture. */
    private void photograph(Bitmap picture) {
        started = shadowOf(main).getNextStartedActivityForResult();
        page = open(ScanQRCodeActivity.class, started.intent);
        // The QR page must ask for ACTION_IMAGE_CAPTURE; the picture comes back in the data extra.
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        passResultBack();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume; the controller is kept so destroyPages can close
        // the screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        pages.add(c);
        return c.get();
    }

    private static String flashMode() {
        // Reads the flash mode from the parameters of a newly opened camera.
        return Camera.open().getParameters().getFlashMode();
    }

    private static View byText(View v, String text) {
        // contentEquals compares against any CharSequence, so styled or builder text still
        // matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = byText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Bitmap qrPicture(String text) throws Exception {
        // Encodes the text into a 240 by 240 bit matrix, then paints each set bit black and each
        // clear bit white.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    private static String readQr(Bitmap b) throws Exception {
        // Copies every pixel as ARGB ints with a row stride equal to the width. The hybrid
        // binarizer turns them into black and white for the QR reader, which throws if no code is
        // found.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }
}
