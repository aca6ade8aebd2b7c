package com.syvonia.kulaidian.feature.search.presenter;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.feature.search.contract.SearchContract;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyword page: hot keywords from the backend, the keyword history kept on the phone, and the
 * feedback for a keyword that found nothing.
 */
public class SearchPresenter2 implements SearchContract.Presenter, BasePresenter {

    @Override
    public void start() {
    }
    private SearchContract.View2 view;
    private List<String> hotKeywords = new ArrayList<>();

    @Override
    public void attachView(SearchContract.View2 view) {
        this.view = view;
    }

    public void loadHotKeywords() {
        SearchRequests.hotKeywords(new NetworkCallback<List<String>>() {
            @Override
            public void onSuccess(BaseResponse<List<String>> body, String json) {
                hotKeywords = body.vdata;
                view.setHotVisible(true);
            }

            @Override
            public void onError(Throwable t) {
                view.setHotVisible(false);
            }
        });
    }

    public void loadHistory() {
        view.setLocalVisible(true);
    }

    public void clearHistory() {
        SearchRequests.clearHistory();
        view.hideLocalHistory();
    }

    public void submitFeedback(final String keyword) {
        SearchRequests.feedback(keyword, new NetworkCallback<Object>() {
            @Override
            public void onSuccess(BaseResponse<Object> body, String json) {
                view.onFeedbackSuccess(keyword);
            }

            @Override
            public void onError(Throwable t) {
            }
        });
    }

    /** Saves a keyword that another page searches. */
    public void submitKeyword(CharSequence keyword) {
        SearchRequests.save(keyword.toString());
    }

    public List<String> getHotKeywords() {
        return hotKeywords;
    }

    public List<String> getHistoryKeywords() {
        return SearchRequests.history();
    }

    @Override
    public void search(String keyword) {
        SearchRequests.openResult(keyword);
    }

    @Override
    public void loadMore() {
    }

    @Override
    public void updateLike(String vtMid, boolean liked) {
    }

    @Override
    public void submitLikes() {
    }
}
