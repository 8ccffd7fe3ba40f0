/*
 * Fluent wrapper over Glide. with returns a fresh instance holding a context, a placeholder id and
 * a center-crop flag, so settings never carry over between calls. showImage turns these into
 * RequestOptions for an asynchronous load into a view; getBitmap blocks for a decoded bitmap and
 * ignores both settings.
 */
package com.personal.framework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 图片加载的简单封装，每次 with 得到一个新的配置
 */
public class ImageClient {

    private final Context mContext;
    /**
     * 0 means no placeholder, since Android resource ids are never 0.
     */
    private int mPlaceholder;
    private boolean mCenterCrop;

    private ImageClient(Context context) {
        mContext = context;
    }

    public static ImageClient with(Context context) {
        return new ImageClient(context);
    }

    /**
     * 加载中显示的占位图
     */
    public ImageClient placeholder(int resId) {
        mPlaceholder = resId;
        return this;
    }

    public ImageClient centerCrop(boolean centerCrop) {
        mCenterCrop = centerCrop;
        return this;
    }

    public void showImage(String url, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        if (mPlaceholder != 0) {
            options = options.placeholder(mPlaceholder);
        }
        if (mCenterCrop) {
            options = options.centerCrop();
        }
        Glide.with(mContext).load(url).apply(options).into(imageView);
    }

    /**
     * 同步下载图片，必须在子线程调用；失败返回 null
     */
    public Bitmap getBitmap(String url) {
        try {
            // submit().get() blocks until Glide finishes. Any failure, including interruption, is
            // printed and returns null.
            return Glide.with(mContext).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
