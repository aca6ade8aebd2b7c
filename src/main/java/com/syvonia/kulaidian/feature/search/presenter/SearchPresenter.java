package com.syvonia.kulaidian.feature.search.presenter;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.feature.search.contract.SearchContract2;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import java.util.List;

/**
 * The search input: suggestions for what is typed, and a search that saves the keyword and opens
 * the result screen.
 */
public class SearchPresenter implements SearchContract2.Presenter, BasePresenter {

    @Override
    public void start() {
    }
    private SearchContract2.View2 view;
    /** The input the last suggestions were asked for; older answers are dropped. */
    private String lastInput;

    @Override
    public void attachView(SearchContract2.View2 view) {
        this.view = view;
        view.setupRecommendList();
    }

    public void loadRecommends(CharSequence input) {
        loadRecommends(input.toString());
    }

    @Override
    public void loadRecommends(final String input) {
        lastInput = input;
        SearchRequests.suggestions(input, new NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> body, String json) {
                if (input.equals(lastInput)) {
                    view.showRecommends(body.vdata);
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    @Override
    public void search(String keyword) {
        SearchRequests.openResult(keyword);
    }

    @Override
    public void saveKeyword(String keyword) {
        SearchRequests.save(keyword);
    }
}
