/*
 * Subscriber for raw response bodies that only reports failures: it requests every item, ignores
 * each body and the completion signal, and forwards an error to the NetworkCallback on the main
 * thread. Successful results must therefore be delivered elsewhere.
 */
package com.syvonia.kulaidian.network.base;

import android.os.Handler;
import android.os.Looper;

import okhttp3.ResponseBody;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 基类异常处理器
 *
 * @param <T> vdata
 */

public class ErrorHandlerSubscriber<T> implements Subscriber<ResponseBody> {

   private Handler mHandler = new Handler(Looper.getMainLooper());
   private NetworkCallback<T> mNetworkCallback;

   public ErrorHandlerSubscriber(NetworkCallback<T> networkCallback) {
      mNetworkCallback = networkCallback;
   }


   @Override
   public void onSubscribe(Subscription s) {
      // Requests an unbounded count, so the upstream is never held back by backpressure.
      s.request(Long.MAX_VALUE);

   }

   @Override
   public void onNext(ResponseBody body) {

   }

   @Override
   public void onError(final Throwable t) {

      // The null check runs inside the posted task, on the main thread.
      mHandler.post(new Runnable() {
         @Override
         public void run() {
            if (mNetworkCallback != null) {
               mNetworkCallback.onError(t);
            }
         }
      });
   }

   @Override
   public void onComplete() {

   }
}
