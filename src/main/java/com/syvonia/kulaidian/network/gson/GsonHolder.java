package com.syvonia.kulaidian.network.gson;

import com.google.gson.Gson;

/**
 * The one Gson instance that parses replies.
 */
public class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
