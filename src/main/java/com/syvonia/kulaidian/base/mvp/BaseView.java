package com.syvonia.kulaidian.base.mvp;

/**
 * 基础 View 接口
 *
 * @param <T> Presenter 类型
 */
public interface BaseView<T> {
    /**
     * 设置 Presenter；视图也以 bindModel 或 onDataLoaded 之名实现，逐个转交
     *
     * @param presenter Presenter 实例
     */
    default void setPresenter(T presenter) {
        bindModel(presenter);
    }

    default void bindModel(T presenter) {
        onDataLoaded(presenter);
    }

    default void onDataLoaded(T presenter) {
    }

    /**
     * 获取 Presenter
     *
     * @return Presenter 实例
     */
    Object getPresenter();
}
