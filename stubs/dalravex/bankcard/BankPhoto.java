// Stand-in for the OCR vendor's bank-card photo reader (native code, not served): the stand-in
// kernel reads no pictures, so a photo gives a card info without a number.
package dalravex.bankcard;

import android.content.Context;
import android.graphics.Bitmap;

class BankPhoto {

    BankPhoto(Context context) {
    }

    EXBankCardInfo photoRec(Bitmap bitmap) {
        return new EXBankCardInfo();
    }
}
