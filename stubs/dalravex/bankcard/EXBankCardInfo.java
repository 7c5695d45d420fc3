// Stand-in for the OCR vendor's bank-card result type (the vendor SDK is not served): the card
// number, the bank's names and the card picture, carried in an Intent as a Parcelable.
package dalravex.bankcard;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class EXBankCardInfo implements Parcelable {

    public Bitmap bitmap;
    public String strNumbers;
    public String strBankName;
    public String strCardName;
    public String strCardType;

    public EXBankCardInfo() {
    }

    protected EXBankCardInfo(Parcel in) {
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        strNumbers = in.readString();
        strBankName = in.readString();
        strCardName = in.readString();
        strCardType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bitmap, flags);
        dest.writeString(strNumbers);
        dest.writeString(strBankName);
        dest.writeString(strCardName);
        dest.writeString(strCardType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EXBankCardInfo> CREATOR = new Creator<EXBankCardInfo>() {
        @Override
        public EXBankCardInfo createFromParcel(Parcel in) {
            return new EXBankCardInfo(in);
        }

        @Override
        public EXBankCardInfo[] newArray(int size) {
            return new EXBankCardInfo[size];
        }
    };
}
