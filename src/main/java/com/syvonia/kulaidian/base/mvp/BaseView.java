package com.syvonia.kulaidian.base.mvp;

/**
 * 基础 View 接口
 *
 * @param <T> Presenter 类型
 */
public interface BaseView<T> {
    /**
     * 设置 Presenter
     *
     * @param presenter Presenter 实例
     */
    void setPresenter(T presenter);

    /**
     * 获取 Presenter
     *
     * @return Presenter 实例
     */
    T getPresenter();
}
