package com.syvonia.kulaidian.base.mvp;

/**
 * 基础 Presenter 接口
 */
public interface BasePresenter {
    /**
     * 开始执行
     */
    void start();
}
