package com.syvonia.kulaidian.utils;

/**
 * Another name of the app's toast, {@link ToastUtil}.
 */
public class ToastUtils {

    public static void show(String msg) {
        ToastUtil.showToast(msg);
    }

    public static void showCenter(String msg) {
        ToastUtil.showToast(msg);
    }
}
