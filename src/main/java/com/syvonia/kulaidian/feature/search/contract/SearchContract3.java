package com.syvonia.kulaidian.feature.search.contract;

/**
 * The search result screen and its presenter.
 */
public interface SearchContract3 {

    interface View2 {
        void bindPresenter(Presenter presenter);

        boolean isAlive();

        void showList(String keyword);

        void showKeywordPage(String keyword, int mode);
    }

    interface Presenter {
        void attachView(View2 view);

        void detachView();
    }
}
