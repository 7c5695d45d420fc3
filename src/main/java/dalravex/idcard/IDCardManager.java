/*
 * Keeps one shared instance that configures and drives ID card scanning. recognize stores the
 * caller's callback, clears the previous result and success flag, checks that the camera opens,
 * and starts CaptureActivity. The capture screen then registers itself with setmContext, stores
 * its outcome through setResult and setSuccess, and calls onCardDectected to notify the callback.
 * The frame, tip text, color, logo and photo options are plain fields set by the public setters
 * and read back through package-private getters. openPhoto, stopRecognize and onCardDectected use
 * the activity registered by setmContext, so they need that call first.
 */
package dalravex.idcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import dalravex.engine.DataCallBack;
import dalravex.engine.ViewEvent;
import dalravex.exocrengine.EXIDCardResult;

public class IDCardManager {

    private CaptureActivity activity;
    private Context mContext;
    private View mView = null;
    private boolean useLog = true;

    static private String packageName = null;
    /**
     * 扫描模式
     */
    public final static int ID_IMAGEMODE_LOW = 0;
    public final static int ID_IMAGEMODE_MEDIUM = 1;
    public final static int ID_IMAGEMODE_HIGH = 2;
    /**
     * The setter stores any int unchanged; only the three ID_IMAGEMODE values are defined here.
     */
    private int scanMode = ID_IMAGEMODE_HIGH;

    /**
     * Static, so it is shared by every caller. The constructor starts it as an empty result,
     * recognize sets it to null, and getResult returns null until setResult stores the next
     * outcome.
     */
    static private EXIDCardResult result;
    private DataCallBack callBack;
    private boolean success = false;

    private int scanFrameColor = 0xFF1A6CC7;
    private int tipRightColor = 0xFF1A6CC7;
    private int tipErrorColor = 0xffff0000;
    private boolean isFront = true;
    private int tipTextSize = 24;
    private String tipFrontRightText = "请将身份证放在屏幕中央，正面朝上";
    private String tipFrontErrorText = "检测到身份证背面，请将正面朝上";
    private String tipBackRightText = "请将身份证放在屏幕中央，背面朝上";
    private String tipBackErrorText = "检测到身份证正面，请将背面朝上";
    private boolean showLogo = true;
    private boolean showPhoto = true;

    public static IDCardManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * runs once, so exactly one manager is created.
     */
    private static class LazyHolder {
        private static IDCardManager INSTANCE = new IDCardManager();
    }

    boolean isUseLog() {
        return useLog;
    }

    public void setUseLog(boolean useLog) {
        this.useLog = useLog;
    }

    // 设置身份证识别扫描框边框颜色，默认是：(0xFF1A6CC7)
    public void setScanFrameColor(int scanFrameColor) {
        this.scanFrameColor = scanFrameColor;
    }

    int getScanFrameColor() {
        // The OR forces the alpha byte to 0xFF, so a color set without alpha, such as 0x1A6CC7, is
        // drawn as the opaque 0xFF1A6CC7.
        return scanFrameColor | 0xFF000000;
    }

    // 设置提示文本字体大小，默认是：24
    public void setTipTextSize(int tipTextSize) {
        this.tipTextSize = tipTextSize;
    }

    int getTipTextSize() {
        return tipTextSize;
    }

    // 设置身份证识别提示正面正确时的文本，默认是："请将身份证放在屏幕中央，正面朝上"
    public void setTipFrontRightText(String tipFfrontRightText) {
        this.tipFrontRightText = tipFfrontRightText;
    }

    String getTipFrontRightText() {
        return tipFrontRightText;
    }

    // 设置身份证识别提示正面错误时的文本，默认是："检测到身份证背面，请将正面朝上"
    public void setTipFrontErrorText(String tipFfrontErrorText) {
        this.tipFrontErrorText = tipFfrontErrorText;
    }

    String getTipFrontErrorText() {
        return tipFrontErrorText;
    }

    // 设置身份证识别提示文本正确时的颜色，默认是：(0xFF1A6CC7)
    public void setTipRightColor(int tipRightColor) {
        this.tipRightColor = tipRightColor;
    }

    int getTipRightColor() {
        return tipRightColor;
    }

    // 设置身份证识别提示文本错误时的颜色，默认是：(0xffff0000)
    public void setTipErrorColor(int tipErrorColor) {
        this.tipErrorColor = tipErrorColor;
    }

    int getTipErrorColor() {
        return tipErrorColor;
    }

    // 设置身份证背面识别提示正确时的文本，默认是："请将身份证放在屏幕中央，背面朝上"
    public void setTipBackRightText(String tipBackRightText) {
        this.tipBackRightText = tipBackRightText;
    }

    String getTipBackRightText() {
        return tipBackRightText;
    }

    // 设置身份证背面识别提示错误时的文本，默认是："检测到身份证正面，请将背面朝上"
    public void setTipBackErrorText(String tipBackErrorText) {
        this.tipBackErrorText = tipBackErrorText;
    }

    String getTipBackErrorText() {
        return tipBackErrorText;
    }

    // 设置是否显示Logo，默认是：显示
    public void setShowLogo(boolean showLogo) {
        this.showLogo = showLogo;
    }

    boolean isShowLogo() {
        return showLogo;
    }

    // 设置是否显示身份证照片识别入口，默认是：显示
    public void setShowPhoto(boolean showPhoto) {
        this.showPhoto = showPhoto;
    }

    boolean isShowPhoto() {
        return showPhoto;
    }

    // 设置图像识别模式，默认是：ID_IMAGEMODE_HIGH
    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    public int getScanMode() {
        return scanMode;
    }

    View getView() {
        return mView;
    }

    /**
     * Keeps the activity for the later calls that finish it or reach its handler, plus its
     * application context.
     */
    void setmContext(CaptureActivity activity) {
        this.activity = activity;
        mContext = activity.getApplicationContext();
    }

    private IDCardManager() {
        result = new EXIDCardResult();
    }


    public EXIDCardResult getResult() {
        return result;
    }

    void onCardDectected() {

        // With a ViewEvent callback the capture screen stays open and autofocus restarts so
        // scanning can go on. This path requires the activity's handler to be a
        // CaptureActivityHandler, since it is cast to one.
        if (callBack instanceof ViewEvent) {
            ((CaptureActivityHandler) activity.getHandler()).restartAutoFocus();
            callBack.onCardDetected(success);
        } else {
            // The screen is closed before the callback runs, so the callback returns to the
            // caller's own screen.
            activity.finish();
            callBack.onCardDetected(success);
        }
    }

    boolean isSuccess() {
        return success;
    }

    void setSuccess(boolean success) {
        this.success = success;
    }


    void setResult(EXIDCardResult result) {
        IDCardManager.result = result;
    }

    boolean isFront() {
        return isFront;
    }

    /**
     * @param packageName 设置build包名
     */
    public static void setPackageName(String packageName) {
        IDCardManager.packageName = packageName;
    }

    public static String getPackageName() {
        return packageName;
    }


    // 以下接口用于对识别结果的处理以及各种控制键的响应
    // -- start

    /**
     * @param view 设置自定义View，用于控制各个按钮的响应事件。
     */
    public void setView(View view) {
        mView = view;
    }

    /**
     * 程序从手机图库中选取照片
     */
    public void openPhoto() {
        activity.onPhotoBtnClickID();
    }

    /**
     * 静默识别照片，结果是同步返回。
     *
     * @return 识别结果
     */
    public EXIDCardResult recPhoto(Bitmap bitmap) {

        // Builds a fresh IDPhoto for each call and returns its result directly; the callback is
        // not notified here.
        return new IDPhoto().photoRec(bitmap);
    }

    /**
     * 停止视频流识别
     */
    public void stopRecognize() {
        // Ending the activity stops the video scan; no callback method is called here.
        activity.finish();

    }

    /**
     * 开启或关闭闪光灯
     */
    public void setFlash(boolean bLight) {

        if (bLight) {
            CameraManager.get().enableFlashlight();
        } else {
            CameraManager.get().disableFlashlight();
        }
    }
    // -- end

    // 识别入口
    // -- start
    public static boolean hardwareSupportCheck() {
        boolean ret = true;
        Camera camera = null;
        try {
            // Camera.open returns null when the device has no back-facing camera, and the null
            // check below treats that as unsupported. Writing back its own parameters also turns a
            // camera that opens but rejects parameter changes into a failure.
            camera = Camera.open();
            camera.setParameters(camera.getParameters());
        } catch (Exception e) {
            ret = false;
        }

        if (camera == null) {
            ret = false;
        } else {
            // The camera is released so the capture screen can open it again, also when reading
            // or setting its parameters threw after a successful open.
            camera.release();
        }
        return ret;
    }

    /**
     * 身份证识别入口
     *
     * @param dataCallBack 识别回调接口
     * @param context      上下文
     */
    public void recognize(DataCallBack dataCallBack, Context context) {
        callBack = dataCallBack;
        // Clearing the last run's outcome first means a stale result or success flag is never
        // reported for this scan.
        result = null;
        success = false;
        if (hardwareSupportCheck()) {
            Intent intent = new Intent(context, CaptureActivity.class);
            // isFront has no setter in this class, so this is always true. The key is spelled
            // isFont, and whatever reads it must use the same spelling.
            intent.putExtra("isFont", isFront);
            context.startActivity(intent);
        } else {
            // No activity is started, so the result stays null and success stays false.
            dataCallBack.onCameraDenied();
        }
    }
    // -- end

}
