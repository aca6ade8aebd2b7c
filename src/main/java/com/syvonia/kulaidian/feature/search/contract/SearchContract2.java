package com.syvonia.kulaidian.feature.search.contract;

import java.util.List;

/**
 * The search input page (suggestions while typing) and its presenter.
 */
public interface SearchContract2 {

    interface View2 {
        void setPresenter(Presenter presenter);

        void setupRecommendList();

        void showRecommends(List<String> recommendKeywords);

        void clearSearchInput();
    }

    interface Presenter {
        void attachView(View2 view);

        void loadRecommends(String input);

        void search(String keyword);

        void saveKeyword(String keyword);
    }
}
