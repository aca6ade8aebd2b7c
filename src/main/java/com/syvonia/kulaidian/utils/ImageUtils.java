package com.syvonia.kulaidian.utils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows an image url (or a file:// path) in a Fresco view.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    public static void setImageUrl(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }
}
