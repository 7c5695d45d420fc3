/*
 * Glide bitmap transformation that rounds corners using a pixel radius fixed at construction.
 */
package com.netease.nim.uikit.business.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Glide 圆角变换，半径单位为 dp
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.netease.nim.uikit.business.utils.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context, int dp) {
        // Example: 8 dp at density 2.75 gives 22 px after rounding.
        radius = Math.round(context.getResources().getDisplayMetrics().density * dp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, outWidth, outHeight, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Equality, hash and disk cache key all depend only on the pixel radius, so Glide reuses
        // cached results for equal radii and keeps different radii apart.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // CHARSET comes from Glide's Key interface.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
