package com.syvonia.kulaidian.mine;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.mine.MineCallEntity;

import java.util.List;

/**
 *  来电列表契约类
 */
public interface MineCallContract {
    /**
     * showLoading and hideLoading come as a pair, so every showLoading needs a later hideLoading.
     */
    interface View extends BaseView<Presenter> {
        // 显示来电列表
        void showCalls(List<MineCallEntity> calls);

        // 显示空数据提示
        void showEmpty();

        // 显示加载进度
        void showLoading();

        // 隐藏加载进度
        void hideLoading();
    }

    /**
     * The view that the screen implements and the presenter holds: View, with an error state.
     */
    interface View2 extends View {
        void showError();
    }

    /**
     * loadCalls and cancelCall take no arguments, so the target is not passed in by the caller.
     */
    interface Presenter extends BasePresenter {
        // 加载来电列表
        void loadCalls();

        // 取消来电
        void cancelCall();
    }
}
