// Stand-in for the OCR vendor's ID-card capture screen (not served): the app's own scan view over
// the camera preview (CameraManager); each frame is read by the recognition kernel (EngineManager)
// and the outcome goes back through IDCardManager.
package dalravex.idcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;

public class CaptureActivity extends Activity {

    private CaptureActivityHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IDCardManager.getInstance().setmContext(this);
        View view = IDCardManager.getInstance().getView();
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            setContentView(view);
        }
        handler = new CaptureActivityHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraManager.get().openDriver();
        handler.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.stop();
        CameraManager.get().closeDriver();
    }

    Handler getHandler() {
        return handler;
    }

    /** One preview frame; false while no card is in view. */
    boolean decodeFrame() {
        String face = CameraManager.get().frame();
        if (face == null) {
            return false;
        }
        report(EngineManager.getInstance().recognize(face));
        return true;
    }

    /** The stand-in kernel reads no pictures: a gallery photo is a failed read. */
    void onPhotoBtnClickID() {
        report(null);
    }

    private void report(EXIDCardResult result) {
        IDCardManager manager = IDCardManager.getInstance();
        manager.setResult(result);
        manager.setSuccess(result != null);
        manager.onCardDectected();
    }
}
