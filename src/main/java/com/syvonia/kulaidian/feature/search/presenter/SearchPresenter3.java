package com.syvonia.kulaidian.feature.search.presenter;

import com.syvonia.kulaidian.feature.search.contract.SearchContract3;

/**
 * The result screen's presenter: it only holds the screen while it is attached.
 */
public class SearchPresenter3 implements SearchContract3.Presenter {
    private SearchContract3.View2 view;

    @Override
    public void attachView(SearchContract3.View2 view) {
        this.view = view;
        view.bindPresenter(this);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
