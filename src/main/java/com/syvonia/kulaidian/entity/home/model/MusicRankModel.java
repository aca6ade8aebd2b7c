/*
 * One row of the music ranking: Gson fills the music model and hotVal, and an ad view can be
 * attached later because Gson skips the transient field. getType gives 2 for music, 4 for an
 * ad-only row, and 1 otherwise.
 */
package com.syvonia.kulaidian.entity.home.model;

import com.google.gson.annotations.SerializedName;
import com.qq.e.ads.nativ.NativeExpressADView;

public class MusicRankModel {

    // 和数据绑定的时候去掉这个字段
    private transient NativeExpressADView mAdView;

    @SerializedName("music")
    private MusicModel mMusicModel;

    @SerializedName(value = "hotVal")
    private long mHot;

    public int getType() {
        return mMusicModel != null
                ? 2
                : mAdView != null
                ? 4
                : 1;
    }

    public String getCoverUrl() {
        return mMusicModel == null ? "" : mMusicModel.getCoverUrl();
    }

    public String getTitle() {
        return mMusicModel == null ? "" : mMusicModel.getTitle();
    }

    /**
     * Comes from the row's hotVal rather than from the music model, so ad rows return 0.
     */
    public long getHot() {
        return mHot;
    }

    public String getAuthor() {
        return mMusicModel == null ? "" : mMusicModel.getAuthor();
    }

    public String getMusicId() {
        return mMusicModel == null ? "" : mMusicModel.getMusicId();
    }

    public NativeExpressADView getAdView() {
        return mAdView;
    }

    public void setAdView(NativeExpressADView adView) {
        this.mAdView = adView;
    }
}
