// Stand-in for the OCR vendor's camera driver on the ID-card side (a device): it drives the phone's
// camera through android.hardware.Camera (preview). What the lens sees cannot be had here, so
// a run or a test holds a card before it with holdCard(the text printed on the card's face); each
// preview frame then shows that card.
package dalravex.idcard;

import android.hardware.Camera;

public class CameraManager {

    private static final CameraManager INSTANCE = new CameraManager();

    private static String card;

    private Camera camera;

    public static CameraManager get() {
        return INSTANCE;
    }

    /** The card held before the lens (the text printed on its face); null takes it away. */
    public static void holdCard(String face) {
        card = face;
    }

    void openDriver() {
        camera = Camera.open();
        camera.startPreview();
    }

    void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** The card in the current preview frame; null while none is held or the camera is closed. */
    String frame() {
        return camera == null ? null : card;
    }

    /** The ID-card page has no flash switch: nothing in the app turns the torch on. */
    public void enableFlashlight() {
    }

    public void disableFlashlight() {
    }
}
