/*
 * Lets the image picker library draw local image files through Glide, and clears Glide's memory
 * cache when the picker asks.
 */
package com.talsalin.android.app.utils;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.loader.ImageLoader;
import com.talsalin.android.app.base.ApplicationLike;

import java.io.File;

/**
 * 图片选择器的图片加载器: loads the device's pictures with Glide.
 */
public class GlideImageLoade implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Width and height are not passed on, so Glide sizes the image to the ImageView. The path
        // becomes a file Uri, and ALL caches both the source and the resized result on disk.
        Glide.with(activity).load(Uri.fromFile(new File(path)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the app context, so the cache can be cleared after the activity is gone.
        Glide.get(ApplicationLike.context).clearMemory();
    }
}
