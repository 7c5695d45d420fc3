// Stand-in for the OCR vendor's ID-card photo reader (native code, not served): the stand-in kernel
// reads no pictures, so a photo gives no result.
package dalravex.idcard;

import android.graphics.Bitmap;

import dalravex.exocrengine.EXIDCardResult;

class IDPhoto {

    EXIDCardResult photoRec(Bitmap bitmap) {
        return null;
    }
}
