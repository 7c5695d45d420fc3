/*
 * Carries a shared product's title, link, description, image (as a Bitmap and/or a URL), picture
 * list and order code, and is Parcelable so it can move between Android components. The two public
 * field constructors fill the text fields, with or without the order code. The no-arg constructor
 * leaves everything null for callers to assign. The private Parcel constructor and writeToParcel
 * form a pair, and they must agree on one positional field order.
 */
package com.netease.nim.uikit.business.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GoodsInfoEntity implements Parcelable {
    public String title;
    public String url;
    public String description;
    public Bitmap bitmap;
    public String bitmapUrl;
    public ArrayList<String> pics;
    public String orderCode;

    public GoodsInfoEntity(String title, String url, String description) {
        this.title = title;
        this.url = url;
        this.description = description;
    }
    public GoodsInfoEntity(String title, String url, String description,String orderCode) {
        this.title = title;
        this.url = url;
        this.description = description;
        this.orderCode = orderCode;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: title, url, description,
     * bitmap, bitmapUrl, pics, orderCode. A new field has to be added at the same position on both
     * sides, or every later value is read into the wrong field.
     */
    private GoodsInfoEntity(Parcel in) {
        title = in.readString();
        url = in.readString();
        description = in.readString();
        // Bitmap's class loader is passed so the nested Parcelable can be rebuilt, and a null
        // bitmap written by writeParcelable reads back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        bitmapUrl = in.readString();
        pics = in.createStringArrayList();
        orderCode = in.readString();
    }

    public static final Creator<GoodsInfoEntity> CREATOR = new Creator<GoodsInfoEntity>() {
        @Override
        public GoodsInfoEntity createFromParcel(Parcel in) {
            return new GoodsInfoEntity(in);
        }

        @Override
        public GoodsInfoEntity[] newArray(int size) {
            return new GoodsInfoEntity[size];
        }
    };

    public GoodsInfoEntity() {

    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", bitmap=" + bitmap +
                ", bitmapUrl='" + bitmapUrl + '\'' +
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
        dest.writeParcelable(bitmap,flags);
        dest.writeString(bitmapUrl);
        dest.writeStringList(pics);
        dest.writeString(orderCode);
    }
}
