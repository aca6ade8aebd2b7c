package com.syvonia.kulaidian.feature.videodetail.presenter;

import com.syvonia.kulaidian.base.mvp.BasePresenter;

/**
 * The presenter of the unfinished call detail page, which asks it for nothing yet.
 */
public class CallDetailPresenter implements BasePresenter {

    @Override
    public void start() {
    }
}
