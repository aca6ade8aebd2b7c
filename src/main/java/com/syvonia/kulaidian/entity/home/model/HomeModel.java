package com.syvonia.kulaidian.entity.home.model;

import java.util.List;

/**
 * 主页实体: vdata of the home request, the banners and the music and call cards of the header.
 */
public class HomeModel {

    private List<BannerModel> bannerList;

    private List<MusicModel> musicList;

    private List<CallModel> callList;

    public List<BannerModel> getBannerList() {
        return bannerList;
    }

    public List<MusicModel> getMusicList() {
        return musicList;
    }

    public List<CallModel> getCallList() {
        return callList;
    }
}
