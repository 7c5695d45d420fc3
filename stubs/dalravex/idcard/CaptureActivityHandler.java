// Stand-in for the OCR vendor's ID-card capture loop (not served): one preview frame read after each
// autofocus cycle, until the capture screen reports a card.
package dalravex.idcard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CaptureActivityHandler extends Handler {

    private static final int DECODE = 1;
    private static final long FOCUS_INTERVAL = 500;

    private final CaptureActivity activity;

    CaptureActivityHandler(CaptureActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    void start() {
        removeMessages(DECODE);
        sendEmptyMessage(DECODE);
    }

    void stop() {
        removeMessages(DECODE);
    }

    /** Reading goes on after the next focus cycle. */
    public void restartAutoFocus() {
        removeMessages(DECODE);
        sendEmptyMessageDelayed(DECODE, FOCUS_INTERVAL);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DECODE && !activity.decodeFrame()) {
            sendEmptyMessageDelayed(DECODE, FOCUS_INTERVAL);
        }
    }
}
