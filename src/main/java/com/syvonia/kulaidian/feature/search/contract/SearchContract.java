package com.syvonia.kulaidian.feature.search.contract;

/**
 * The search result list and keyword pages and their presenters. The list page and the keyword
 * page each implement their own part of the view; the rest does nothing on them.
 */
public interface SearchContract {

    interface View2 {
        Object getPresenter();

        default void setPresenter(Presenter presenter) {
            attachPresenter(presenter);
        }

        default void attachPresenter(Presenter presenter) {
        }

        default void loadList() {
        }

        default void onListLoaded() {
        }

        default void onLoadMore() {
        }

        default void onLoadMoreSuccess() {
        }

        default void onLoadMoreError() {
        }

        default void resetLoadMore() {
        }

        default void onItemsChanged(int index) {
        }

        default void setHotVisible(boolean visible) {
        }

        default void setLocalVisible(boolean visible) {
        }

        default void setNoDataVisible(boolean visible) {
        }

        default void hideLocalHistory() {
        }

        default void onFeedbackSuccess(String keyword) {
        }
    }

    interface Presenter {
        void attachView(View2 view);

        void search(String keyword);

        void loadMore();

        void updateLike(String vtMid, boolean liked);

        void submitLikes();
    }
}
