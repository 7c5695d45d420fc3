// Stand-in for the OCR vendor's bank-card callback for its built-in scan page (the vendor SDK is
// not served).
package dalravex.bankcard;

import android.graphics.Bitmap;

public interface DataCallBack {

    void onCameraDenied();

    void onRecSuccess(int status, EXBankCardInfo info);

    void onRecFailed(int status, Bitmap bitmap);

    void onRecCanceled(int status);
}
