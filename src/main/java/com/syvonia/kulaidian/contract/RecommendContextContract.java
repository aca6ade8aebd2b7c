/*
 * Contract for the recommend menu: the presenter, given a View2 through setView, loads the menu
 * and hands the view the menu names with their fragments, while the view supplies its context.
 */
package com.syvonia.kulaidian.contract;

import android.content.Context;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.fragment.home.RecommendContextFragment;

public interface RecommendContextContract {

    interface View2 {
        Context getContext();

        void showMenu(String[] menuNames, RecommendContextFragment[] contextFragments);
    }

    /**
     * The screen's side: View2, which the presenter holds, plus the presenter hand-over.
     */
    interface View extends BaseView<Presenter>, View2 {
    }

    interface Presenter extends BasePresenter {
        void setView(View2 view);

        void loadMenu();
    }
}
