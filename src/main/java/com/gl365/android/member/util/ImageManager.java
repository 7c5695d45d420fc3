/*
 * Loads images into an ImageView with Glide, from a URL or a resource id. Images are either
 * circle-cropped, with the default avatar as placeholder and error image, or left uncropped with
 * the default icon; a further URL overload draws rounded corners. Every variant turns off both
 * disk and memory caching, so each call fetches and decodes the image again. Each request is bound
 * to the view's own context.
 */
package com.gl365.android.member.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gl365.android.member.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 图片管理类
 */
public class ImageManager {
    /**
     * Public and non-final, so reassigning it changes the placeholder for every later load.
     */
    public static int IMAGE_DEFAULT = R.drawable.qrcode_icon;
    public static int IMAGE_DEFAULT_HEAD = R.drawable.nim_avatar_default2;

    /**
     * showCircle picks both the crop and which default image shows while loading or on failure.
     */
    public static void load(String imgUrl, ImageView imageView, boolean showCircle) {
        if(showCircle) {
            RequestOptions mRequestOptions =
                    RequestOptions.circleCropTransform()
                            .placeholder(IMAGE_DEFAULT_HEAD)
                            .error(IMAGE_DEFAULT_HEAD)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

            Glide.with(imageView.getContext())
                    .load(imgUrl)
                    .apply(mRequestOptions)
                    .into(imageView);
        }else {
            // No transformation here, so the image keeps its own shape.
            RequestOptions mRequestOptions = new RequestOptions()
                    .placeholder(IMAGE_DEFAULT)
                    .error(IMAGE_DEFAULT)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);

            Glide.with(imageView.getContext())
                    .load(imgUrl)
                    .apply(mRequestOptions)
                    .into(imageView);
        }
    }

    /**
     * 加载网络图片
     * @param mContext
     * @param imgUrl
     * @param imageView
     */
    public static void load(Context mContext, String imgUrl, ImageView imageView) {
        // The later transform call replaces the circle crop, so the result is a rectangle whose
        // corners are 10 dp converted to pixels by DisplayUtil, with margin 0; mContext is used
        // only for that conversion.
        RequestOptions mRequestOptions =
                RequestOptions.circleCropTransform()
                        .transform(new RoundedCornersTransformation(DisplayUtil.dip2px(mContext,10),0))
                        .placeholder(IMAGE_DEFAULT_HEAD)
                        .error(IMAGE_DEFAULT_HEAD)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);

        Glide.with(imageView.getContext())
                .load(imgUrl)
                .apply(mRequestOptions)
                .into(imageView);
    }

    /**
     * Same two branches as the URL overload, loading a drawable resource instead.
     */
    public static void load(int resId, ImageView imageView, boolean showCircle) {
        if(showCircle) {
            RequestOptions mRequestOptions =
                    RequestOptions.circleCropTransform()
                            .placeholder(IMAGE_DEFAULT_HEAD)
                            .error(IMAGE_DEFAULT_HEAD)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true);

            Glide.with(imageView.getContext())
                    .load(resId)
                    .apply(mRequestOptions)
                    .into(imageView);
        }else {
            RequestOptions mRequestOptions = new RequestOptions()
                    .placeholder(IMAGE_DEFAULT)
                    .error(IMAGE_DEFAULT)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);

            Glide.with(imageView.getContext())
                    .load(resId)
                    .apply(mRequestOptions)
                    .into(imageView);
        }
    }
}
