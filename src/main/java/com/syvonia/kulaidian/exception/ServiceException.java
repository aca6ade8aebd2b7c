/*
 * An unchecked exception whose text is kept only in errorMsg; getMessage stays null, so read
 * getErrorMsg instead.
 */
package com.syvonia.kulaidian.exception;

public class ServiceException extends RuntimeException {
    private String errorMsg;  // 错误信息

    // 构造函数
    public ServiceException(String msg) {
        this.errorMsg = msg;
    }

    // 获取错误信息
    public String getErrorMsg() {
        return errorMsg;
    }
}
