/*
 * Gson fills this class from a home feed video JSON object through the SerializedName keys, and
 * RecommendModel holds one as its video field, read by getVideoId.
 */
package com.syvonia.kulaidian.entity.home.model;

import com.google.gson.annotations.SerializedName;

/**
 * 首页视频实体类
 */
public class VideoModel {
    @SerializedName("vtOssKeyCover")
    private String mCoverUrl;//封面路径
    @SerializedName("vtTitle")
    private String mTitle;//标题
    /**
     * The hot count is read from the "vtCountDownload" key and stays 0 when that key is absent.
     */
    @SerializedName("vtCountDownload")
    private long mHotCount;//热度值
    @SerializedName("vtMid")
    private String mVideoId;// 视频id
    public String getCoverUrl() {
        return mCoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public long getHotCount() {
        return mHotCount;
    }

    public void setHotCount(long hotCount) {
        mHotCount = hotCount;
    }

    public String getVideoId(){
        return mVideoId;
    }

    public void setVideoId(String videoId){
        mVideoId = videoId;
    }
}
