package com.kulaidian.commonmodule.image.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Loads an image into a view over Fresco, as a chain: what to load (a URL, a file path or a
 * resource), how (placeholder, centre crop, size, circle), then {@code show()}. A SimpleDraweeView
 * gets a drawee controller; another ImageView gets the decoded bitmap.
 */
public class ImageLoader {
    private final ImageView view;
    private final Uri uri;
    private Drawable placeholder;
    private int placeholderId;
    private boolean centerCrop;
    private boolean circle;
    private ResizeOptions resize;

    private ImageLoader(ImageView view, Uri uri) {
        this.view = view;
        this.uri = uri;
    }

    /**
     * A URL, or a path of a file on the device; empty loads nothing but the placeholder.
     */
    public static ImageLoader load(ImageView view, String url) {
        Uri uri = TextUtils.isEmpty(url) ? null : url.startsWith("/") ? Uri.fromFile(new File(url)) : Uri.parse(url);
        return new ImageLoader(view, uri);
    }

    public static ImageLoader with(ImageView view, String url) {
        return load(view, url);
    }

    public static ImageLoader loadUrl(ImageView view, String url) {
        return load(view, url);
    }

    public static ImageLoader loadRes(ImageView view, int resId) {
        return new ImageLoader(view, UriUtil.getUriForResourceId(resId));
    }

    public ImageLoader placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public ImageLoader placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public ImageLoader centerCrop() {
        centerCrop = true;
        return this;
    }

    /**
     * Decodes the image at about this size, in pixels.
     */
    public ImageLoader resize(int width, int height) {
        resize = new ResizeOptions(width, height);
        return this;
    }

    public ImageLoader asCircle() {
        circle = true;
        return this;
    }

    public ImageLoader build() {
        return this;
    }

    public void display() {
        show();
    }

    public void show() {
        ImageRequest request = uri == null ? null : ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resize).build();
        if (view instanceof SimpleDraweeView) {
            SimpleDraweeView drawee = (SimpleDraweeView) view;
            GenericDraweeHierarchy hierarchy = drawee.getHierarchy();
            if (placeholder != null) {
                hierarchy.setPlaceholderImage(placeholder);
            } else if (placeholderId != 0) {
                hierarchy.setPlaceholderImage(placeholderId);
            }
            if (centerCrop) {
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            }
            hierarchy.setRoundingParams(circle ? RoundingParams.asCircle() : null);
            drawee.setController(Fresco.newDraweeControllerBuilder()
                    .setOldController(drawee.getController()).setImageRequest(request).build());
            return;
        }
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        } else if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (request == null) {
            return;
        }
        Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // The pipeline recycles its bitmap once this returns, so the view gets a copy.
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap.copy(bitmap.getConfig(), false));
                    drawable.setCircular(circle);
                    view.setImageDrawable(drawable);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
