package com.syvonia.kulaidian.db.like;

import android.content.Context;
import android.content.SharedPreferences;

import com.syvonia.kulaidian.AppContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The videos (vtMid) the user likes, and those whose share was reported, kept in preferences.
 * A play that lights the like (action 1) counts as a like, so it is recorded here too.
 */
public class LikeStore {
    private static final String PREF_NAME = "KuLike";
    private static final String KEY_LIKES = "likes";
    private static final String KEY_SHARES = "shares";

    private static LikeStore instance;
    private final SharedPreferences prefs;

    public static synchronized LikeStore getInstance() {
        if (instance == null) {
            instance = new LikeStore();
        }
        return instance;
    }

    protected LikeStore() {
        prefs = AppContext.getAppContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLiked(String vtMid) {
        return prefs.getStringSet(KEY_LIKES, new HashSet<String>()).contains(vtMid);
    }

    public boolean isActionRecorded(String vtMid) {
        return isLiked(vtMid);
    }

    public boolean isPlayReported(String vtMid) {
        return isLiked(vtMid);
    }

    public void addLike(String vtMid) {
        Set<String> likes = new HashSet<>(prefs.getStringSet(KEY_LIKES, new HashSet<String>()));
        likes.add(vtMid);
        prefs.edit().putStringSet(KEY_LIKES, likes).apply();
    }

    public void like(String vtMid) {
        addLike(vtMid);
    }

    public void removeLike(String vtMid) {
        Set<String> likes = new HashSet<>(prefs.getStringSet(KEY_LIKES, new HashSet<String>()));
        likes.remove(vtMid);
        prefs.edit().putStringSet(KEY_LIKES, likes).apply();
    }

    public void unlike(String vtMid) {
        removeLike(vtMid);
    }

    /**
     * Replaces the stored likes with the list the server returns after login.
     */
    public void saveAll(List<String> vtMids) {
        prefs.edit().putStringSet(KEY_LIKES, new HashSet<>(vtMids)).apply();
    }

    public void saveTags(List<String> vtMids) {
        saveAll(vtMids);
    }

    public boolean isShareReported(String vtMid) {
        return prefs.getStringSet(KEY_SHARES, new HashSet<String>()).contains(vtMid);
    }

    public void setShareReported(String vtMid) {
        Set<String> shares = new HashSet<>(prefs.getStringSet(KEY_SHARES, new HashSet<String>()));
        shares.add(vtMid);
        prefs.edit().putStringSet(KEY_SHARES, shares).apply();
    }
}
