package com.syvonia.kulaidian.utils.auth;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * QQ, WeChat and Weibo sign-in through Umeng share: asks the platform for the user's account and
 * hands the answer to an AuthListener, once, on the main thread.
 */
public class ThirdPartyAuth {

    /**
     * Screens override the one of these three that they listen on; each is called once per
     * sign-in with the platform's data and its AuthResult, or the error, or isCancel.
     */
    public abstract static class AuthListener {
        public void onComplete(Map<String, String> data, AuthResult result, Throwable error, boolean isCancel) {
        }

        public void onResult(Map<String, String> data, AuthResult result, Throwable error, boolean isCancel) {
        }

        public void onAuthResult(Map<String, String> data, AuthResult result, Throwable error, boolean isCancel) {
        }

        void deliver(Map<String, String> data, AuthResult result, Throwable error, boolean isCancel) {
            onComplete(data, result, error, isCancel);
            onResult(data, result, error, isCancel);
            onAuthResult(data, result, error, isCancel);
        }
    }

    public static boolean isInstalled(Activity activity, SHARE_MEDIA platform) {
        return UMShareAPI.get(activity).isInstall(activity, platform);
    }

    public static void authQq(Activity activity, AuthListener listener) {
        auth(activity, SHARE_MEDIA.QQ, listener);
    }

    public static void authWechat(Activity activity, AuthListener listener) {
        auth(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    public static void authWeibo(Activity activity, AuthListener listener) {
        auth(activity, SHARE_MEDIA.SINA, listener);
    }

    private static void auth(Activity activity, SHARE_MEDIA platform, final AuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                AuthResult result = new AuthResult();
                result.uid = data.get("uid");
                result.openId = data.get("openid");
                result.unionId = data.get("unionid");
                result.accessToken = data.get("accessToken");
                result.authToken = data.get("accessToken");
                result.nickname = data.get("name");
                String gender = data.get("gender");
                result.gender = "男".equals(gender) ? "1" : "女".equals(gender) ? "2" : gender;
                result.avatar = data.get("iconurl");
                listener.deliver(data, result, null, false);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                listener.deliver(null, null, throwable, false);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                listener.deliver(null, null, null, true);
            }
        });
    }
}
