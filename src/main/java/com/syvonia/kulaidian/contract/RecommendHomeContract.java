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

    interface View extends BaseView<Presenter> {
        /**
         * The view hands out its RecyclerView, Fragment and Context so the presenter can work with
         * them directly.
         */
        RecyclerView getRecyclerView();

        void showMessage(String msg);

        /**
         * showError takes the Throwable itself, unlike showMessage, which takes text.
         */
        void showError(Throwable e);

        void showVideos(List<VideoData> data);

        Fragment getFragment();

        Context getContext();
    }
}
