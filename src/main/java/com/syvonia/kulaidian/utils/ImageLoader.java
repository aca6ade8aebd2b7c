package com.syvonia.kulaidian.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * Loads images into plain ImageViews with Glide: a url or a local file, centre-cropped over the
 * placeholder colour, or at a given size with a placeholder and an error colour.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, ImageView view, String url) {
        AppGlideModule.load(context, url, view, AppGlideModule.ImageMode.CURRENCY);
    }

    public static void loadLocal(Context context, ImageView view, String path) {
        AppGlideModule.load(context, path, view, AppGlideModule.ImageMode.CURRENCY);
    }

    public static void load(ImageView view, String url, int placeholderColor, int errorColor, int width, int height) {
        GlideUtils.getRequestManager(view)
                .load(url)
                .placeholder(new ColorDrawable(placeholderColor))
                .error(new ColorDrawable(errorColor))
                .override(width, height)
                .centerCrop()
                .into(view);
    }

    public static void loadImage(ImageView view, String url, int placeholderColor, int errorColor, int width, int height) {
        load(view, url, placeholderColor, errorColor, width, height);
    }
}
