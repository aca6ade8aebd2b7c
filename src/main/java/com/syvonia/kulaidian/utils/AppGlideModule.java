/*
 * Glide module plus static helpers that load a URL into an ImageView. Each public load overload
 * gets a request manager for its Fragment, Activity, FragmentActivity or Context from GlideUtils.
 * All of them meet in loadInto, which sets a light grey placeholder, center-crops and keeps the
 * memory cache enabled. The ImageMode argument is passed through but does not change the request.
 */
package com.syvonia.kulaidian.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.annotation.GlideModule;

import java.lang.ref.WeakReference;

/**
 * 图片加载类
 */
@GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {

    /**
     * 占位色
     */
    public static final int PLACEHOLDER_COLOR = Color.parseColor("#E5E5E5");

    public enum ImageMode {
        COMPRESS_HALF,
        CURRENCY,
    }

    /**
     * 加载Fragment内图片
     */
    public static void load(Fragment fragment, String url, ImageView imageView, ImageMode mode) {
        loadInto(GlideUtils.getRequestManager(fragment), url, imageView, mode);
    }

    /**
     * 加载Activity内图片
     */
    public static void load(Activity activity, String url, ImageView imageView, ImageMode mode) {
        loadInto(GlideUtils.getRequestManager(activity), url, imageView, mode);
    }

    /**
     * 加载FragmentActivity内图片
     */
    public static void load(FragmentActivity activity, String url, ImageView imageView, ImageMode mode) {
        loadInto(GlideUtils.getRequestManager(activity), url, imageView, mode);
    }

    /**
     * 加载Context内图片
     */
    public static void load(Context context, String url, ImageView imageView, ImageMode mode) {
        loadInto(GlideUtils.getRequestManager(context), url, imageView, mode);
    }

    /**
     * 加载currency图片
     */
    private static void loadCurrency(GlideRequests requestManager, String url, ImageView imageView) {
        loadInto(requestManager, url, imageView, ImageMode.CURRENCY);
    }

    /**
     * 图片加载
     */
    private static void loadInto(GlideRequests requestManager, String url, ImageView imageView, ImageMode mode) {
        // A null imageView yields null here, so nothing is loaded for it.
        final ImageView safeImageView = new WeakReference<>(imageView).get();
        if (safeImageView != null) {
            // skipMemoryCache(false) leaves decoded images in Glide's memory cache, and centerCrop
            // scales the image to fill the view, trimming the excess on the longer side.
            requestManager
                    .load(url)
                    .placeholder(new ColorDrawable(PLACEHOLDER_COLOR))
                    .centerCrop()
                    .skipMemoryCache(false)
                    .into(safeImageView);
        }
    }

}
