package com.syvonia.kulaidian.mine;

import com.syvonia.kulaidian.base.mvp.BasePresenter;
import com.syvonia.kulaidian.base.mvp.BaseView;
import com.syvonia.kulaidian.entity.mine.MineSeekEntity;

import java.util.List;

/**
 * 寻找列表契约类
 */
public interface MineSeekContract {

    /**
     * showLoading and hideLoading come as a pair, so every showLoading needs a later hideLoading.
     */
    interface View extends BaseView<Presenter> {
        // 显示寻找列表
        void showSeeks(List<MineSeekEntity> seeks);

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
     * loadSeeks and cancelSeek take no arguments, so the target is not passed in by the caller.
     */
    interface Presenter extends BasePresenter {
        // 加载寻找列表
        void loadSeeks();

        // 取消寻找
        void cancelSeek();
    }
}
