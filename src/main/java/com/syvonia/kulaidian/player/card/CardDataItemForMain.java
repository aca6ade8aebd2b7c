/*
 * Data for one feed card: its shape, optional video, music and group info, and a caption. The
 * shape's ordinal is handed to the base card item when the item is constructed.
 */
package com.syvonia.kulaidian.player.card;

import com.pelteno.card.CardDataItem;
import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.entity.music.MusicInfo;
import com.syvonia.kulaidian.feature.kuquan.entity.KuquanGroup;

public class CardDataItemForMain extends CardDataItem {

    private VideoInfo videoInfo;
    private CardType shape;

    /**
     * These fields are public and also have getters and setters, so code can change them without
     * going through the accessors.
     */
    public KuquanGroup kuquanGroup;
    public MusicInfo music;
    public String caption;

    public CardDataItemForMain(CardType shape) {
        // The base class receives the shape's ordinal only once, here. setShape later changes the
        // stored shape but not the value already given to the base class.
        super(shape.ordinal());
        this.shape = shape;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public CardType getShape() {
        return shape;
    }

    public void setShape(CardType shape) {
        this.shape = shape;
    }

    /**
     * Throws a NullPointerException when no VideoInfo has been set, for example on the placeholder
     * items built with only a shape.
     */
    public String getVideoOssKey(){
        return videoInfo.getVtOssKeyVideo();
    }

    public KuquanGroup getKuquanGroup() {
        return kuquanGroup;
    }

    public void setKuquanGroup(KuquanGroup kuquanGroup) {
        this.kuquanGroup = kuquanGroup;
    }

    public MusicInfo getMusic() {
        return music;
    }

    public void setMusic(MusicInfo music) {
        this.music = music;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }
}
