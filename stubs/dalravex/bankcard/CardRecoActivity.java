// Stand-in for the OCR vendor's bank-card capture screen (not served): the phone's camera through
// android.hardware.Camera (preview, torch) with the app's own scan view over it. What the lens sees
// cannot be had here, so a run or a test holds a card before it with holdCard(the card's face as
// printed, number included); each preview frame is read by the kernel stand-in (EXBankCardReco) and
// the outcome goes back through BankManager.
package dalravex.bankcard;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

public class CardRecoActivity extends Activity {

    private static final int DECODE = 1001;
    private static final long FOCUS_INTERVAL = 500;

    private static String card;

    private Camera camera;

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DECODE:
                    if (!decodeFrame()) {
                        sendEmptyMessageDelayed(DECODE, FOCUS_INTERVAL);
                    }
                    break;
                case 1002:
                    finish();
                    break;
                case 1003:
                    flash((Boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /** The card held before the lens (its face as printed); null takes it away. */
    public static void holdCard(String face) {
        card = face;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BankManager manager = BankManager.getInstance();
        manager.setActivity(this);
        View view = manager.getView();
        if (manager.isUseView() && view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            setContentView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.startPreview();
        mHandler.sendEmptyMessage(DECODE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeMessages(DECODE);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void onBackPressed() {
        BankManager manager = BankManager.getInstance();
        if (manager.isUseView()) {
            manager.onBack();
        } else {
            manager.setStatus(1);
            manager.callBackData();
        }
        super.onBackPressed();
    }

    Handler getmHandler() {
        return mHandler;
    }

    /** One preview frame; false while no card is in view or reading is paused. */
    private boolean decodeFrame() {
        if (card == null || camera == null || BankManager.getInstance().isPause()) {
            return false;
        }
        String number = EXBankCardReco.readNumber(card);
        EXBankCardInfo info = null;
        if (number != null) {
            info = new EXBankCardInfo();
            info.strNumbers = number;
        }
        report(info);
        return true;
    }

    private void report(EXBankCardInfo info) {
        BankManager manager = BankManager.getInstance();
        manager.setCardInfo(info);
        if (manager.isUseView()) {
            manager.callBackDataCustom(info != null);
        } else {
            manager.setStatus(info != null ? 0 : -1);
            manager.callBackData();
            finish();
        }
    }

    private void flash(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
