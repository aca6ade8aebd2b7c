package com.syvonia.kulaidian.presenter.homepage;

import android.content.Context;

import com.syvonia.kulaidian.contract.homepage.HomePageVideoContract;
import com.syvonia.kulaidian.entity.detail.BehaviorInfo;
import com.syvonia.kulaidian.entity.media.DetailParams;

import java.util.List;

/**
 * The videos the user liked. When likes change elsewhere the list reloads the next time its page
 * is shown.
 */
public class LikeVideoPresenter extends WorkVideoPresenter {
    private boolean likesChanged;

    public LikeVideoPresenter(Context context, HomePageVideoContract.VideoListView view) {
        super(context, view);
    }

    @Override
    protected String type() {
        return "like";
    }

    @Override
    protected int pageFrom() {
        return DetailParams.VIDEO_FROM_LIKE;
    }

    public void updateLikes(List<BehaviorInfo> likes) {
        likesChanged = true;
    }

    public void onPageVisible() {
        if (likesChanged) {
            likesChanged = false;
            loadVideos(null);
        }
    }
}
