package com.kulaidian.commonmodule.image.loader;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * The image caches (Fresco's): clear them, free their memory, fetch an image ahead of its use.
 */
public class CommonModuleHelper {
    private static final CommonModuleHelper INSTANCE = new CommonModuleHelper();

    protected CommonModuleHelper() {
    }

    public static CommonModuleHelper getInstance() {
        return INSTANCE;
    }

    public void clearCache(Context context) {
        Fresco.getImagePipeline().clearCaches();
    }

    public void trimMemory(Context context) {
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    /**
     * Downloads the image into the disk cache, so that it shows at once when it is needed.
     */
    public void preload(String url) {
        if (!TextUtils.isEmpty(url)) {
            Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(url), null);
        }
    }
}
