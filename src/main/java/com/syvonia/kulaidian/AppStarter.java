package com.syvonia.kulaidian;

import android.text.TextUtils;

import com.syvonia.kulaidian.entity.media.VideoInfo;
import com.syvonia.kulaidian.network.api.ApiClient;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Fetches what the first start needs: the newbie guide video, the first of the newbie videos. Its
 * URL is kept under "newbie_video_url", and a {@link VideoEvent} tells whether it was found.
 */
public class AppStarter {
    private static final AppStarter INSTANCE = new AppStarter();

    public static AppStarter getInstance() {
        return INSTANCE;
    }

    public void loadNewbieVideo() {
        ApiClient.getInstance().getNewbiesVideos(new NetworkCallback<List<VideoInfo>>() {
            @Override
            public void onSuccess(BaseResponse<List<VideoInfo>> response, String json) {
                String url = response.vdata.isEmpty() ? null : response.vdata.get(0).getVtOssKeyVideo();
                if (!TextUtils.isEmpty(url)) {
                    PreferenceHelper.getInstance().putString("newbie_video_url", url);
                }
                EventBus.getDefault().post(new VideoEvent(!TextUtils.isEmpty(url)));
            }

            @Override
            public void onError(Throwable throwable) {
                EventBus.getDefault().post(new VideoEvent(false));
            }
        });
    }
}
