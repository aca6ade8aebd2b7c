/*
 * Receives the parsed envelope and its raw JSON on success, or the failure cause; BaseSubscriber
 * calls exactly one of them per reply.
 */
package com.syvonia.kulaidian.network.base;

public interface NetworkCallback<T>{
    void onSuccess(BaseResponse<T> body, String json) ;
    void onError(Throwable t);
}
