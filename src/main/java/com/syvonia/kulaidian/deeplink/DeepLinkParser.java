package com.syvonia.kulaidian.deeplink;

import android.net.Uri;
import android.os.Bundle;

import java.util.Locale;

/**
 * Reads the app's links: the host names the link type (kulaidian://home,
 * kulaidian://detail?id=…&type=1 for a call video or 2 for a video, kulaidian://brand_new_detail?…),
 * the query holds the id and the video type.
 */
public class DeepLinkParser {
    private static final String KEY_LINK = "link";
    private static final DeepLinkParser instance = new DeepLinkParser();

    public enum LinkType {
        HOME, DETAIL, BRAND_NEW_DETAIL
    }

    public static DeepLinkParser getInstance() {
        return instance;
    }

    /**
     * The link's host and query parameters, or null for a link without a host.
     */
    public Bundle parse(Uri uri) {
        if (uri.getHost() == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, uri.getHost());
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }

    /**
     * Null when the host names no known link.
     */
    public LinkType getLinkType(Bundle bundle) {
        String link = bundle.getString(KEY_LINK, "").toUpperCase(Locale.US);
        for (LinkType type : LinkType.values()) {
            if (type.name().equals(link)) {
                return type;
            }
        }
        return null;
    }

    public String getId(Bundle bundle) {
        return bundle.getString("id");
    }

    public String getVideoType(Bundle bundle) {
        return bundle.getString("type");
    }
}
