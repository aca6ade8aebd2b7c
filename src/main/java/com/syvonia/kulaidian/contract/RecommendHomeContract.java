/*
 * Contract for the recommend home feed: the presenter declares only start, while View2 gives it
 * the recycler view, fragment and context and takes videos, messages or errors to show; View joins
 * View2 with the presenter hand-over.
 */
package com.syvonia.kulaidian.contract;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.home.VideoData;

import java.util.List;

public interface RecommendHomeContract {

    interface Presenter extends BasePresenter {
    }

    interface View2 {
        RecyclerView getRecyclerView();

        void showMessage(String msg);

        void showError(Throwable e);

        void showVideos(List<VideoData> data);

        Fragment getFragment();

        Context getContext();
    }

    /**
     * The screen's side: View2, which the presenter holds, plus the presenter hand-over.
     */
    interface View extends BaseView<Presenter>, View2 {
    }
}
