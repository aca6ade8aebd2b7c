/*
 * Turns each raw ResponseBody into a BaseResponse and passes it to one NetworkCallback. onNext
 * reads the body as a string and parses it with Gson, using the TypeToken given at construction,
 * and then chooses between onSuccess and onError. Every failure path ends in onError, which
 * forwards to the callback only when one was given. The static call helper wires a request to this
 * subscriber with the usual choice of threads.
 */
package com.syvonia.kulaidian.network.base;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.exception.ServiceException;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class BaseSubscriber<T> implements Subscriber<ResponseBody> {

    private NetworkCallback<T> mNetworkCallback;
    /**
     * Raw type: the token must describe BaseResponse of the callback's T, because onNext casts the
     * parsed object without a check.
     */
    private TypeToken typeToken;

    public BaseSubscriber(NetworkCallback<T> networkCallback, TypeToken type) {
        mNetworkCallback = networkCallback;
        typeToken = type;
    }

    /** Sends the request on a new thread; its reply, read as type, reaches the callback on the main thread. */
    public static <T> void call(Flowable<ResponseBody> request, NetworkCallback<T> callback, TypeToken<BaseResponse<T>> type) {
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new BaseSubscriber<>(callback, type));
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests every item at once, so no backpressure limits delivery.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        try {
            // string() reads the whole body and may throw IOException, which the catch below turns
            // into onError.
            String result = responseBody.string();
            if (TextUtils.isEmpty(result)) {
                // An empty or null body string is reported as a NullPointerException.
                onError(new NullPointerException());
            } else {
                BaseResponse<T> baseResponse = (BaseResponse) json2Obj(result, typeToken.getType()) ;
                // json2Obj returns null on malformed JSON, so bad JSON and a null vdata both end
                // as NullPointerException. Because this check runs before errorid, an error reply
                // with no vdata is reported this way rather than as a ServiceException.
                if (baseResponse == null || baseResponse.vdata == null){
                    onError(new NullPointerException());
                } else {
                    // errorid 0 and 17320 both count as success
                    if (baseResponse.errorid ==0 || baseResponse.errorid == ApiConfig.requestCode) {
                        if (mNetworkCallback != null){
                            // The raw json goes along with the parsed envelope, so callers can
                            // read fields the TypeToken does not map.
                            mNetworkCallback.onSuccess(baseResponse, result);
                        }
                    } else {
                        // Any other errorid fails with the server's errordesc as the message.
                        onError(new ServiceException(baseResponse.errordesc));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            onError(e);
        }
    }

    @Override
    public void onError(Throwable t) {
        // A null callback drops the error silently; onNext also calls this method directly for its
        // own failures.
        if (mNetworkCallback != null) {
            mNetworkCallback.onError(t);
        }
    }

    @Override
    public void onComplete() {
    }

    private Object json2Obj(String jsonStr, Type objType) {
        Object obj = null;
        try {
            // A new Gson per call; only the two exception types caught below turn into a null
            // result.
            obj = new Gson().fromJson(jsonStr, objType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }catch (IllegalStateException e){
            e.printStackTrace();
        }
        return obj;
    }
}
