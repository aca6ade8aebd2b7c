/*
 * Reads a raw HTTP body, parses it into a BaseResponse envelope and hands the outcome to a
 * NetworkCallback on the main thread. The consumer treats a body as a success only when vdata is
 * present and errorid is 0 or ApiConfig.requestCode. When a ParseHooker is given, vdata is first
 * parsed as a JsonObject and the hooker converts it into the caller's type. An empty body,
 * unparsable JSON, a missing vdata or a non-success code becomes an error callback instead.
 * errorid 104, whether or not vdata is present, also clears the stored user, cookies and a logout
 * flag before the error is reported.
 */
package com.syvonia.kulaidian.network.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.syvonia.kulaidian.AppContext;
import com.syvonia.kulaidian.config.ApiConfig;
import com.syvonia.kulaidian.exception.ServiceException;
import com.syvonia.kulaidian.db.session.UserSession;
import com.syvonia.kulaidian.network.gson.GsonHolder;
import com.syvonia.kulaidian.utils.PreferenceHelper;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * {@link ResponseBody}  -> {@link BaseResponse} key（vdata）解析
 * 若vdata是净Json(不带vdata)，则使用自定义{@link ParseHooker}去解析
 * <p>
 *
 * @param <T> vdata
 * @see ParseHooker
 */

public class BaseConsumer<T> implements Consumer<ResponseBody> {

   /**
    * Both callback paths post through this handler, so onSuccess and onError always run on the
    * main thread, whatever thread accept runs on.
    */
   private Handler mHandler = new Handler(Looper.getMainLooper());
   private NetworkCallback<T> mNetworkCallback;
   private ParseHooker<T> mHooker;
   /**
    * Raw TypeToken whose type decides what Gson builds; the hooker constructor fixes it to
    * BaseResponse<JsonObject>.
    */
   private TypeToken mTypeToken;

   public BaseConsumer(NetworkCallback<T> networkCallback, TypeToken typeToken) {
      mNetworkCallback = networkCallback;
      this.mTypeToken = typeToken;
   }

   /**
    * Hooker mode: the envelope is parsed generically, and the hooker turns the JsonObject vdata
    * into T afterwards.
    */
   public BaseConsumer(ParseHooker<T> hooker, NetworkCallback<T> networkCallback) {
      mHooker = hooker;
      mNetworkCallback = networkCallback;
      mTypeToken = new TypeToken<BaseResponse<JsonObject>>() {
      };
   }

   @Override
   public void accept(ResponseBody body) {

      String responseStr;
      try {
         responseStr = body.string();
         if (!TextUtils.isEmpty(responseStr)) {
            // json2Obj returns null on malformed JSON, which ends in the NullPointerException
            // error below, not a thrown exception.
            BaseResponse<T> response = (BaseResponse<T>) json2Obj(responseStr, mTypeToken.getType());
            if (response != null) {
               // A missing vdata is always an error, even when errorid is a success code.
               if (response.vdata == null) {
                  if (response.errorid == 104) {
                     logout();
                  }
                  onError(new ServiceException(response.errordesc));
               } else {
                  // Trace: {"errorid":0,"vdata":{...}} with a hooker passes the JsonObject to
                  // parse, and a null result from parse is reported as a NullPointerException.
                  if (response.errorid == 0 || response.errorid == ApiConfig.requestCode) {
                     if (mHooker != null) {
                        response.vdata = mHooker.parse((JsonObject) response.vdata);
                        if (response.vdata != null) {
                           onComplete(response, responseStr);
                        } else {
                           onError(new NullPointerException());
                        }
                     } else {
                        onComplete(response, responseStr);
                     }
                  } else {
                     if (response.errorid == 104) {
                        logout();
                     }
                     onError(new ServiceException(response.errordesc));
                  }
               }
            } else {
               onError(new NullPointerException());
            }
         } else {
            onError(new NullPointerException());
         }


      } catch (IOException e) {
         e.printStackTrace();
         // Failing to read the body is reported to the callback like any other error.
         onError(e);
      }


   }

   private void onComplete(final BaseResponse<T> result, final String responseStr) {
      if (mNetworkCallback != null) {
         mHandler.post(new Runnable() {
            @Override
            public void run() {
               mNetworkCallback.onSuccess(result, responseStr);
            }
         });
      }
   }

   private void onError(final Throwable t) {
      if (mNetworkCallback != null) {
         mHandler.post(new Runnable() {
            @Override
            public void run() {
               mNetworkCallback.onError(t);
            }
         });
      }
   }

   /**
    * Swallows Gson syntax and state errors and returns null, leaving accept to turn that into an
    * error callback.
    */
   private Object json2Obj(String json, Type objType) {
      Object result = null;

      try {
         result = GsonHolder.getGson().fromJson(json, objType);
      } catch (JsonSyntaxException e) {
         e.printStackTrace();
      } catch (IllegalStateException e) {
         e.printStackTrace();
      }

      return result;
   }

   /**
    * Runs on the thread that called accept; it clears the user session and persisted cookies and
    * sets "logout_switch" to true in preferences.
    */
   private void logout() {
      UserSession.getInstance().clearUser();
      //1:cookie清除
      SharedPrefsCookiePersistor sharedPrefsCookiePersistor = new SharedPrefsCookiePersistor(AppContext.getInstance());
      sharedPrefsCookiePersistor.clear();
      PreferenceHelper.getInstance().putBoolean("logout_switch", true);
   }

}
