/*
 * Contract for the recommend screen: the presenter, given a View2 through setView, loads data and
 * has the view show each item with its index, builds the adapter for special lists and has a
 * release call. The view supplies its activity, context and position, hides loading and shows
 * messages.
 */
package com.syvonia.kulaidian.contract;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.syvonia.kulaidian.adapter.common.CommonAdapter;
import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.home.RecommendEntity;

import java.util.List;

public interface RecommendContract {

    interface View2 {
        FragmentActivity getActivity();

        Context getContext();

        void showItem(RecommendEntity data, int newIndex);

        void hideLoading();

        void showMessage(String msg);

        int getPosition();
    }

    /**
     * The screen's side: View2, which the presenter holds, plus the presenter hand-over.
     */
    interface View extends BaseView<Presenter>, View2 {
    }

    interface Presenter extends BasePresenter {
        void setView(View2 view);

        CommonAdapter<RecommendEntity.SpecialListBean> createSpecialAdapter(List<RecommendEntity.SpecialListBean> data);

        void loadData();

        void release();
    }
}
