package com.syvonia.kulaidian.presenter.homepage;

import android.content.Context;

import com.syvonia.kulaidian.contract.homepage.HomePageVideoContract;
import com.syvonia.kulaidian.entity.media.DetailParams;

/**
 * The videos the user set as call videos.
 */
public class CallVideoPresenter extends WorkVideoPresenter {

    public CallVideoPresenter(Context context, HomePageVideoContract.VideoListView view) {
        super(context, view);
    }

    @Override
    protected String type() {
        return "call";
    }

    @Override
    protected int pageFrom() {
        return DetailParams.VIDEO_FROM_CALL;
    }
}
