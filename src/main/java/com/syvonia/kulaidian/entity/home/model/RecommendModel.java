/*
 * Holds one home recommend entry parsed by Gson from its video, circle and music objects, plus an
 * ad view that only code sets. getType decides how the row is shown. The id and footer-name
 * getters read from whichever nested object is present and fall back to an empty string.
 */
package com.syvonia.kulaidian.entity.home.model;

import com.google.gson.annotations.SerializedName;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * 推荐实体
 */
public class RecommendModel{
    @SerializedName("video")
    private VideoModel mVideo;//视频
    @SerializedName("circle")
    private CircleModel mCircle;//圈子
    @SerializedName("music")
    private MusicModel mMusic;//音乐
    /**
     * Transient, so Gson neither reads nor writes it; only setAdView fills it, as
     * RecommendPagedList.onADLoaded does for each loaded ad.
     */
    private transient NativeExpressADView mAdView;//广告数据

    public VideoModel getVideo() {
        return mVideo;
    }

    public void setVideo(VideoModel video) {
        mVideo = video;
    }

    public CircleModel getCircle() {
        return mCircle;
    }

    public void setCircle(CircleModel circle) {
        mCircle = circle;
    }

    public MusicModel getMusic() {
        return mMusic;
    }

    public void setMusic(MusicModel music) {
        mMusic = music;
    }


    /**
     * 获取类型
     */
    public int getType() {
        // Music wins over circle, and circle over ad; the video field never affects the type, so
        // an entry with only a video reports TYPE_NONE.
        int type = RecommendDef.TYPE_NONE;
        if (mMusic != null) {
            type = RecommendDef.TYPE_MUSIC;
        } else if (mCircle != null) {
            type = RecommendDef.TYPE_CIRCLE;
        }else if(mAdView != null){
            type = RecommendDef.TYPE_AD;
        }
        return type;
    }

    /**
     * 获取底部按钮名字
     */
    public String getFooterName() {
        // Empty when neither music nor circle is set; music is checked first, as in getType.
        String result = "";
        if (mMusic != null) {
            result = mMusic.getTitle();
        } else if (mCircle != null) {
            result = mCircle.getName();
        }
        return result;
    }

    /**
     * 获取视频id
     */
    public String getVideoId(){
        // Empty when the video object is absent; getMusicId and getCircleId fall back the same
        // way, and getCircleStatus falls back to false.
        String videoId = "";
        if(mVideo != null){
            videoId = mVideo.getVideoId();
        }
        return videoId;
    }

    /**
     * 获取音乐id
     */
    public String getMusicId(){
        String musicId = "";
        if(mMusic != null){
            musicId = mMusic.getMusicId();
        }
        return musicId;
    }

    /**
     * 获取圈子id
     */
    public String getCircleId(){
        String circleId = "";
        if(mCircle != null){
            circleId = mCircle.getId();
        }
        return circleId;
    }

    /**
     * 获取广告对象
     */
    public NativeExpressADView getAdView(){
        return mAdView;
    }

    /**
     * 设置广告对象
     */
    public void setAdView(NativeExpressADView adView){
        mAdView = adView;
    }

    /**
     * 获取圈子状态
     */
    public boolean getCircleStatus(){
        boolean status = false;
        if(mCircle != null){
            status = mCircle.getStatus();
        }
        return status;
    }


}
