package com.syvonia.kulaidian.presenter.diy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.syvonia.kulaidian.R;
import com.syvonia.kulaidian.diy.DiyContract;
import com.syvonia.kulaidian.entity.diy.ConstantConfig;
import com.syvonia.kulaidian.entity.diy.GrabVideo;
import com.syvonia.kulaidian.entity.diy.Platform;
import com.syvonia.kulaidian.network.api.DiyApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.utils.NetworkUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取剪贴板里的短视频链接并交给后台抓取. The view shows the grabbed video with its platform's
 * logo; an empty clipboard, a text without a link or a link that the backend can't grab show the
 * guide; no network shows the error. The platforms whose links can be read are listed once.
 */
public class DiyPlatformPresenter implements DiyContract.Presenter {

    private static final Pattern LINK = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    private final Context context;
    private final DiyContract.View view;
    private List<Platform> platforms;
    /**
     * A grab's reply that arrives after cancelGrab is dropped.
     */
    private int grabId;

    public DiyPlatformPresenter(Context context, DiyContract.View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void startGrab() {
        if (platforms == null) {
            platforms = new ArrayList<>();
            platforms.add(platform(ConstantConfig.Reptilian.REPTILIAN_VIDEO_DOUYIN, R.drawable.platform_douyin, "抖音"));
            platforms.add(platform(ConstantConfig.Reptilian.REPTILIAN_VIDEO_KUAISHOU, R.drawable.platform_kuaishou, "快手"));
            platforms.add(platform(ConstantConfig.Reptilian.REPTILIAN_VIDEO_WEISHI, R.drawable.platform_weishi, "微视"));
            platforms.add(platform(ConstantConfig.Reptilian.REPTILIAN_VIDEO_HUOSHAN, R.drawable.platform_huoshan, "火山"));
            view.showPlatforms(platforms);
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showError();
            return;
        }
        String text = copiedText(context);
        if (TextUtils.isEmpty(text)) {
            view.hideLoading();
        } else {
            parseUrl(text);
        }
    }

    @Override
    public void parseUrl(String text) {
        String link = findLink(text);
        if (link == null) {
            view.hideLoading();
            return;
        }
        final int id = ++grabId;
        DiyApi.getInstance().loadGrabVideo(link, new NetworkCallback<GrabVideo>() {
            @Override
            public void onSuccess(BaseResponse<GrabVideo> response, String json) {
                if (id == grabId) {
                    GrabVideo video = response.vdata;
                    video.drawableId = R.drawable.ring_logo;
                    for (Platform platform : platforms) {
                        if (platform.id == video.type) {
                            video.drawableId = platform.logo;
                        }
                    }
                    view.showGrabVideo(video);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (id == grabId) {
                    if (t instanceof IOException) {
                        view.showError();
                    } else {
                        view.hideLoading();
                    }
                }
            }
        });
    }

    @Override
    public void cancelGrab() {
        grabId++;
    }

    /**
     * The text of the clipboard's first item, or null.
     */
    public static String copiedText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /**
     * The first web link in a shared text ("…复制此链接… https://…"), or null.
     */
    public static String findLink(String text) {
        Matcher matcher = LINK.matcher(text == null ? "" : text);
        return matcher.find() ? matcher.group() : null;
    }

    private static Platform platform(int id, int logo, String name) {
        Platform platform = new Platform();
        platform.id = id;
        platform.logo = logo;
        platform.name = name;
        return platform;
    }
}
