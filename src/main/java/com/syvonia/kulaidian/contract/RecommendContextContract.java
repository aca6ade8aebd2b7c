package com.syvonia.kulaidian.contract;

import android.content.Context;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.fragment.home.RecommendContextFragment;

public interface RecommendContextContract {

    interface View extends BaseView<Presenter> {
        Context getContext();

        /**
         * Menu names and their fragments arrive together as two arrays in a single call.
         */
        void showMenu(String[] menuNames, RecommendContextFragment[] contextFragments);
    }

    interface Presenter extends BasePresenter {
        void setView(View view);

        void loadMenu();
    }
}
