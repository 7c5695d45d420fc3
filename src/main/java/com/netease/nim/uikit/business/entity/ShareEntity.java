/*
 * Describes shared content as text, links, an image, a picture list and two counters, and is
 * Parcelable. MsgAction reads it to build gift, goods and invitation cards. CREATOR restores
 * instances through the public Parcel constructor, and that constructor and writeToParcel share
 * one positional field order.
 */
package com.netease.nim.uikit.business.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ShareEntity implements Parcelable {
    public String title;
    public String url;
    public String description;
    public Bitmap bitmap;
    public String bitmapUrl;
    public String type;
    public String meg;
    public String shareMsg;
    public int activityType;
    public int giftNum;
    public ArrayList<String> pics;

    /**
     * The read order is title, url, description, shareMsg, bitmap, bitmapUrl, type, meg, pics,
     * activityType, giftNum. shareMsg sits fourth here even though it is declared later, so any
     * change must keep both methods in the same sequence.
     */
    public ShareEntity(Parcel in) {
        title = in.readString();
        url = in.readString();
        description = in.readString();
        shareMsg = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        bitmapUrl = in.readString();
        type = in.readString();
        meg = in.readString();
        pics = in.createStringArrayList();
        activityType = in.readInt();
        giftNum = in.readInt();
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    /**
     * Leaves all strings and pics null and both ints at 0, and callers then fill the public fields
     * directly.
     */
    public ShareEntity() {

    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", bitmap=" + bitmap +
                ", bitmapUrl='" + bitmapUrl + '\'' +
                ", type='" + type + '\'' +
                ", meg='" + meg + '\'' +
                ", pics=" + pics +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(description);
        dest.writeString(shareMsg);
        dest.writeParcelable(bitmap, flags);
        dest.writeString(bitmapUrl);
        dest.writeString(type);
        dest.writeString(meg);
        dest.writeStringList(pics);
        dest.writeInt(activityType);
        dest.writeInt(giftNum);
    }
}
