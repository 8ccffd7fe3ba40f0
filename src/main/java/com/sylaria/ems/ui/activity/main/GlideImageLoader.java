/*
 * Loads banner images: each path is cast to a String URL and loaded with Glide into the banner's
 * image view. The image is fitted to the center, and a default image shows until it arrives.
 */
package com.sylaria.ems.ui.activity.main;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylaria.ems.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载类
 */
public class GlideImageLoader extends ImageLoader {

    @SuppressWarnings("all")
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_default_image)
                .fitCenter();
        Glide.with(context)
                .load((String) path)
                .apply(options)
                .into(imageView);
    }
}
