package com.syvonia.kulaidian.entity.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped music card of the home feed (keys as in MusicInfo).
 */
public class MusicModel {

    @SerializedName(value = "mtOssCover")
    private String mCoverUrl;

    @SerializedName(value = "mtSongName")
    private String mTitle;

    @SerializedName(value = "mtSongSinger")
    private String mAuthor;

    @SerializedName(value = "mtMid")
    private String mMusicId;

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getMusicId() {
        return mMusicId;
    }
}
