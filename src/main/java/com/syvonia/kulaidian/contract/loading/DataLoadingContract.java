package com.syvonia.kulaidian.contract.loading;

/**
 * The start-up data loading screen and its presenter.
 */
public interface DataLoadingContract {

    interface View {
        void setPresenter(Presenter presenter);

        void onProgress(int progress);

        void onDataLoaded();

        void onLoadComplete();
    }

    interface Presenter {
        void loadData();
    }
}
