// Stand-in for the OCR vendor's ID-card result type (the vendor SDK is not served): the fields the
// app reads from a recognised card, carried in an Intent as a Parcelable.
package dalravex.exocrengine;

import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {

    public String name;
    public String cardnum;
    public String sex;
    public String address;
    public String birth;
    public String nation;

    public EXIDCardResult() {
    }

    protected EXIDCardResult(Parcel in) {
        name = in.readString();
        cardnum = in.readString();
        sex = in.readString();
        address = in.readString();
        birth = in.readString();
        nation = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(cardnum);
        dest.writeString(sex);
        dest.writeString(address);
        dest.writeString(birth);
        dest.writeString(nation);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            return new EXIDCardResult(in);
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };
}
