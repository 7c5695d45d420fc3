// Stand-in for the OCR vendor's bank-card photo callback (the vendor SDK is not served).
package dalravex.bankcard;

import android.graphics.Bitmap;

public interface PhotoCallBack {

    void onPhotoRecSuccess(EXBankCardInfo info);

    void onPhotoRecFailed(Bitmap bitmap);
}
