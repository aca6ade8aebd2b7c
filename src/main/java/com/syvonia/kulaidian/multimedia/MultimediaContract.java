/*
 * Contract for the multimedia list: the presenter, given the view through setView, which accepts
 * any View and not only View2, builds the list adapter and a rotate animation, while the view
 * supplies only its context.
 */
package com.syvonia.kulaidian.multimedia;

import android.content.Context;
import android.view.animation.RotateAnimation;

import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.media.MultimediaInfo;

public interface MultimediaContract {

    interface Presenter extends BasePresenter {

        void setView(View view);

        CommonAdapter<MultimediaInfo> createAdapter();

        RotateAnimation createRotateAnimation();
    }

    interface View extends BaseView<Presenter> {
        Context getContext();
    }

    interface View2 extends View {
    }
}
