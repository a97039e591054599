package com.cn21.yj.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads pictures into image views (Glide): a drawable of the app, or an address with a picture
 * shown while loading and one shown when loading fails.
 */
public class ImageLoader {

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).dontAnimate().into(view);
    }

    public static void load(Context context, String url, int placeholder, int error, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    public static void loadImage(Context context, int resId, ImageView view) {
        load(context, resId, view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }

    public static void loadImage(Context context, String url, int placeholder, int error, ImageView view) {
        load(context, url, placeholder, error, view);
    }

    /**
     * An animated GIF drawable of the app, played in a loop.
     */
    public static void loadGif(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }
}
