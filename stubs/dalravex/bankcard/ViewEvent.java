// Stand-in for the OCR vendor's bank-card callback for an app's own scan view (the vendor SDK is not
// served).
package dalravex.bankcard;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Parcelable;

public interface ViewEvent {

    Rect getRectByOrientation(int orientation);

    void invalideView(int orientation);

    void onBack();

    void onLightChanged(float lux);

    void onTimeOut(Bitmap bitmap);

    void onBankCardDetected(Parcelable data);

    void onCameraDenied();
}
