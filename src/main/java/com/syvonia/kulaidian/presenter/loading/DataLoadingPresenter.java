package com.syvonia.kulaidian.presenter.loading;

import com.syvonia.kulaidian.contract.loading.DataLoadingContract;
import com.syvonia.kulaidian.db.prefs.AppPreferences;

/**
 * The data update after an upgrade. The screen does the work once told the data is loaded (it
 * sets the current call video's audio as the ringtone); this records that the update has run, so
 * the splash no longer opens the loading screen.
 */
public class DataLoadingPresenter implements DataLoadingContract.Presenter {
    private final DataLoadingContract.View view;

    public DataLoadingPresenter(DataLoadingContract.View view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        AppPreferences.setDataUpdated(true);
        view.onDataLoaded();
    }
}
